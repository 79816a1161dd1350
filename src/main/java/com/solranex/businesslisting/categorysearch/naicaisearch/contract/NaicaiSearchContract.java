/*
 * Links the view and presenter of the naicai search screen. The view receives a ready
 * CityListAdapter through showList and sends choices back through insert and goSearch.
 */
package com.solranex.businesslisting.categorysearch.naicaisearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

public interface NaicaiSearchContract {

    interface View extends BaseView<NaicaiSearchContract.Presenter> {



        void showList(CityListAdapter adapter);

        void showListResult(ArrayList<String> list);

        void startDate(ArrayList<String> strings);
    }

    interface Presenter extends BasePresenter {

        void getCityList();

        void goSearch(String keyword);

        void insert(HotsBean hotsBean);
        /**
         * Besides taking a hot keyword bean, insert can take a row index into the presenter's
         * asset list, which it turns into a product-type keyword.
         */
        void insert(int position);
    }
}
