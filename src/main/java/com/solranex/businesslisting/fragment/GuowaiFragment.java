/*
 * Shows a selectable list of foreign places built from a local city database plus hot entries
 * fetched by a POST with type=1, and records each pick. initview must run before initData, since
 * the response handler uses the cache, list view and city table it sets up. A tap stores the
 * chosen name in a most-recent-first history of at most three entries, kept in ACache under
 * "forignSearchHistoryHot". It also writes the name to the static chooseGuowai and posts it as a
 * UserEvent on the default EventBus. A separate path through start and getCityList reads
 * country.json from assets and hands a CityListAdapter to view1.
 */
package com.solranex.businesslisting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class GuowaiFragment extends Fragment implements View.OnClickListener {
    private View v;
    private TextView buxian;
    private ListView mListView;
    private List<City> mAllCities;
    private CityListAdapter2 mCityAdapter;
    private SideLetterBar mLetterBar;
    private EditText searchBox;
    private ImageView clearBtn;
    private ImageView backBtn;
    private ForeignSearch.View view1;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private HotCityGridAdapter2 mHotCityAdapter;
    private ResultListAdapter mResultAdapter;
    private ImageView back;
    /**
     * Hot entries parsed from the response's data field; replaced on every successful response.
     */
    private List<HotsBean> mlist=new ArrayList<>();//请求回来的结果的list
    private String path = "https://api.example/App/CountryData";//请求的路径
    private DBManager dbManager;
    private ACache aCache;
    private ArrayList<HotsBean> hots=new ArrayList<>();
    /**
     * Cached selection history passed to the adapters; stays empty when the cache holds nothing
     * under the key.
     */
    private ArrayList<HotsBean> history = new ArrayList<>();
    private List<City> countryCities = new ArrayList<>();
    private List<HotsBean> hotList;
    private AMapLocationClient mLocationClient;
    /**
     * Static, so the last chosen name is shared by every instance and outlives this fragment.
     */
    public static String chooseGuowai;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup order matters: initview creates aCache, mListView and mAllCities, and initData
        // reads all three.
        v = inflater.inflate(R.layout.fragment_guowai, container, false);
        initview();
        initData();
        return v;
    }

    private void initData() {
        if (aCache.getAsList("forignSearchHistoryHot")!=null){
            history =(ArrayList<HotsBean>)aCache.getAsList("forignSearchHistoryHot");
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type","1");
        // The request is asynchronous, so its callback can arrive after the fragment has left its
        // activity.
        utils.send(HttpRequest.HttpMethod.POST, path,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Bails out once detached, because getActivity() and the dialogs below need an
                // attached activity.
                if (!isAdded()) return;
                Timber.d(arg0.result);
                if(arg0.result!=null) {
                    System.out.println(arg0.result);
                    // Only status "success" with a non-null data field builds the list; any other
                    // outcome shows a dialog with the server's Msg text.
                    String status = JSON.parseObject(arg0.result).getString("status");
                    String msg = JSON.parseObject(arg0.result).getString("Msg");
                    if ("success".equals(status)) {
                        String data = JSON.parseObject(arg0.result).getString("data");//数据
                        if (data!=null) {
                            mlist = GetGuowaiData(data);
                            Log.e("<<<", "有数据吗mlist的长度:" + mlist.size());
                            // The adapter combines the hot entries, the cached history and the
                            // full city table from the local database.
                            mCityAdapter = new CityListAdapter2(getActivity(), mlist,history,mAllCities);
                            mListView.setAdapter(mCityAdapter);
                            //初始化城市列表点击
                            mCityAdapter.setOnCityClickListener(new CityListAdapter2.OnCityClickListener() {
                                @Override
                                public void onCityClick(int position) {
                                    // The clicked position is used as an index into mAllCities, so
                                    // the adapter's city rows must line up with that list.
                                    show(mAllCities.get(position).getName());
                                    chooseGuowai = mAllCities.get(position).getName();
                                    UserEvent event = new UserEvent();
                                     event.setText(chooseGuowai);
                                    // Subscribers to UserEvent get the chosen name; the same name
                                    // is also recorded in history by show.
                                    EventBus.getDefault().post(event);
                                }
                            });
                            //初始化热门城市点击
                            mCityAdapter.setOnHotCityClickListener(new CityListAdapter2.OnHotClickListener() {
                                @Override
                                public void onHotCityClick(HotsBean city) {
                                    show(city.getKeyword());
                                    chooseGuowai = city.getKeyword();
                                    UserEvent event = new UserEvent();
                                    event.setText(chooseGuowai);
                                    EventBus.getDefault().post(event);
                                }
                            });
                        }
                        else {
                            new MyDialog(getActivity(),msg);
                        }
                    }
                    else{
                        new MyDialog(getActivity(),msg);
                    }

                }
                else{
                    new MyDialog(getActivity(),"无法连接服务器");
                }
                // Skipped when no response has ever built an adapter, such as a first call that
                // failed.
                if (mCityAdapter != null) {
                    mCityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (!isAdded()) return;
                new MyDialog(getActivity(),"无法连接服务器");
            }
        });
    }
    /**
     * Wraps a name as a "country" HotsBean so it can be deduplicated and saved by insert.
     */
    private void show(String keyword) {
        HotsBean hotsBean = new HotsBean();
        hotsBean.setHotType("country");
        hotsBean.setKeyword(keyword);
        insert(hotsBean);
    }
    private void initview() {
        mContext = getActivity();
        dbManager = new DBManager(getActivity());
        // The database file is copied first so that getAllCities has a file to read from.
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        aCache = ACache.get(getActivity());
        // The search result adapter starts with a null list and is filled elsewhere.
        mResultAdapter = new ResultListAdapter(getActivity(), null);
        mListView = (ListView) v.findViewById(R.id.listview_all_city);
        TextView mOverlay = (TextView) v.findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) v.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mOverlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Letter presses do nothing until the first successful response has created the
                // adapter.
                if (mCityAdapter != null) {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(position);
            }
        });

        clearBtn = (ImageView) v.findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) v.findViewById(R.id.back_remen);
    }
    /**
     * 添加
     * @param hostBean
     */
    public void insert(HotsBean hostBean){
        // Reloads from the cache so edits made elsewhere are kept; if the key is absent, the hots
        // field keeps its earlier content.
        if (aCache.getAsList("forignSearchHistoryHot")!=null){
            hots =(ArrayList<HotsBean>)aCache.getAsList("forignSearchHistoryHot");
        }
        if (hots.size()>0){
            if (hots.indexOf(hostBean)<0){
                hots.add(0,hostBean);
                if (hots.size()>3){
                    hots.remove(3);
                }
            }else {
                hots.remove(hots.indexOf(hostBean));
                hots.add(0,hostBean);
            }
        }else {
            // An empty list just gets the entry; one item can never exceed the cap.
            hots.add(hostBean);
        }
        Timber.d(hots.size()+"个");
        // The whole list is written back under the same key that initData and getCityList read.
        aCache.putList("forignSearchHistoryHot",hots);
    }
    /**
     * Same history rules as insert(HotsBean), but the name comes from countryCities by position
     * and the type is "aaa". countryCities stays empty until getCityList has parsed the asset, so
     * a position is only valid after that.
     */
    public void insert(int postion){
        HotsBean hostBean = new HotsBean();
        hostBean.setHotType("aaa");
        hostBean.setKeyword(countryCities.get(postion).getName());
        if (aCache.getAsList("forignSearchHistoryHot")!=null){
            hots =(ArrayList<HotsBean>)aCache.getAsList("forignSearchHistoryHot");
        }
        if (hots.size()>0){
            if (hots.indexOf(hostBean)<0){
                hots.add(0,hostBean);
                if (hots.size()>3){
                    hots.remove(3);
                }
            }else {
                hots.remove(hots.indexOf(hostBean));
                hots.add(0,hostBean);
            }
        }else {
            hots.add(hostBean);
        }
        Timber.d(hots.size()+"个");
        aCache.putList("forignSearchHistoryHot",hots);
    }
    public void getCityList() {
        if (aCache.getAsList("forignSearchHistoryHot")!=null){
            history =(ArrayList<HotsBean>)aCache.getAsList("forignSearchHistoryHot");
        }
        // Reads the country.json asset and parses it into countryCities; if reading or parsing
        // throws, the trace is printed and countryCities keeps its previous value.
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    mContext.getResources().getAssets().open("country.json"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String json = "";
            while ((line = bufReader.readLine()) != null)
                json += line;
            countryCities = JSON.parseArray(json,City.class);//解析
        } catch (Exception e) {
            e.printStackTrace();
        }
        Timber.d(history.size()+"个");
        MyRequest request = new MyRequest();
        request.setUrl("https://api.example/App/CountryData");
        RequestParams params = new RequestParams();
        params.addBodyParameter("type","1");
        request.setRequestParams(params);
        // The same endpoint and type=1 body as initData, but sent through MyHttp. The hot list is
        // built in onSuccess from the data string it receives.
        MyHttp.post(mContext, request, new MyListCallback() {
            @Override
            public void onSuccess(String data) {
                hotList = JSON.parseArray(data, HotsBean.class);//请求json数组
                List<String> list = new ArrayList<>();
                for (HotsBean hot:hotList){
                    list.add(hot.getKeyword());
                }
                // This adapter gets the hot entries, the cached history and the asset countries,
                // and its clicks only update history without posting events.
                CityListAdapter cla = new CityListAdapter(mContext, hotList,history,countryCities);
                cla.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int position) {
                        insert(position);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });
                cla.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int position) {
                        insert(position);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });
                // A hot entry is stored as-is, keeping whatever type the server gave it.
                cla.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                    @Override
                    public void onHotCityClick(HotsBean name) {
                        insert(name);
                    }

                    @Override
                    public void onLocateClick() {

                    }
                });
                // The finished adapter goes to view1 rather than to this fragment's own list view.
                view1.showForeignCity(cla);
            }

            @Override
            public void onListSuccess(List data) {

            }

            @Override
            public void onFail(HttpException error) {

            }

            @Override
            public void onPress(long bytesWritten, Boolean isUploading) {

            }
        }, HotsBean.class);
    }
    /**
     * Entry point for the asset-based path; it does not affect the list built by initData.
     */
    public void start() {
        getCityList();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    //json转成list
    public  List<HotsBean> GetGuowaiData(String json){
        // Parses data as a JSON array and re-serialises it before the typed parse, so data must be
        // a JSON array string.
        String parse_json = JSONArray.parseArray(json).toJSONString();//请求回来的json字符串
        return JSON.parseArray(parse_json,HotsBean.class);
    }
    /**
     * Tapping a search result only shows a toast with the row position.
     */
    private void back(int position){
        ToastUtils.showToast(getActivity(), "点击的产品：" + position);
    }

    @Override
    public void onClick(View v) {
    }
}
