/*
 * Pairs the search screen's view and presenter: the presenter pushes result, history and
 * hot-keyword lists into the View methods, and the view calls the Presenter for results, history
 * entries and hot-keyword selection.
 */
package com.solranex.businesslisting.categorysearch.search.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

public interface SearchContract {

    interface View extends BaseView<Presenter> {
        void showListResult(ArrayList<String> data);

        void showHistory(ArrayList<String> data,ArrayList<HotsBean> data2);

        void showHots(ArrayList<String> data,ArrayList<HotsBean> data2);

        void startDate(ArrayList<String> data);
    }

    interface Presenter extends BasePresenter {

        ArrayList<String> getSearchResult(String txt);

        /**
         * In SearchPresenter this is an index into the list last returned by getSearchResult.
         */
        void insert(int position);

        void insert(String txt);

        void insert(HotsBean hotsBean);

        void openActivity(String KeyWord);

    }
}
