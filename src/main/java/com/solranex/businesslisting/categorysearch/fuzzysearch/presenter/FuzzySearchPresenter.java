/*
 * Drives the fuzzy-search screen. start launches MyService, pushes the cached history to the view,
 * then requests hot keywords for the urlType category. The results are kept in remoteHots and
 * shown. openActivity maps a tapped keyword back to its remote HotsBean and records it with
 * insert. insert keeps a most-recent-first list of product entries in ACache under the key the
 * activity supplied. goSearch repeats the hot request but hands a successful result to showNoHots.
 */
package com.solranex.businesslisting.categorysearch.fuzzysearch.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.categorysearch.fuzzysearch.contract.FuzzySearchContract;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.service.MyService;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FuzzySearchPresenter implements FuzzySearchContract.Presenter {
    private FuzzySearchContract.View view;
    /**
     * Sent as the type body parameter of both remote requests.
     */
    private String urlType;
    /**
     * ACache key for this screen's history, supplied by the activity.
     */
    private String mACacheType;
    /**
     * Null until the first successful response; both failure callbacks pass the current value,
     * null included, to the view.
     */
    private List<HotsBean> remoteHots;
    private ACache aCache;
    private ArrayList<String> pendingKeywords = new ArrayList<>(3);
    private ArrayList<String> result = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private ArrayList<HotsBean> hots = new ArrayList<>();
    private Context mContext;

    public FuzzySearchPresenter(Context mContext, FuzzySearchContract.View view, String mACacheType, String urlType) {
        this.mContext = mContext;
        this.view = view;
        this.urlType = urlType;
        this.mACacheType = mACacheType;
        view.setPresenter(this);
        aCache = ACache.get(mContext);
    }


    @Override
    public void start() {
        // MyService is started each time the presenter starts, before history and hots are shown.
        Intent service = new Intent(mContext, MyService.class);
        mContext.startService(service);
        getHistory();
        getHots();
    }

    @Override
    public void insert(HotsBean hotsBean) {
        // The caller's bean is changed in place, so every recorded entry is typed product whatever
        // the server sent.
        hotsBean.setHotType("product");
        if (aCache.getAsList(mACacheType) != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList(mACacheType);
        }
        // Most recent first, one copy per HotsBean equals, and the fourth entry dropped: [A, B, C]
        // plus D becomes [D, A, B], and picking B again gives [B, D, A].
        if (hots.size() > 0) {
            if (hots.indexOf(hotsBean) < 0) {
                hots.add(0, hotsBean);
                if (hots.size() > 3) {
                    hots.remove(3);
                }
            } else {
                hots.remove(hots.indexOf(hotsBean));
                hots.add(0, hotsBean);
            }
        } else {
            hots.add(hotsBean);
        }
        Timber.d(hots.size() + "个");
        aCache.putList(mACacheType, hots);
    }

    @Override
    public void insert(int index) {
        HotsBean hotsBean = new HotsBean();
        hotsBean.setHotType("product");
        // index must be within cities.
        hotsBean.setKeyword(cities.get(index).getName());
        if (aCache.getAsList(mACacheType) != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList(mACacheType);
        }
        if (hots.size() > 0) {
            if (hots.indexOf(hotsBean) < 0) {
                hots.add(0, hotsBean);
                if (hots.size() > 3) {
                    hots.remove(3);
                }
            } else {
                hots.remove(hots.indexOf(hotsBean));
                hots.add(0, hotsBean);
            }
        } else {
            hots.add(hotsBean);
        }
        Timber.d(hots.size() + "个");
        aCache.putList(mACacheType, hots);
    }

    @Override
    public void openActivity(String hot) {
        ArrayList<String> strings = new ArrayList<>();
        // Keywords are collected in remoteHots order, so a keyword's position in strings is its
        // position in remoteHots.
        for (HotsBean hotsBean : remoteHots) {
            strings.add(hotsBean.getKeyword());
        }
        // hot must be a keyword from the loaded remoteHots, since indexOf returns -1 otherwise;
        // with duplicate keywords the first match wins.
        insert(remoteHots.get(strings.indexOf(hot)));
        // Because insert has just set this bean's type, the toast shows product.
        Toast.makeText(mContext, remoteHots.get(strings.indexOf(hot)).getHotType(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getHots() {
        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.directory.example/App/CountryData");
        RequestParams params = new RequestParams();
        // urlType from the intent selects which category of hot keywords comes back.
        params.addBodyParameter("type", urlType);
        myRequest.setRequestParams(params);
        MyHttp.post(mContext, myRequest,
                new MyListCallback() {
                    @Override
                    public void onFail(HttpException e) {
                        // On failure the previous list is shown again, or null if none has loaded.
                        view.showHots(remoteHots);
                    }

                    @Override
                    public void onSuccess(String result) {
                        remoteHots = JSON.parseArray(result, HotsBean.class);
                        view.showHots(remoteHots);
                    }

                    @Override
                    public void onPress(long bytesRead, Boolean isDownloading) {

                    }

                    @Override
                    public void onListSuccess(List list) {

                    }
                }, HotsBean.class
        );

    }

    @Override
    public void getHistory() {
        // The local list is always empty; the second argument is the stored history, null when
        // nothing is cached.
        view.showHistory(new ArrayList<String>(), (ArrayList<HotsBean>) aCache.getAsList(mACacheType));
    }

    @Override
    public void goSearch() {
        // Sends the same request as getHots with no search term added; a success goes to
        // showNoHots and a failure to showHots.
        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.directory.example/App/CountryData");
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", urlType);
        myRequest.setRequestParams(params);
        MyHttp.post(mContext, myRequest,
                new MyListCallback() {
                    @Override
                    public void onFail(HttpException e) {
                        view.showHots(remoteHots);
                    }

                    @Override
                    public void onSuccess(String result) {
                        remoteHots = JSON.parseArray(result, HotsBean.class);
                        // Success replaces remoteHots, so later openActivity calls resolve against
                        // this list.
                        view.showNoHots(remoteHots);
                    }

                    @Override
                    public void onPress(long bytesRead, Boolean isDownloading) {

                    }

                    @Override
                    public void onListSuccess(List list) {

                    }
                }, HotsBean.class
        );

    }


}
