/*
 * Shows a bottom-anchored picker where the user chooses a product keyword within one of four
 * categories. The starting category comes from the "type" intent extra, and the radio buttons can
 * change it later. Each category choice copies a bundled database through its DBManager and calls
 * GetTypeData with an index from 0 to 3, which fills a new CityListAdapter from the server's
 * product list, the cached history and listHot3. Picking a row or hot keyword saves it through
 * show and insert, posts event1 on EventBus with the category and the keyword, and closes. Tapping
 * aa instead posts a fresh event with empty text and closes.
 */
package com.solranex.businesslisting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.adapter.CityListAdapter;
import com.solranex.businesslisting.adapter.ResultListAdapter;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.ProdectBeas;
import com.solranex.businesslisting.beans.UserEvent5;
import com.solranex.businesslisting.categorysearch.domesticsearch.contract.DomesticContract;
import com.solranex.businesslisting.categorysearch.foreignsearch.contract.ForeignSearch;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.categorysearch.search.view.BLSearchTitle;
import com.solranex.businesslisting.db.DBManager1;
import com.solranex.businesslisting.db.DBManager2;
import com.solranex.businesslisting.db.DBManager3;
import com.solranex.businesslisting.db.DBManager4;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.view.SideLetterBar;
import com.solranex.businesslisting.widgets.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectGoodsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Complentity> mlist = new ArrayList<>();
    private List<HotsBean> list = new ArrayList<>();
    private PullToRefreshListView pullToRefreshListView;
    private BLSearchTitle blSearchTitle;
    private BaseAdapter adapter;
    private boolean IsRefresh = false;
    private String path = "https://api.company.example/CompanyApp/Search";
    private String pathHot = "https://api.company.example/CompanyApp/ProductData";
    private int page = 1;
    private String type = "";
    private String keyWords;
    private DomesticContract.Presenter presenter;
    private ImageView tuiguang, renzheng;
    private LinearLayout gongcai, silan;
    private RadioButton rb_caigou, rb_gongying;
    private RelativeLayout relativeLayout2;
    private MyTextView txt_comp_name;
    private MyTextView txt_comp_add;
    private MyTextView txt_comp_goods;
    private MyTextView txt_comp_yuanliao;
    private RadioGroup rg_chanpin;

    private ViewGroup emptyView;
    private LinearLayout ddd;
    private TextView eee;
    private TextView dd1, dd2;
    private String cgYuanliao, gyChanpin;
    private String getComid;
    private String getRcode;
    private String getLeixing;
    private String getGuonei;
    private String getProvince;
    private String getCity;
    private String getCounty;
    private String getChanpin;
    private String getMoshi;
    private String getGuowai;
    private PopupWindow popupWindow1;
    private TextView txt_diqu, txt_leixing;
    private TextView txt_moshi;
    private TextView txt_chanpin;
    private EditText edt_search;
    public static String Wai;
    private ImageView img_search;

    private EditText searchBox;
    private ImageView clearBtn;
    private ImageView backBtn;
    private String strtype;
    private RadioButton txt_naicai;
    private RadioButton txt_yejin;
    private RadioButton txt_naihuo;
    private RadioButton txt_shengchan;
    private RelativeLayout aa;
    private TextView be1, be2, be3, be4;
    private ListView mListView;
    private SideLetterBar mLetterBar;
    private CityListAdapter mCityAdapter;
    private ACache aCache;
    private List<City> c = new ArrayList<>();
    private Context mContext;
    private DBManager1 dbManager1;
    private DBManager2 dbManager2;
    private DBManager3 dbManager3;
    private DBManager4 dbManager4;
    private BaseAdapter adaptergong;
    private BaseAdapter adaptercai;
    private BaseAdapter adapterKey;
    private BaseAdapter hotAdapter;
    private String chooseGoods;
    private Button toTopBtn;
    private String isPurchase;
    private RelativeLayout click1, click2, click3;
    private ForeignSearch.View view1;

    private List<HotsBean> l;
    private List<HotsBean> listNo;
    private ResultListAdapter mResultAdapter;
    private ListView mResultListView;

    private List<ProdectBeas> mAllCities;
    /**
     * Handed to every CityListAdapter built in GetTypeData alongside the product list and history.
     */
    private List<HotsBean> listHot3 = new ArrayList<HotsBean>();
    /**
     * Working list for insert; it is replaced by the cached history whenever one exists, so its
     * own contents matter only before anything has been cached.
     */
    private ArrayList<HotsBean> hots = new ArrayList<HotsBean>();
    /**
     * Reloaded from the cache at the start of each GetTypeData call, so keywords stored by insert
     * appear in the next list built; with no cache it keeps its last value, an empty list at
     * first.
     */
    private ArrayList<HotsBean> history = new ArrayList<HotsBean>();
    private RelativeLayout click4;
    private String result = "no";
    /**
     * A single instance reused for every pick: its type follows the checked category, and its text
     * is set just before each post.
     */
    private UserEvent5 event1 = new UserEvent5();
    private ArrayList<HotsBean> noList = new ArrayList<HotsBean>();
    private String getHotType;
    private String yy;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_select_goods2);
        // A missing extra gives null, which matches none of initview's category checks and so
        // takes the default 耐火原料 path.
        strtype = getIntent().getStringExtra("type");
        initview();
        initData();
    }

    /**
     * Every branch of initview's category switch checks one radio button, so the group always has
     * a checked id when this runs.
     */
    private void initData() {
        // initview has already run by now, so event1's type starts as the category it checked.
        // The radio-button listeners below change it.
        event1.setType(((RadioButton) findViewById(rg_chanpin.getCheckedRadioButtonId())).getText().toString());
    }

    private void initview() {
        // The window is sized before any views are set up so the activity shows as a bottom sheet;
        // on a 1920 px tall display the height becomes (int)(1920 * 0.8) = 1536 px, at full width.
        WindowManager windowManager = getWindowManager();

        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐
        txt_naihuo = (RadioButton) findViewById(R.id.txt_naihuo);
        // A view keeps only one click listener, so these are replaced by the anonymous listeners
        // set at the end of initview; the class's own onClick has an empty body anyway.
        txt_naihuo.setOnClickListener(this);
        txt_naicai = (RadioButton) findViewById(R.id.txt_naicai);
        txt_naicai.setOnClickListener(this);
        txt_yejin = (RadioButton) findViewById(R.id.txt_yejin);
        txt_yejin.setOnClickListener(this);
        txt_shengchan = (RadioButton) findViewById(R.id.txt_shengchan);
        txt_shengchan.setOnClickListener(this);
        rg_chanpin = (RadioGroup) findViewById(R.id.rg_chanpin);

        mListView = (ListView) findViewById(R.id.listview_all_city);

        aa = (RelativeLayout) findViewById(R.id.aa);

        // onItemClick in this class has an empty body; product choices arrive through the
        // CityListAdapter callbacks set in GetTypeData.
        mListView.setOnItemClickListener(this);
        be1 = (TextView) findViewById(R.id.be1);
        be2 = (TextView) findViewById(R.id.be2);
        be3 = (TextView) findViewById(R.id.be3);
        be4 = (TextView) findViewById(R.id.be4);
        aCache = ACache.get(this);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);

        mLetterBar.setOverlay(overlay);
        // Maps a side-bar letter to the adapter's position for it and scrolls there; until the
        // first successful load creates mCityAdapter the letter is ignored.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter == null) {
                    return;
                }
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);

            }
        });

        dbManager1 = new DBManager1(this);
        dbManager1.copyDBFile();

        // Each branch below leaves exactly one of be1 to be4 visible, marking the chosen category.
        be1.setVisibility(View.VISIBLE);

        // The intent text picks the button, the DBManager and the index in one fixed order: 耐火原料
        // gives 0, 耐材制品 1, 冶金辅料 2, 生产装备 3. Any other value, null included, behaves like 耐火原料.
        if ("耐火原料".equals(strtype)) {
            txt_naihuo.setChecked(true);
            be1.setVisibility(View.VISIBLE);
            be2.setVisibility(View.INVISIBLE);
            be3.setVisibility(View.INVISIBLE);
            be4.setVisibility(View.INVISIBLE);
            dbManager1 = new DBManager1(this);
            dbManager1.copyDBFile();
            GetTypeData(0);
        } else if ("耐材制品".equals(strtype)) {
            txt_naicai.setChecked(true);
            txt_naicai.setClickable(true);
            be2.setVisibility(View.VISIBLE);
            be1.setVisibility(View.INVISIBLE);
            be3.setVisibility(View.INVISIBLE);
            be4.setVisibility(View.INVISIBLE);
            dbManager2 = new DBManager2(this);
            dbManager2.copyDBFile();
            GetTypeData(1);
        } else if ("冶金辅料".equals(strtype)) {
            txt_yejin.setChecked(true);
            txt_yejin.setClickable(true);
            be3.setVisibility(View.VISIBLE);
            be1.setVisibility(View.INVISIBLE);
            be2.setVisibility(View.INVISIBLE);
            be4.setVisibility(View.INVISIBLE);
            dbManager3 = new DBManager3(this);
            dbManager3.copyDBFile();
            GetTypeData(2);
        } else if ("生产装备".equals(strtype)) {
            txt_shengchan.setChecked(true);
            txt_shengchan.setClickable(true);
            be4.setVisibility(View.VISIBLE);
            be1.setVisibility(View.INVISIBLE);
            be2.setVisibility(View.INVISIBLE);
            be3.setVisibility(View.INVISIBLE);
            dbManager4 = new DBManager4(this);
            dbManager4.copyDBFile();
            GetTypeData(3);
        }else {
            txt_naihuo.setChecked(true);
            txt_naihuo.setClickable(true);
            be1.setVisibility(View.VISIBLE);
            be2.setVisibility(View.INVISIBLE);
            be3.setVisibility(View.INVISIBLE);
            be4.setVisibility(View.INVISIBLE);
            dbManager1 = new DBManager1(this);
            dbManager1.copyDBFile();
            GetTypeData(0);
        }
        // Posts a new UserEvent5 rather than event1, so the receiver gets empty text and a type
        // never set here.
        aa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGoods = ("");
                UserEvent5 event = new UserEvent5();
                event.setText(chooseGoods);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        // Each category tap sets event1's type first so that a later pick reports the category on
        // screen. It then starts a fresh request; the last response to succeed decides which
        // adapter the list shows.
        txt_naihuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                event1.setType("耐火原料");
                be1.setVisibility(View.VISIBLE);
                be2.setVisibility(View.INVISIBLE);
                be3.setVisibility(View.INVISIBLE);
                be4.setVisibility(View.INVISIBLE);
                dbManager1 = new DBManager1(SelectGoodsActivity.this);
                dbManager1.copyDBFile();
                GetTypeData(0);
                Log.e("///", "txt_naihuo");
            }
        });

        txt_naicai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                event1.setType("耐材制品");
                be2.setVisibility(View.VISIBLE);
                be1.setVisibility(View.INVISIBLE);
                be3.setVisibility(View.INVISIBLE);
                be4.setVisibility(View.INVISIBLE);
                dbManager2 = new DBManager2(SelectGoodsActivity.this);
                dbManager2.copyDBFile();
                GetTypeData(1);
            }
        });

        txt_yejin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                event1.setType("冶金辅料");
                be3.setVisibility(View.VISIBLE);
                be1.setVisibility(View.INVISIBLE);
                be2.setVisibility(View.INVISIBLE);
                be4.setVisibility(View.INVISIBLE);
                dbManager3 = new DBManager3(SelectGoodsActivity.this);
                dbManager3.copyDBFile();
                GetTypeData(2);
            }
        });

        txt_shengchan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                event1.setType("生产装备");
                be4.setVisibility(View.VISIBLE);
                be1.setVisibility(View.INVISIBLE);
                be2.setVisibility(View.INVISIBLE);
                be3.setVisibility(View.INVISIBLE);
                dbManager4 = new DBManager4(SelectGoodsActivity.this);
                dbManager4.copyDBFile();
                GetTypeData(3);
            }
        });

    }

    /**
     * Loads the list for a category index, sent to the server as "tp". Every successful call
     * builds a new adapter. A row or hot-keyword tap records the keyword in the history, posts
     * event1 with the trimmed text and finishes.
     */
    public void GetTypeData(int category) {
        // The cached value is read twice, once for the null check and once for the assignment.
        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {

            history = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");

        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // The index is sent as text, so category 2 goes out as "2".
        requestParams.addBodyParameter("tp", category+"");
        httpUtils.send(HttpRequest.HttpMethod.POST, pathHot, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Timber.d(responseInfo.result);
                // A null body shows the same connection-error dialog text used in onFailure.
                if (responseInfo.result != null) {
                    System.out.println(responseInfo.result);
                    // The body is parsed separately for each field read. status must equal
                    // "success" exactly; anything else shows the server's Msg text in a MyDialog.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    if ("success".equals(status)) {
                        String data = JSON.parseObject(responseInfo.result).getString("data");
                        // A missing data field leaves the previous list and adapter in place.
                        if (data != null) {
                            // GetHotData expects data to hold a JSON array of product objects, and
                            // the result becomes the list the row callbacks index into.
                            mAllCities = GetHotData(data);
                            Log.e("<<<", "有数据吗lit1的长度:" + listHot3.size());
                            mCityAdapter = new CityListAdapter(SelectGoodsActivity.this, listHot3, history, mAllCities);
                            mListView.setAdapter(mCityAdapter);
                            // Row positions index mAllCities directly, so they refer to the list
                            // captured by this response.
                            mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(int position) {
                                    // History stores the trimmed product name, and the same
                                    // trimmed text goes into event1.
                                    show(mAllCities.get(position).getProduct().trim());
                                    chooseGoods = (mAllCities.get(position).getProduct().trim());
                                    event1.setText(chooseGoods);
                                    // Posting before finish lets subscribers read the category and
                                    // the keyword while this screen closes.
                                    EventBus.getDefault().post(event1);
                                    finish();
                                }
                            });
                            mCityAdapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                                @Override
                                public void onHotCityClick(HotsBean city) {
                                    // Unlike a product row, the hot keyword is saved to history
                                    // untrimmed while the event carries the trimmed text.
                                    show(city.getKeyword());
                                    chooseGoods = (city.getKeyword().trim());
                                    event1.setText(chooseGoods);
                                    EventBus.getDefault().post(event1);
                                    finish();
                                }
                            });
                        }
                    } else {
                        MyDialog myDialog = new MyDialog(SelectGoodsActivity.this, msg);
                    }
                } else {
                    MyDialog myDialog = new MyDialog(SelectGoodsActivity.this, "无法连接服务器");
                }
                // Runs on every success path, including the error-dialog ones, refreshing
                // whichever adapter is current.
                if (mCityAdapter != null) {
                    mCityAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyDialog myDialog = new MyDialog(SelectGoodsActivity.this, "无法连接服务器");
                // Empties the shown products so a failed switch does not leave the previous
                // category's items listed; the guard covers a failure before any load has
                // succeeded.
                if (mAllCities != null && mCityAdapter != null) {
                    mAllCities.clear();
                    mCityAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same round trip as GetHotData, binding each array element to Complentity instead.
     */
    public List<Complentity> GetComplData(String json) {
        JSONArray jsdata = JSONArray.parseArray(json);
        return JSON.parseArray(jsdata.toJSONString(), Complentity.class);
    }

    /**
     * Parses the text as an array, serializes it again and binds each element to ProdectBeas; text
     * that is not a JSON array does not produce a list.
     */
    public List<ProdectBeas> GetHotData(String json) {
        JSONArray jsdata = JSONArray.parseArray(json);
        return JSON.parseArray(jsdata.toJSONString(), ProdectBeas.class);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Wraps the keyword in a HotsBean with the fixed hot type "sda" and records it through insert.
     */
    private void show(String prefix) {
        HotsBean hot = new HotsBean();
        hot.setHotType("sda");
        hot.setKeyword(prefix);
        insert(hot);
    }

    /**
     * Keeps a most-recent-first history of up to three keywords, with matches judged by HotsBean's
     * equals. For example, adding D to [A, B, C] gives [D, A, B, C] and then [D, A, B]. Adding B
     * to [D, A, B] moves it to the front, giving [B, D, A].
     */
    public void insert(HotsBean hot) {

        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {

            hots = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");

        }
        if (hots.size() > 0) {
            if (hots.indexOf(hot) < 0) {//没有找到，直接插入
                hots.add(0, hot);

                // After one insertion the list holds at most four items, so removing index 3
                // restores the cap of three.
                if (hots.size() > 3) {
                    hots.remove(3);
                }
            } else {
                hots.remove(hots.indexOf(hot));
                hots.add(0, hot);
            }
        } else {
            hots.add(hot);
        }
        Timber.d(hots.size() + "个");
        // The whole list is written back under the key GetTypeData reads, so the next load shows
        // it.
        aCache.putList("AllGoodsSearchHistoryHot", hots);
    }


}
