/*
 * Contract between the foreign-search presenter and its view. The presenter records picked entries
 * into history and loads the country list. The view displays string lists, or a CityListAdapter
 * that the presenter builds.
 */
package com.solranex.businesslisting.categorysearch.foreignsearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

public interface ForeignSearch {
    interface Presenter extends BasePresenter {
        void insert(HotsBean hotsBean);

        /**
         * The index is a position in the presenter's parsed city list.
         */
        void insert(int index);

        void getCityList();
    }

    interface  View extends BaseView<Presenter> {
        void startDate(ArrayList<String> data);

        void showListResult(ArrayList<String> result);

        void showHots(ArrayList<String> data);

        void showForeignCity(CityListAdapter adapter);
    }
}
