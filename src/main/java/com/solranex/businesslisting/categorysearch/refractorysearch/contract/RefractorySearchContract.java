/*
 * Pairs the refractory search view with its presenter. It matches the equipment contract, except
 * that the view also declares showHots, which takes a list of keyword strings.
 */
package com.solranex.businesslisting.categorysearch.refractorysearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

/**
 * 耐火材料搜索接口
 */
public interface RefractorySearchContract {


    interface View extends BaseView<Presenter> {

        void showList(CityListAdapter cityListAdapter);

        void showHots(ArrayList<String> result);

        void showListResult(ArrayList<String> result);

        void startDate(ArrayList<String> result);

    }

    interface Presenter extends BasePresenter {

        /**
         * This overload records an already built hot word; the int overload builds one from the
         * presenter's parsed item at that position.
         */
        void insert(HotsBean hotsBean);

        void insert(int position);

        void getCityList();

        /**
         * @param keyWord 关键词
         */
        void goSearch(String keyWord);

    }
}
