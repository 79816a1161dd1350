/*
 * Links the view and presenter of the metallurgy search screen. The presenter builds a
 * CityListAdapter and passes it to showList, and the view sends item choices and searches back
 * through insert and goSearch.
 */
package com.solranex.businesslisting.categorysearch.metallurgysearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

public interface MeatllurgyContract {

    interface View extends BaseView<Presenter> {


        void startDate(ArrayList<String> hotList);

        void showList(CityListAdapter adapter);

        void showHots(ArrayList<String> keys);

        void showListResult(ArrayList<String> list);
    }

    interface Presenter extends BasePresenter {

        void getCityList();

        void goSearch(String word);

        /**
         * This overload takes a hot keyword bean as it is; the int overload takes a row position
         * in the presenter's local list.
         */
        void insert(HotsBean hotsBean);
        void insert(int position);
    }
}
