/*
 * Pairs the company-list view with its presenter. The presenter runs searches, keeps search
 * history and fetches related product words. It pushes results back through the view's callbacks,
 * which offer separate list methods per kind of search, an empty-result signal, a total count and
 * a related-word adapter.
 */
package com.solranex.businesslisting.companylist.contract;

import com.solranex.businesslisting.Complentity;
import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.base.BaseView;
import com.solranex.businesslisting.companylist.module.adapter.SearchResultAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public interface CompanylistContract {
    interface CompanyView extends BaseView<CompanyPresnter> {
        void CompanyList(List<Complentity> complentitys);
        void CompanyCGList(List<Complentity> complentitys);
        void CG2GYCompanyList(List<Complentity> complentitys);
        void GY2CGCompanyList(List<Complentity> complentitys);
        void CompanyListNull();
        void showCount(int count);
        void showRelate(SearchResultAdapter adapter);
    }
    interface  CompanyPresnter extends BasePresenter{
        void getCompanyList(RequestParams params);
        /**
         * In the presenter shown, type "0" sends results to CG2GYCompanyList, and any other value
         * sends them to GY2CGCompanyList.
         */
        void changeData(RequestParams params,String type);
        void getCompanyCGList(RequestParams params);
        void insert(String text);
        void delete(String text);
        void getRelateKey(String product);
        ArrayList<String> backhistory();
        void loadData();
    }
}
