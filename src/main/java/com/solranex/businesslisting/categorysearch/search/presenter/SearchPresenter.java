/*
 * Presenter for the search screen that keeps two recent lists in ACache: keyword history under
 * "searchlishi" and chosen hot keywords under "searchlishiHot". The constructor loads the keyword
 * history and registers itself with the view. start shows the cached hot history and then posts a
 * request whose response is parsed into HotsBean objects and shown as hot keywords. The insert
 * overloads put an entry at the front, cap the list at four and store it, and the keyword
 * overloads then send the stored list to the view through startDate. openActivity reads hotBeans,
 * which only a successful response from start fills.
 */
package com.solranex.businesslisting.categorysearch.search.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.categorysearch.search.contract.SearchContract;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {
    private ACache aCache;
    private final SearchContract.View searchFragment;
    /**
     * Replaced by the cached list when one exists, so this initial list is only used for a fresh
     * history.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>(3);//历史搜索记录
    private Context mContext;
    private ArrayList<String> result = new ArrayList<>();
    private ArrayList<HotsBean> hots = new ArrayList<>();
    /**
     * Filled only in onSuccess of start's request; openActivity looks keywords up in it.
     */
    private List<HotsBean> hotBeans;

    public SearchPresenter(SearchContract.View searchFragment, Context mContext) {
        this.searchFragment = searchFragment;
        this.searchFragment.setPresenter(this);
        this.mContext = mContext;
        aCache=ACache.get(mContext);
        if (aCache.getAsList("searchlishi")!=null){
            historyKeywords=(ArrayList<String>) aCache.getAsList("searchlishi");
        }
    }

    @Override
    public void start() {

        if (aCache.getAsList("searchlishiHot")!=null){
            // The cached hot history is shown with an empty keyword list before the network result
            // arrives.
            searchFragment.showHistory(new ArrayList<String>(),(ArrayList<HotsBean>) aCache.getAsList("searchlishiHot"));
        }
        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.listing.example/App/CountryData");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("type", "0");
        myRequest.setRequestParams(requestParams);
        MyHttp.post(mContext, myRequest, new MyListCallback<HotsBean>() {


            @Override
            public void onListSuccess(List<HotsBean> data) {

            }

            @Override
            public void onSuccess(String s) {
                // The raw response string is parsed here; onListSuccess is empty, so this is the
                // path that updates the view.
                hotBeans = JSON.parseArray(s, HotsBean.class);
                ArrayList<String> list = new ArrayList<String>();
                for (HotsBean bean : hotBeans) {
                    list.add(bean.getKeyword());
                }

                // Keywords and beans go in the same order, so index i of list is the keyword of
                // hotBeans.get(i).
                searchFragment.showHots(list, (ArrayList<HotsBean>) hotBeans);
            }

            @Override
            public void onFail(HttpException e) {

            }

            @Override
            public void onPress(long total, Boolean isUploading) {

            }
        }, HotsBean.class);


    }


    @Override
    public ArrayList<String> getSearchResult(String txt) {
        // insert(int) indexes into this list, which each call builds afresh.
        result.clear();
        result.add("氧化铝");
        result.add("氧化二铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("硅酸铝");
        result.add("唐山");


        // The view receives the same list object that is returned, so the next call's clear
        // changes what both hold.
        searchFragment.showListResult(result);
        return result;
    }

    @Override
    public void insert(int position) {

        // Only the first entry is compared: with history [b,a], choosing a gives [a,b,a].
        if (historyKeywords != null & historyKeywords.size() > 0) {
            if (!historyKeywords.get(0).equals(result.get(position))) {
                historyKeywords.add(0, result.get(position));

            }
            // The cap removes the last entry: [e,d,c,b,a] becomes [e,d,c,b].
            if (historyKeywords.size() > 4) {
                historyKeywords.remove(4);
            }
        } else {
            historyKeywords.add(result.get(position));
        }
        // The view receives the list as read back from the cache after storing.
        aCache.putList("searchlishi",historyKeywords);
        searchFragment.startDate((ArrayList<String>) aCache.getAsList("searchlishi"));

    }

    @Override
    public void insert(String txt) {
        Timber.d(historyKeywords.size() + "个");

        if (historyKeywords.size() > 0) {

            if (historyKeywords.indexOf(txt) < 0) {
                historyKeywords.add(0, txt);
                // Adding e to [d,c,b,a] gives [e,d,c,b,a]; remove(4) then drops a, leaving
                // [e,d,c,b].
                if (historyKeywords.size() > 4) {
                    historyKeywords.remove(4);
                }
            } else {
                // An existing keyword moves to the front with no change in size: inserting b into
                // [d,c,b,a] gives [b,d,c,a].
                historyKeywords.remove(historyKeywords.indexOf(txt));
                historyKeywords.add(0, txt);
            }
        } else {
            historyKeywords.add(txt);
        }
        aCache.putList("searchlishi",historyKeywords);
        searchFragment.startDate((ArrayList<String>) aCache.getAsList("searchlishi"));
    }

    @Override
    public void insert(HotsBean hotsBean) {
        // Each call reloads the hot history from the cache when present, so hots follows what was
        // last stored.
        if (aCache.getAsList("searchlishiHot")!=null){
            hots= (ArrayList<HotsBean>) aCache.getAsList("searchlishiHot");
        }

        if (hots.size() > 0) {

            // indexOf compares with HotsBean.equals; the move-to-front and cap-at-four rules match
            // insert(String).
            if (hots.indexOf(hotsBean) < 0) {
                hots.add(0, hotsBean);
                if (hots.size() > 4) {
                    hots.remove(4);
                }
            } else {
                hots.remove(hots.indexOf(hotsBean));
                hots.add(0, hotsBean);
            }
        } else {
            hots.add(hotsBean);
        }
        Timber.d(hots.size() + "个");
        // Unlike the keyword overloads, this stores the list without notifying the view.
        aCache.putList("searchlishiHot",hots);
    }

    @Override
    public void openActivity(String KeyWord) {
        // Keywords are collected in hotBeans order, so an index found by keyword selects the
        // matching bean.
        ArrayList<String>strings=new ArrayList<>();//匹配热词的集合
        for (HotsBean bean: hotBeans){
            strings.add(bean.getKeyword());
        }
            // KeyWord must be a keyword from the last response; otherwise indexOf returns -1 and
            // get throws IndexOutOfBoundsException.
            insert(hotBeans.get(strings.indexOf(KeyWord)));
            // The toast shows the matched bean's hot type string.
            Toast.makeText(mContext, hotBeans.get(strings.indexOf(KeyWord)).getHotType(), Toast.LENGTH_SHORT).show();


    }
}
