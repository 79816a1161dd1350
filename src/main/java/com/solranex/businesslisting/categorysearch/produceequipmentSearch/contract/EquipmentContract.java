/*
 * Pairs the equipment-search view with its presenter. The view receives a ready CityListAdapter
 * through showList, while the presenter records picks, builds that adapter in getCityList and
 * opens the fuzzy search in goSearch.
 */
package com.solranex.businesslisting.categorysearch.produceequipmentSearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

public interface EquipmentContract {

    interface View extends BaseView<Presenter> {

        void showList(CityListAdapter cityListAdapter);

        void showListResult(ArrayList<String> result);

        void startDate(ArrayList<String> result);
    }

    interface Presenter extends BasePresenter {
        /**
         * Two insert overloads: one records a ready HotsBean, the other builds one from a position
         * in the presenter's own item list.
         */
        void insert(HotsBean hotsBean);

        void insert(int position);

        void getCityList();

        void goSearch(String keyWord);
    }

}
