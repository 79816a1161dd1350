/*
 * Drives the metallurgy search screen. getCityList reads the saved history from ACache and a local
 * list from an asset, then posts a request for hot keywords. On success or failure it builds a
 * CityListAdapter from hot keywords, history and local list and gives it to the view. Clicks
 * record the keyword in a cached history of at most three entries and open CompanyList, while
 * goSearch opens FuzzySearchActivity. The Context must be an Activity, because navigation casts it
 * for the transition.
 */
package com.solranex.businesslisting.categorysearch.metallurgysearch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.fuzzysearch.FuzzySearchActivity;
import com.solranex.businesslisting.categorysearch.metallurgysearch.contract.MeatllurgyContract;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MetallurgyPresenter implements MeatllurgyContract.Presenter {

    private MeatllurgyContract.View view;

    private Context mContext;
    /**
     * Hot keywords parsed from the server reply; null until a request has succeeded.
     */
    private List<HotsBean> hotList;
    /**
     * Working list for both insert overloads; it is replaced by the cached list whenever one is
     * stored, so this empty list only serves before anything is cached.
     */
    private ArrayList<HotsBean> hots = new ArrayList<>();
    /**
     * History handed to the adapter; only getCityList assigns it, and inserts never reassign this
     * field.
     */
    private ArrayList<HotsBean> history = new ArrayList<>();
    /**
     * Entries parsed from the asset; insert(int) indexes into this list.
     */
    private List<City> cities = new ArrayList<>();

    private ACache aCache;

    public MetallurgyPresenter(MeatllurgyContract.View view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
        // Hands itself to the view first, so the view can call back into this presenter.
        view.setPresenter(this);
        aCache = ACache.get(mContext);
    }

    @Override
    public void start() {
        getCityList();
    }

    /**
     * Keeps the most recent choice at the front. If the bean is already present, as decided by
     * HotsBean.equals, it is moved to the front; otherwise it is inserted there and index 3 is
     * dropped. Example: stored [A, B, C] plus D gives [D, A, B, C], then [D, A, B]. Stored [A, B,
     * C] plus B removes B at index 1 and gives [B, A, C].
     */
    @Override
    public void insert(HotsBean bean) {
        if(aCache.getAsList("MetallurgySearchHistoryHot") != null){
            hots = (ArrayList<HotsBean>) aCache.getAsList("MetallurgySearchHistoryHot");
        }
        if(hots.size() > 0){
            if(hots.indexOf(bean) < 0){
                hots.add(0,bean);
                if(hots.size() > 3){
                    hots.remove(3);
                }
            }else{
                hots.remove(hots.indexOf(bean));
                hots.add(0,bean);
            }
        }else{
            // An empty list takes the bean directly, since there is nothing to deduplicate or
            // trim.
            hots.add(bean);
        }
        Timber.d(hots.size() + "个");
        // The whole list is written back under the key that getCityList reads and goSearch passes
        // on.
        aCache.putList("MetallurgySearchHistoryHot",hots);
    }

    @Override
    public void insert(int position) {
        HotsBean bean = new HotsBean();
        bean.setHotType("product");
        bean.setKeyword(cities.get(position).getName());
        putSearchFactor(bean.getHotType(),bean.getKeyword());
        if(aCache.getAsList("MetallurgySearchHistoryHot") != null){
            hots = (ArrayList<HotsBean>) aCache.getAsList("MetallurgySearchHistoryHot");
        }
        if(hots.size() > 0){
            if(hots.indexOf(bean) < 0){
                hots.add(0,bean);
                if(hots.size() > 3){
                    hots.remove(3);
                }
            }else{
                hots.remove(hots.indexOf(bean));
                hots.add(0,bean);
            }
        }else{
            hots.add(bean);
        }
        Timber.d(hots.size() + "个");
        aCache.putList("MetallurgySearchHistoryHot",hots);
    }

    /**
     * 加载历史记录、本地列表和热词，并显示列表
     */
    @Override
    public void getCityList() {
        if(aCache.getAsList("MetallurgySearchHistoryHot") != null){
            history = (ArrayList<HotsBean>) aCache.getAsList("MetallurgySearchHistoryHot");
        }

        //读取assets中的列表数据
        try {
            // Lines are joined without separators, which JSON tolerates. Any failure, such as a
            // missing asset or bad JSON, is only printed and leaves cities at its previous value,
            // initially empty.
            InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open("yjfl.json"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
            cities = JSON.parseArray(Result,City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Timber.d(history.size()+"个");
        MyRequest request = new MyRequest();
        request.setUrl("https://api.listing.example/App/CountryData");
        RequestParams params = new RequestParams();
        // Apart from the asset, cache key and table name, this type value is all that sets this
        // screen apart from the naicai one.
        params.addBodyParameter("type","5");
        request.setRequestParams(params);
        MyHttp.post(mContext, request, new MyListCallback() {

            @Override
            public void onSuccess(String result) {
                // The parsed entries become the hot section of the adapter built below.
                hotList = JSON.parseArray(result,HotsBean.class);
                ArrayList<String> strings = new ArrayList<>();
                for (HotsBean bean : hotList){
                    strings.add(bean.getKeyword());
                }

                // History and cities were read synchronously before the request, so both are ready
                // when this callback runs.
                CityListAdapter adapter = new CityListAdapter(mContext, hotList, history, cities);
                adapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int i) {
                        // The adapter reports a row index, which insert(int) resolves against
                        // cities.
                        insert(i);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });

                adapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                    @Override
                    public void onHotCityClick(HotsBean s) {
                        // Records the keyword in history first, then opens CompanyList with its
                        // type and keyword.
                        insert(s);
                        putSearchFactor(s.getHotType(),s.getKeyword());
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });

                view.showList(adapter);
            }

            @Override
            public void onListSuccess(List list) {

            }

            @Override
            public void onFail(HttpException e) {
                // The failure path wires the same adapter and listeners. It uses whatever hotList
                // holds from an earlier success, or null if none has succeeded.
                CityListAdapter adapter = new CityListAdapter(mContext, hotList, history, cities);
                adapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int i) {
                        insert(i);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });

                adapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                    @Override
                    public void onHotCityClick(HotsBean s) {
                        insert(s);
                        putSearchFactor(s.getHotType(),s.getKeyword());
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });

                view.showList(adapter);
            }

            @Override
            public void onPress(long load, Boolean upload) {

            }
        }, HotsBean.class);

    }
/**
 * 查询
 */
    @Override
    public void goSearch(String word) {
        // Opens the fuzzy search screen with three extras: a table name, the cache key of this
        // screen's history and the request type used by getCityList.
        Intent intent = new Intent(mContext,FuzzySearchActivity.class);
        intent.putExtra("dbTable","com_solranex_businesslisting_categorysearch_naicaisearch_model_yejinbeans");
        intent.putExtra("AChacheType","MetallurgySearchHistoryHot");
        intent.putExtra("urlType","5");
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * Opens CompanyList with one extra whose key is the hot type and whose value is the keyword.
     * For example, after a local-list click the key is "product" and the value is the entry's
     * name.
     */
    private void putSearchFactor(String hotType, String keyword) {
        Intent intent = new Intent(mContext,CompanyList.class);
        intent.putExtra(hotType,keyword);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }
}
