/*
 * Pairs the view and presenter roles of the domestic search screen. The view receives search
 * results, hot entries and history as keyword and HotsBean lists. The presenter serves searches,
 * records a pick by result index, by keyword text or as a HotsBean, and resolves a hot keyword by
 * name.
 */
package com.solranex.businesslisting.categorysearch.domesticsearch.contract;

import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.ArrayList;

public interface DomesticContract {
    interface view extends BaseView<Presenter>{
        void showListResult(ArrayList<String> result);
        void showHots(ArrayList<String> hots,ArrayList<HotsBean> lists);
        void showHistory(ArrayList<String>recentKeywords,ArrayList<HotsBean>lishi);
        void startDate(ArrayList<String>lishi);
    }
    interface Presenter extends BasePresenter{
        ArrayList<String> getSearchResult(String text);
        void insert(int k);
        void insert (String text);
        void insert(HotsBean textDate);
        void openActivity(String name);
    }
}
