/*
 * Loads a country list from a remote endpoint, shows it in a list with a letter index bar, and
 * keeps a short history of picked countries with the most recent first. onCreateView runs initview
 * before initData. That order means the cache, the database cities and the list view exist before
 * the network callback uses them. A click on a country row or a hot entry goes through show and
 * insert into the cached history. It also publishes the chosen name twice: in the static
 * chooseGuowai field and as a UserEvent on the default EventBus. A second load path, getCityList
 * (reached through start), reads country.json from assets, builds a CityListAdapter and hands it
 * to view1.
 */
package com.solranex.businesslisting.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocationClient;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.adapter.CityListAdapter2;
import com.solranex.businesslisting.adapter.HotCityGridAdapter2;
import com.solranex.businesslisting.adapter.ResultListAdapter;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent;
import com.solranex.businesslisting.categorysearch.foreignsearch.contract.ForeignSearch;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.db.DBManager;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.utils.ToastUtils;
import com.solranex.businesslisting.view.SideLetterBar;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;


public class GuowaiFragment2 extends Fragment implements View.OnClickListener {

    private AMapLocationClient mLocationClient;

    private ImageView back;
    private View v;
    private DBManager dbManager;
    private ForeignSearch.View view1;
    private ImageView backBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // v has to be assigned before initview, because every findViewById call in initview goes
        // through it.
        v=inflater.inflate(R.layout.fragment_guowai,container,false);
        // initview creates aCache, mAllCities and mListView. initData reads aCache at once, and
        // its response callback uses the other two, so these two calls cannot be swapped.
        initview();
        initData();
        return  v;
    }
    private List<HotsBean> mlist=new ArrayList<>();
    private String path = "https://api.directory.example/App/CountryData";
    private ResultListAdapter mResultAdapter;
    private ListView mListView, mResultListView;
    private TextView buxian;
    private HotCityGridAdapter2 mHotCityAdapter;
    private CityListAdapter2 mCityAdapter;
    private List<City> mAllCities;
    private SideLetterBar mLetterBar;
    private ViewGroup emptyView;
    private EditText searchBox;
    private  ImageView clearBtn;
    /**
     * insert reloads hots from the cache whenever an entry exists. Its in-memory contents only
     * count while nothing has been cached yet.
     */
    private ArrayList<HotsBean> hots = new ArrayList<>();
    private List<HotsBean> remoteHots;
    /**
     * This list is read from the cache and handed to the adapters. insert replaces hots, not this
     * field, so an adapter already built keeps the list it was given.
     */
    private ArrayList<HotsBean> history = new ArrayList<>();;
    private ACache aCache;
    /**
     * Being static, the last choice outlives this fragment instance, and code outside the class
     * can read it.
     */
    public static String chooseGuowai;
    private Context mContext;
    private void initData() {
        // The cached list is only taken when present. Otherwise history stays the empty list from
        // its initializer.
        if(aCache.getAsList("forignSearchHistoryHot") != null){
            history = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The request is asynchronous and may finish after the fragment is detached. In
                // that case getActivity would return null for the adapter, so the callback stops
                // here.
                if (!isAdded()) return;
                Timber.d(responseInfo.result);

                if (responseInfo.result != null) {
                    System.out.println(responseInfo.result);
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    // The status must equal "success" exactly. Calling equals on the literal also
                    // treats a missing status as failure without throwing.
                    if ("success".equals(status)) {

                        String Data = JSON.parseObject(responseInfo.result).getString("data");
                        if (Data != null) {
                            mlist=GetGuowaiData(Data);
                            Log.e("<<<","有数据吗mlist的长度:"+mlist.size());

                            // The adapter is given three lists: the remote entries, the cached
                            // history and the local database cities.
                            mCityAdapter = new CityListAdapter2(getActivity(), mlist,history,mAllCities);
                            mListView.setAdapter(mCityAdapter);

                            mCityAdapter.setOnCityClickListener(new CityListAdapter2.OnCityClickListener() {
                                @Override
                                public void onCityClick(int position) {
                                    // The clicked position indexes mAllCities, so the adapter's
                                    // city rows have to follow the same order as the database
                                    // list.
                                    show(mAllCities.get(position).getName());
                                    chooseGuowai = mAllCities.get(position).getName();
                                    UserEvent userEvent=new UserEvent();
                                    userEvent.setText(chooseGuowai);
                                    EventBus.getDefault().post(userEvent);
                                }
                            });
                            mCityAdapter.setOnHotCityClickListener(new CityListAdapter2.OnHotClickListener() {
                                @Override
                                public void onHotCityClick(HotsBean bean) {
                                    show(bean.getKeyword());
                                    chooseGuowai = bean.getKeyword();
                                    UserEvent userEvent=new UserEvent();
                                    userEvent.setText(chooseGuowai);
                                    EventBus.getDefault().post(userEvent);
                                }
                            });

                        } else {
                            new MyDialog(BaseApplication.instance, msg);
                        }
                    } else {
                        new MyDialog(BaseApplication.instance, msg);
                    }
                } else {
                    new MyDialog(BaseApplication.instance, "无法连接服务器");

                }
                // mCityAdapter is non-null only once some response has succeeded. After a failed
                // response it may still hold the adapter from an earlier success.
                if (mCityAdapter != null) {
                    mCityAdapter.notifyDataSetChanged();
                }


                System.out.println("@@@@@@@@@@@@" + responseInfo.result);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                new MyDialog(BaseApplication.instance, "无法连接服务器");

                System.out.println("@@@@@@@@@@@@ e  " + e);
            }
        });
    }
    /**
     * Wraps the picked name in a HotsBean tagged "country" and records it. Whether it counts as
     * already in the history depends on HotsBean's equals, because insert matches it with indexOf.
     */
    private void show(String keyword) {
        HotsBean hotsBean = new HotsBean();
        hotsBean.setHotType("country");
        hotsBean.setKeyword(keyword);
        insert(hotsBean);
    }

    private void initview(){
        mContext = getActivity();
        dbManager = new DBManager(getActivity());
        // The database file is copied into place before getAllCities queries it.
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        aCache = ACache.get(getActivity());
        // The search-result adapter starts with null data. Clicks on its rows only lead to the
        // toast in back.
        mResultAdapter = new ResultListAdapter(getActivity(), null);
        mListView = (ListView) v.findViewById(R.id.listview_all_city);

        TextView mOverlayTextView = (TextView) v.findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) v.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mOverlayTextView);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Until the first response builds mCityAdapter, letter changes are ignored.
                if(mCityAdapter != null){
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });
        searchBox = (EditText) v.findViewById(R.id.et_search);

        emptyView = (ViewGroup) v.findViewById(R.id.empty_view);
        mResultListView = (ListView) v.findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                back(i);
            }
        });

        clearBtn = (ImageView) v.findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) v.findViewById(R.id.back_remen) ;

    }


    /**
     * Keeps at most three entries, newest first, under the cache key that initData and getCityList
     * read. Example: the cache holds [A,B,C]; inserting D gives [D,A,B,C], and removing index 3
     * leaves [D,A,B]. Inserting B into [D,A,B] removes B and puts it in front, giving [B,D,A], so
     * nothing is duplicated. With an empty list the result is just [X].
     */
    public void insert(HotsBean searchText) {
        if(aCache.getAsList("forignSearchHistoryHot") != null){
            hots = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
        }
        if (hots.size () >0) {
            int index = hots.indexOf(searchText);
            if (index<0) {//不存在
                hots.add(0, searchText);
                if (hots.size() >3){
                    hots.remove(3);
                }
            }else{
                hots.remove(hots.indexOf(searchText));
                hots.add( 0, searchText);
            }
        }else{
            hots.add(searchText);
        }
        Timber.d(hots.size() +"个");
        // The whole list is written back each time, replacing the previous cached value.
        aCache.putList("forignSearchHistoryHot", hots);
    }
    /**
     * Same history rule as insert(HotsBean). Here the keyword is the name at index in
     * countryCityList, tagged "aaa". getCityList must have loaded that list first; on the initial
     * empty list, get throws IndexOutOfBoundsException.
     */
    public void insert( int index) {
        HotsBean searchText = new HotsBean();
        searchText.setHotType("aaa");
        searchText.setKeyword( countryCityList.get(index).getName());
          if(aCache.getAsList("forignSearchHistoryHot") != null){
            hots = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
        }
        if (hots.size () >0) {
            int index1 = hots.indexOf(searchText);
            if (index1<0) {//不存在
                hots.add(0, searchText);
                if (hots.size() >3){
                    hots.remove(3);
                }
            }else{
                hots.remove(hots.indexOf(searchText));
                hots.add( 0, searchText);
            }
        }else{
            hots.add(searchText);
        }
        Timber.d(hots.size() +"个");
        aCache.putList("forignSearchHistoryHot", hots);
    }
    private     List<City> countryCityList =new   ArrayList<City>();
    public  void  getCityList(){
        if(aCache.getAsList("forignSearchHistoryHot") != null){
            history = (ArrayList<HotsBean>) aCache.getAsList("forignSearchHistoryHot");
        }
        try
        {
            InputStreamReader countryJson = new InputStreamReader(mContext.getResources()
                    .getAssets().open("country.json"));
            BufferedReader bf = new BufferedReader(countryJson);
            String line;
            String value = "";
            // Lines are joined without separators, which leaves a JSON document equivalent to the
            // original.
            while ((line = bf.readLine()) != null)
            {
                value += line;
            }
            // If opening or parsing the asset throws, the exception is only printed and
            // countryCityList keeps its previous contents.
            countryCityList = JSON.parseArray(value,City.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Timber.d(history.size() +"个");

        MyRequest myRequest = new MyRequest();
        myRequest.setUrl("https://api.directory.example/App/CountryData");
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");
        myRequest.setRequestParams(params);
        MyHttp.post(mContext, myRequest, new MyListCallback() {

            @Override
            public void onSuccess(String s) {
                // The response body is expected to be a JSON array of HotsBean objects. Each
                // keyword is copied into arrCountrys.
                remoteHots = JSON.parseArray(s,HotsBean.class);
                List<String> arrCountrys = new ArrayList<>();
                for (HotsBean hotsBean : remoteHots) {
                    arrCountrys.add(hotsBean.getKeyword());
                }

                CityListAdapter cityListAdapter  = new CityListAdapter(mContext, remoteHots,history,countryCityList);
                cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onLocateClick() {

                    }

                    @Override
                    public void onCityClick(int position){
                        // The row position is passed to insert(int), which reads the name from
                        // countryCityList.
                        insert(position);
                    }
                });
                cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onLocateClick() {

                    }

                    @Override
                    public void onCityClick(int position){
                        insert(position);

                    }
                });
                cityListAdapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {

                    @Override
                    public void onHotCityClick(HotsBean bean) {

                      // A hot entry is stored as it came from the server, keeping its own hot type
                      // instead of "country".
                      insert(bean);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });
                view1.showForeignCity(cityListAdapter);

            }

            @Override
            public void onFail(HttpException e) {
            }

            @Override
            public void onListSuccess(List objects) {

            }

            @Override
            public void onPress(long l, Boolean aBoolean) {

            }
        }, HotsBean.class);

    }
    /**
     * Entry point for the asset-plus-request path of getCityList.
     */
    public void start() {
        getCityList();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }
    @Override
    public void onClick(View v) {
    }

    /**
     * Parses data as a JSON array, serializes it again, then maps each element to a HotsBean. If
     * data is not an array, the parse throws out of the response callback.
     */
    public List<HotsBean> GetGuowaiData(String data){
        String s = JSONArray.parseArray(data).toJSONString();
        return JSON.parseArray(s, HotsBean.class);
    }
    private void back(final int  position) {
            // Only shows a toast with the clicked position.
            ToastUtils.showToast(getActivity(), "点击的产品：" + position);
    }
}
