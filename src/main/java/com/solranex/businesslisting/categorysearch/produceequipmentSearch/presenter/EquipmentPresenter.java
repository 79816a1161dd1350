/*
 * Drives the production-equipment search screen. getCityList, run from start, reads the saved pick
 * history and parses the local asset list into cities. It then posts a request of type 6 and,
 * whether that succeeds or fails, gives the view a CityListAdapter built from remote hot words,
 * history and cities. Clicks in that adapter reach the insert overloads, which move the chosen
 * keyword to the front of the cached list under "EquipmentSearchHistoryHot", capped at three, and
 * putSearchFactor, which opens CompanyList. goSearch opens FuzzySearchActivity set up for this
 * category instead.
 */
package com.solranex.businesslisting.categorysearch.produceequipmentSearch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.fuzzysearch.FuzzySearchActivity;
import com.solranex.businesslisting.categorysearch.produceequipmentSearch.contract.EquipmentContract;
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

/**
 * 生产设备P层
 */
public class EquipmentPresenter implements EquipmentContract.Presenter {

    private EquipmentContract.View view;
    /**
     * In-memory recent-pick list; it is replaced by the cached list whenever the cache holds one,
     * otherwise it keeps what earlier insert calls left in it.
     */
    private ArrayList<HotsBean> hots = new ArrayList<>();
    /**
     * History handed to the adapter, read from the same cache key as hots, but only when
     * getCityList runs.
     */
    private ArrayList<HotsBean> history = new ArrayList<>();
    private Context mContext;
    private ACache aCache;
    /**
     * Items parsed from the asset file; insert(int) indexes into this list, and it starts empty
     * until a parse succeeds.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Hot words from the last successful response; null until one arrives, and the failure path
     * passes it to the adapter as it stands.
     */
    private List<HotsBean> remoteHots;

    public EquipmentPresenter(EquipmentContract.View view, Context mContext) {
        this.mContext = mContext;
        this.view = view;
        // Registers with the view through the BaseView setter so the view can reach this
        // presenter.
        view.setPresenter(this);

        aCache = ACache.get(mContext);

    }

    @Override
    public void start() {
        getCityList();
    }

    @Override
    public void insert(HotsBean hotsBean) {
        //获取热门搜索数据
        if (aCache.getAsList("EquipmentSearchHistoryHot") != null) {
            hots = (ArrayList) aCache.getAsList("EquipmentSearchHistoryHot");
        }
        // Example: cached [a, b, c] plus a new d gives [d, a, b, c], and removing index 3 leaves
        // [d, a, b]; inserting b instead takes it out of index 1 and re-adds it in front, giving
        // [b, a, c]. Duplicates are found with indexOf, so HotsBean equality decides what matches.
        if (hots.size() > 0) {
            if (hots.indexOf(hotsBean) < 0) {
                hots.add(0, hotsBean);
                // Only one element is removed, so the three-item cap holds when the stored list
                // had at most three entries.
                if (hots.size() > 3) {
                    hots.remove(3);
                }
            } else {
                hots.remove(hots.indexOf(hotsBean));
                hots.add(0, hotsBean);
            }
        } else {
            // An empty list gets the bean directly, since there is nothing to compare or trim.
            hots.add(hotsBean);
        }
        Timber.d(hots.size() + "个");
        //存hot
        aCache.putList("EquipmentSearchHistoryHot", hots);
    }

    /**
     * Builds a keyword of type "product" from the name of the item at position, so position must
     * be a valid index into cities. It opens CompanyList first and only then records the pick.
     */
    @Override
    public void insert(int position) {
        HotsBean hotsBean = new HotsBean();
        hotsBean.setHotType("product");
        hotsBean.setKeyword(cities.get(position).getName());

        putSearchFactor(hotsBean.getHotType(), hotsBean.getKeyword());


        // Same front insertion and three-item cap as insert(HotsBean), under the same cache key.
        if (aCache.getAsList("EquipmentSearchHistoryHot") != null) {
            hots = (ArrayList) aCache.getAsList("EquipmentSearchHistoryHot");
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
        //存hot
        aCache.putList("EquipmentSearchHistoryHot", hots);
    }

    @Override
    public void getCityList() {//给历史标签和控件赋值

        if (aCache.getAsList("EquipmentSearchHistoryHot") != null) {
            history = (ArrayList) aCache.getAsList("EquipmentSearchHistoryHot");
        }

        try {

            InputStreamReader inputReader = null;

            // The lines are joined without separators, so the JSON must not rely on line breaks
            // inside values. Any exception, including a missing asset, is only printed, and cities
            // keeps its previous value.
            inputReader = new InputStreamReader(mContext.getResources().getAssets().open("sczb.json"));

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
            bufReader.close();
            // Result为json数据
            cities = JSON.parseArray(Result, City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Timber.d(history.size() + "个");


        // Posts type 6 to the shared endpoint; the same type is passed to FuzzySearchActivity in
        // goSearch.
        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.company.example/App/CountryData");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("type", "6");
        myRequest.setRequestParams(requestParams);
        MyHttp.post(mContext, myRequest, new MyListCallback() {

            @Override
            public void onPress(long total, Boolean isUploading) {

            }

            @Override
            public void onSuccess(String data) {

                // onSuccess parses the raw response string itself into HotsBean objects.
                remoteHots = JSON.parseArray(data, HotsBean.class);

                // City clicks go to insert(pos), which opens CompanyList on its own. Hot-word
                // clicks record first and then open CompanyList, using the hot word's own type as
                // the extra's key.
                CityListAdapter cityListAdapter = new CityListAdapter(mContext, remoteHots, history, cities);
                cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int pos) {
                        insert(pos);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });

                cityListAdapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                    @Override
                    public void onHotCityClick(HotsBean keyWord) {
                        insert(keyWord);
                        putSearchFactor(keyWord.getHotType(), keyWord.getKeyword());
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });
                view.showList(cityListAdapter);
            }

            @Override
            public void onListSuccess(List listData) {

            }

            // On failure the same adapter is still built and shown, so the local list and history
            // appear without the network; remoteHots is null here unless an earlier call
            // succeeded.
            @Override
            public void onFail(HttpException e) {
                CityListAdapter cityListAdapter = new CityListAdapter(mContext, remoteHots, history, cities);
                cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int pos) {
                        insert(pos);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });

                cityListAdapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                    @Override
                    public void onHotCityClick(HotsBean keyWord) {
                        insert(keyWord);
                        putSearchFactor(keyWord.getHotType(), keyWord.getKeyword());
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });
                view.showList(cityListAdapter);
            }
        }, HotsBean.class);
    }

    @Override
    public void goSearch(String keyWord) { //其实还是跳转到同一个模糊搜索，就是其中一个list对象不同


        // The extras name a database table and reuse this presenter's cache key and request type,
        // so the fuzzy search reads and writes the same history as insert.
        Intent intent = new Intent(mContext, FuzzySearchActivity.class);
        //告诉Activity，要读哪个数据库
        intent.putExtra("dbTable", "com_solranex_businesslisting_model_city");
        intent.putExtra("AChacheType", "EquipmentSearchHistoryHot");
        intent.putExtra("urlType", "6");
        // mContext must be an Activity, because it is cast for the slide transition right after
        // starting.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * hotType becomes the extra's name and keyword its value; insert(int), for example, sends the
     * key "product". The same Activity cast applies.
     */
    private void putSearchFactor(String hotType, String keyword) {
        Intent intent = new Intent(mContext, CompanyList.class);
        intent.putExtra(hotType, keyword);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
