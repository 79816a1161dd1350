/*
 * Contract for fuzzy search: the presenter records picks and loads cached history and remote hot
 * keywords, and the view shows history and hot lists.
 */
package com.solranex.businesslisting.categorysearch.fuzzysearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;
import java.util.List;

public interface FuzzySearchContract {

    interface Presenter extends BasePresenter {
        void insert(HotsBean hotsBean);

        void insert(int index);

        void openActivity(String string);

        void getHots();

        void getHistory();

        void goSearch();
    }

    interface View extends BaseView<Presenter> {
        /**
         * History arrives in two parts, local strings and cached HotsBean entries.
         */
        void showHistory(ArrayList<String> localData, List<HotsBean> remoteData);

        void showHots(List<HotsBean> hotsBean);

        /**
         * Receives the result of goSearch in place of showHots.
         */
        void showNoHots(List<HotsBean> hotsBean);


    }
}
