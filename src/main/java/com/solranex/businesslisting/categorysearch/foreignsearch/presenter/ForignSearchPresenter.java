/*
 * Loads the foreign-search picker and records what the user picks. getCityList, run from start,
 * first reads the cached history and parses the bundled country.json asset into cities. It then
 * posts type 1 to the country endpoint. On success it builds a CityListAdapter from the remote hot
 * entries, the history and the cities, and hands it to the view. Clicks in the adapter come back
 * into the two insert overloads, which keep a most-recent-first history in ACache under one fixed
 * key. Both click paths also open the company list screen through putSearchFactor.
 */
package com.solranex.businesslisting.categorysearch.foreignsearch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.foreignsearch.contract.ForeignSearch;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ForignSearchPresenter implements ForeignSearch.Presenter {

    private ForeignSearch.View view;
    private Context mContext;
    /**
     * Working copy of the recent-picks list; each insert replaces it with the cached list when one
     * exists, then writes it back.
     */
    private ArrayList<HotsBean> hots = new ArrayList<>();
    /**
     * Snapshot of the same cached list, read once per getCityList and handed to the adapter.
     */
    private ArrayList<HotsBean> history = new ArrayList<>();
    /**
     * Parsed from the country.json asset; insert(int) reads names from it by position, so it must
     * be loaded before a city click arrives.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Remote hot entries from the last successful country request.
     */
    private List<HotsBean> countryBeans;
    private ACache aCache;

    /**
     * Prepares only the cache; view and mContext remain null with this constructor.
     */
    public ForignSearchPresenter(Context context) {
        aCache = ACache.get(context);
    }

    public ForignSearchPresenter(ForeignSearch.View view, Context mContext) {
        this.view = view;
        view.setPresenter(this);
        this.mContext = mContext;
        DbUtils.create(mContext);
        aCache = ACache.get(mContext);
    }

    @Override
    public void insert(HotsBean hotsBean) {
        // A stored list replaces the in-memory copy, so the cache, not this field, carries the
        // history between calls.
        if (aCache.getAsList("forignSearchHistoryHot") != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
        }
        if (hots.size() > 0) {
            if (hots.indexOf(hotsBean) < 0) {
                hots.add(0, hotsBean);
                // Capping example: with [A, B, C] stored, picking D gives [D, A, B, C], and
                // remove(3) drops C, leaving [D, A, B].
                if (hots.size() > 3) {
                    hots.remove(3);
                }
            } else {
                // An entry already present, as matched by indexOf through HotsBean's equals, moves
                // to the front instead: [D, A, B] with B picked becomes [B, D, A].
                hots.remove(hots.indexOf(hotsBean));
                hots.add(0, hotsBean);
            }
        } else {
            // The first pick into an empty history is simply added.
            hots.add(hotsBean);
        }
        Timber.d(hots.size() + "个");
        aCache.putList("forignSearchHistoryHot", hots);

    }

    @Override
    public void insert(int index) {
        // Entries created from a city click are typed country and keyed by the city name; the
        // company list opens before the history is updated.
        HotsBean hotsBean = new HotsBean();
        hotsBean.setHotType("country");
        // index must lie within cities; if the asset failed to parse, the list keeps its earlier
        // contents, which are empty at first.
        hotsBean.setKeyword(cities.get(index).getName());
        putSearchFactor(hotsBean.getHotType(), hotsBean.getKeyword());
        if (aCache.getAsList("forignSearchHistoryHot") != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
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
        aCache.putList("forignSearchHistoryHot", hots);
    }

    @Override
    public void getCityList() {
        // History is read first so that the adapter built in the response callback can show it.
        if (aCache.getAsList("forignSearchHistoryHot") != null) {
            history = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
        }
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(mContext.getResources().getAssets().open("country.json"));
            BufferedReader bf = new BufferedReader(inputStreamReader);
            String line;
            // Lines are joined with no separator before parsing.
            String content = "";
            while ((line = bf.readLine()) != null) {
                content += line;
            }
            bf.close();
            cities = JSON.parseArray(content, City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Timber.d(history.size() + "个");

        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.directory.example/App/CountryData");
        RequestParams params = new RequestParams();
        // Type 1 is sent as the string "1".
        params.addBodyParameter("type", 1 + "");
        myRequest.setRequestParams(params);
        MyHttp.post(mContext, myRequest,
                new MyListCallback() {
                    // A failed request shows nothing; the view receives an adapter only on
                    // success.
                    @Override
                    public void onFail(HttpException e) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // The response body is parsed as a JSON array of HotsBean.
                        countryBeans = JSON.parseArray(result, HotsBean.class);
                        ArrayList<String> strings = new ArrayList<>();
                        for (HotsBean hotsBean : countryBeans) {
                            strings.add(hotsBean.getKeyword());
                        }

                        // The adapter gets the remote hots, the cached history and the asset
                        // cities; its two listeners route clicks back into the insert overloads.
                        CityListAdapter adapter = new CityListAdapter(mContext, countryBeans, history, cities);
                        adapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                            @Override
                            public void onLocateClick() {

                            }

                            @Override
                            public void onCityClick(int index) {
                                // The city click passes a position that insert(int) resolves
                                // against cities.
                                insert(index);
                            }
                        });
                        adapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                            @Override
                            public void onLocateClick() {

                            }

                            @Override
                            public void onHotCityClick(HotsBean hotsBean) {
                                // A hot pick is recorded first, then opens the company list with
                                // its own type as the extra name.
                                insert(hotsBean);
                                putSearchFactor(hotsBean.getHotType(), hotsBean.getKeyword());
                            }
                        });
                        view.showForeignCity(adapter);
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
    public void start() {
        // Starting the presenter loads everything through getCityList.
        getCityList();
    }

    /**
     * 跳转到公司列表页面
     *
     * @param key
     * @param value
     */
    private void putSearchFactor(String key, String value) {

        // The hot type becomes the extra's name and the keyword its value, for example country
        // mapped to a city name. mContext is then cast to Activity for the slide transition, so it
        // must be an Activity.
        Intent intent = new Intent(mContext, CompanyList.class);
        intent.putExtra(key, value);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
