/*
 * Shows a paged list of companies fetched by POST from a search endpoint, and lets the user narrow
 * it by keyword, region, type, mode, product and a supply/purchase tab. Filter fields start from
 * the launching Intent's extras. They change through the search title, the UserEvent handlers, the
 * two tabs, the keyboard history list and a product popup, and these handlers clear mlist and call
 * GetCompl. GetCompl posts every current filter with the page number and appends the returned rows
 * to mlist. Several CommonAdapter instances render the same mlist, and GetCompl notifies whichever
 * one was last assigned to adapter. Recent searches are kept in ACache under two keys, and a
 * layout listener shows the keyword history while the soft keyboard is open.
 */
package com.solranex.businesslisting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.adapter.CityListAdapter;
import com.solranex.businesslisting.adapter.CityListAdapter2;
import com.solranex.businesslisting.adapter.ResultListAdapter;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent;
import com.solranex.businesslisting.beans.UserEvent2;
import com.solranex.businesslisting.beans.UserEvent3;
import com.solranex.businesslisting.beans.UserEvent4;
import com.solranex.businesslisting.beans.UserEvent5;
import com.solranex.businesslisting.categorysearch.domesticsearch.contract.DomesticContract;
import com.solranex.businesslisting.categorysearch.foreignsearch.contract.ForeignSearch;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.categorysearch.search.view.BLSearchTitle;
import com.solranex.businesslisting.db.DBManager1;
import com.solranex.businesslisting.db.DBManager2;
import com.solranex.businesslisting.db.DBManager3;
import com.solranex.businesslisting.db.DBManager4;
import com.solranex.businesslisting.http.MyHttp;
import com.solranex.businesslisting.http.MyListCallback;
import com.solranex.businesslisting.http.MyRequest;
import com.solranex.businesslisting.jiekou.Searchable;
import com.solranex.businesslisting.model.City;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.utils.utils;
import com.solranex.businesslisting.view.SideLetterBar;
import com.solranex.businesslisting.widgets.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that owns all filter state as fields. It serves as the click listener for its header
 * views and tabs, and as the item listener for the company list and the popup goods list,
 * branching on the clicked view's id.
 */
public class CompanyList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Filter values posted by GetCompl as country, province, city, county, product, type, model
     * and hotType. initData1 overwrites them with Intent extras, so a filter missing from the
     * Intent is null rather than empty until an event handler replaces it.
     */
    private String getGuowai;
    private String getProvince;
    private String getCity;
    private String getCounty;
    private String getChanpin;
    private String getLeixing;
    private String getMoshi;
    private String getHotType;
    /**
     * Pull-down sets this and pull-up clears it. When it is true, GetCompl's success handler
     * empties mlist before appending, so a reload replaces the rows instead of extending them.
     */
    private boolean IsRefresh = false;
    /**
     * One-based page index, posted as pageIndex. Pull-up adds one, pull-down sets it to 1, and
     * GetCompl resets it to 1 whenever mlist is empty, so clearing the list is how a new search
     * starts over.
     */
    private int page = 1;
    private RelativeLayout bar;
    private LinearLayout ddd;
    private TextView dd1;
    private TextView dd2;
    private EditText searchBox;
    /**
     * Endpoint that GetCompl posts the company search to; a successful reply carries status, Msg
     * and a data array of companies.
     */
    private String path = "https://api.company-search.example/CompanyApp/Search";

    /**
     * Endpoint that returns keyword lists for a numeric type. getCityList posts type 1,
     * GetTypeData posts 3 to 6 depending on the popup tab, and GetCompl's failure branch posts
     * type 0.
     */
    private String pathHot = "https://api.company-search.example/App/CountryData";
    private String type = "";
    private ImageView clearBtn;
    private Context mContext;
    /**
     * Set once, on the first layout pass where the hidden part of the window exceeds
     * statusBarHeight, as that excess in pixels; it stays 0 until then.
     */
    private int keyboardHeight;

    private ImageView back;
    private PullToRefreshListView pullToRefreshListView;
    private Button toTopBtn;

    private TextView txt_diqu;
    private TextView txt_leixing;
    private TextView txt_moshi;
    private TextView txt_chanpin;
    private PopupWindow popupWindow1;

    private RadioButton txt_naihuo;
    private RadioButton txt_naicai;
    private RadioButton txt_yejin;
    private RadioButton txt_shengchan;
    private ListView mListView;
    private ResultListAdapter mResultAdapter;
    private List<City> mAllCities;
    private CityListAdapter2 mCityAdapter;
    private SideLetterBar mLetterBar;
    private DBManager1 dbManager1;
    private DBManager2 dbManager2;
    private DBManager3 dbManager3;
    private DBManager4 dbManager4;
    private RelativeLayout relativeLayout2;
    private EditText edt_search;
    /**
     * True while the layout listener believes the soft keyboard is up; it flips only when the
     * hidden height crosses statusBarHeight, so each open or close is acted on once.
     */
    private boolean isShowKeyboard;
    /**
     * Static copy of the country extra, set in initData1 and not updated by the event handlers
     * that later change getGuowai.
     */
    public static String Wai;

    /**
     * Single backing list shared by every CommonAdapter built here. Handlers clear and refill it
     * in place rather than replacing it, so any adapter created earlier still points at the same
     * rows.
     */
    private List<Complentity> mlist = new ArrayList<Complentity>();
    private BaseAdapter adapter;
    /**
     * Null until a tab is clicked, "0" after the supply tab and "1" after the purchase tab. It is
     * posted as isPurchase, and the adapters check it to decide whether to show the main-material
     * line.
     */
    private String isPurchase;
    private BaseAdapter adaptercai;
    private BaseAdapter adaptergong;
    private ListView ls_history;
    private ListView mResultListView;
    private LinearLayout gongcai;
    private RelativeLayout click1;
    private RelativeLayout click2;
    private RelativeLayout click3;
    private RelativeLayout click4;
    private RadioButton rb_caigou;
    private RadioButton rb_gongying;
    private BLSearchTitle blSearchTitle;
    private String keyWords;
    private LinearLayout silan;
    private ImageView img_search;
    private ViewGroup emptyView;
    private String gyChanpin;
    private ForeignSearch.View view1;
    private DomesticContract.Presenter presenter;
    private RelativeLayout aa;
    private MyTextView txt_comp_yuanliao;

    private MyTextView txt_comp_name;
    private MyTextView txt_comp_add;
    private MyTextView txt_comp_goods;

    private ImageView renzheng;
    private ImageView tuiguang;
    /**
     * Reset to empty in initData1 and only printed by GetCompl; the request takes compid and rcode
     * from BaseApplication instead.
     */
    private String getComid, getRcode;
    private List<HotsBean> listNo;
    private List<HotsBean> list = new ArrayList<>();
    /**
     * 动态添加热门搜索的list
     */
    private List<HotsBean> listHot3 = new ArrayList<HotsBean>();
    private TextView txt_zyyl;
    private BaseAdapter hotAdapter;
    /**
     * Working copy of the product and country history stored in ACache under
     * AllGoodsSearchHistoryHot. Each insert overload reloads it from the cache first, then saves
     * it back.
     */
    private ArrayList<HotsBean> hots = new ArrayList<>();
    /**
     * Snapshot of the same cache entry, read before building a keyword adapter so the adapter can
     * list past picks beside the hot keywords.
     */
    private ArrayList<HotsBean> history = new ArrayList<>();
    private List<City> c = new ArrayList<City>();
    private RadioGroup rg_chanpin;
    private LinearLayout layout_main;
    private int statusBarHeight;

    private List<HotsBean> l;
    private String chooseGoods;
    private ArrayList<HotsBean> noList = new ArrayList<HotsBean>();
    private String yy;
    private String getGuonei;
    private String cgYuanliao;
    private TextView eee;
    /**
     * Compared with "yes" in onResume. The only assignment is this initializer, because
     * getCityList declares its own local result, so the labels are reapplied on every resume.
     */
    private String result = "no";
    private ACache aCache;
    private BaseAdapter adapterKey;
    /**
     * Keyword search history stored in ACache under "history". insert(String) updates it, and the
     * keyboard listener reads the cached copy to fill the history list.
     */
    private ArrayList<String> hotKey = new ArrayList<String>();

    /**
     * Order matters here: initView1 must create the list view and default adapter, and initData1
     * must load the filters, before GetCompl sends the first request and later notifies the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        mContext = this;
        // Registration is paired with the unregister in onDestroy; until then the @Subscribe
        // handlers below run on the main thread for each posted UserEvent type.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView1();
        initData1();


        // First page request. It carries only the Intent filters, and isPurchase is still null
        // because no tab has been clicked yet.
        GetCompl();
        aCache = ACache.get(this);

        blSearchTitle.setKeyWord(keyWords);
        // The search title calls keysearch with the typed text. A non-empty key becomes the
        // keyword filter, resets paging and installs the keyword row layout; an empty or null key
        // only shows a prompt dialog.
        blSearchTitle.setOnSearch(new Searchable() {
            @Override
            public void keysearch(String key) {
                silan.setVisibility(View.VISIBLE);
                keyWords = key;
                if (key != null && !"".equals(key)) {
                    // Re-enables pull-up paging, which GetCompl turns off after a short result.
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Emptying mlist before GetCompl makes it reset page to 1, so a new keyword
                    // starts from the first page rather than continuing the old one.
                    mlist.clear();
                    // When utils.isDoblue() returns true, neither the request nor the history
                    // write happens, but the adapter swap below still runs over the cleared list.
                    if (!utils.isDoblue()) {
                        GetCompl();
                        // Stores the keyword in the "history" cache entry that the keyboard
                        // history list reads.
                        insert(key);

                    }
                    // A new adapter over the same mlist, using the keyword layout. GetCompl's
                    // reply is asynchronous, so this adapter is already in place, and assigned to
                    // adapter, when the success handler calls notifyDataSetChanged.
                    adapter = adapterKey = new CommonAdapter<Complentity>(CompanyList.this, R.layout.item_complist_keyword, mlist) {
                        @Override
                        public void convert(ViewHolder holder, Complentity company) {
                            if (company.getMaterial()==null){
                                yy="";
                            }else  {
                                yy=company.getMaterial();
                            }

                            // Everything before the first "T" of the date text is shown. A date
                            // string with no "T" gives indexOf -1, and substring(0, -1) throws
                            // StringIndexOutOfBoundsException while the row is being bound.
                            holder
                                    .setText(R.id.txt_comp_name, company.getName())
                                    .setText(R.id.txt_comp_add, "地址:" + company.getAddress())
                                    .setText(R.id.txt_comp_goods, "产品:" + (company.getProduct()))
                                    .setText(R.id.txt_comp_time, company.getDate().substring(0, company.getDate().indexOf("T")));
                            // The material text and its label are filled only on the purchase tab,
                            // where isPurchase is "1"; otherwise those views keep whatever the
                            // layout or a recycled row left in them.
                            if(isPurchase!=null &&isPurchase.equals("1")){
                                holder
                                        .setText(R.id.txt_comp_yuanliao, yy)
                                ;
                                holder
                                        .setText(R.id.txt_zyyl, "主要原料：")
                                ;
                            }
                            // These lookups overwrite activity fields on every bind, so renzheng,
                            // tuiguang and the MyTextView fields end up referring to the views of
                            // whichever row was bound last.
                            renzheng = (ImageView) holder.getConvertView().findViewById(R.id.img_renzheng);
                            tuiguang = (ImageView) holder.getConvertView().findViewById(R.id.img_tuiguang);

                            // A flag value of exactly 1 shows the badge; any other value hides it,
                            // so a recycled row cannot keep a stale badge.
                            if (company.getCompanyMember() == 1) {


                                renzheng.setVisibility(View.VISIBLE);

                            } else {
                                renzheng.setVisibility(View.GONE);
                            }
                            if (company.getPromotion() == 1) {
                                tuiguang.setVisibility(View.VISIBLE);

                            } else {
                                tuiguang.setVisibility(View.GONE);
                            }
                            // Full prefixed strings handed to MyTextView so the product filter can
                            // be coloured within the exact text shown.
                            gyChanpin="产品:"+company.getProduct();
                            cgYuanliao="主要原料:"+yy;

                            txt_comp_name = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_name);

                            txt_comp_add = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_add);
                            txt_comp_goods = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_goods);
                            txt_comp_yuanliao = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_yuanliao);
                            txt_zyyl = (TextView) holder.getConvertView().findViewById(R.id.txt_zyyl);
                            // The product filter is coloured red in the product and material
                            // lines. When a keyword is also set, the keyword call on
                            // txt_comp_goods further down runs after this one on the same view.
                            if(getChanpin!=null&&""!=getChanpin){
                                txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
                            }
                            if(getChanpin!=null&&""!=getChanpin){
                                txt_comp_yuanliao.setSpecifiedTextsColor(cgYuanliao, getChanpin, Color.RED);
                            }
                            Log.e("<<","complentity.getCompanyMember()"+company.getCompanyMember());
                            Log.e("<<","complentity.getName()"+company.getName());
                            // Colours the keyword red in the name, address and product lines,
                            // passing the same prefixed text that the holder set above.
                            if(keyWords!=null&&""!=keyWords){
                                txt_comp_name.setSpecifiedTextsColor(company.getName(), keyWords, Color.RED);
                            }
                            if( keyWords!=null&&""!=keyWords){
                                txt_comp_add.setSpecifiedTextsColor("地址:"+company.getAddress(), keyWords, Color.RED);
                            }
                            if( keyWords!=null&&""!=keyWords){
                                txt_comp_goods.setSpecifiedTextsColor("产品:"+company.getProduct(), keyWords, Color.RED);
                            }

                        }
                    };
                    // Jumps back to the first row so the new result set is viewed from the top.
                    pullToRefreshListView.setAdapter(adapterKey);
                    pullToRefreshListView.getRefreshableView().setSelection(0);
                } else {
                   // The empty-input dialog is also suppressed when utils.isDoblue() returns true;
                   // MyDialog is built with the prompt and no reference is kept.
                   if(!utils.isDoblue()){
                    MyDialog myDialog = new MyDialog(CompanyList.this, "请输入搜索内容");
                   }
                }
            }

            @Override
            public void clean() {

            }

            @Override
            public void changeText(String text) {

            }
        });

        // On launch with a non-empty product extra, the product is recorded in the hot history and
        // the supply/purchase switch and its labels are shown. dd1 is made visible only when dd2
        // is not already showing.
        if(!"".equals(getChanpin)){
            if(getChanpin!=null){
                insert1(getChanpin);
                gongcai.setVisibility(View.VISIBLE);
                eee.setVisibility(View.VISIBLE);
                if(dd2.getVisibility()!=View.VISIBLE){
                    dd1.setVisibility(View.VISIBLE);
                }

            }


        }
    }

    /**
     * Reapplies the non-empty filters to their labels each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

// setJin skips null and empty values, so the last non-empty region wins the shared label. For
// example, with province "A", city "B" and county empty, txt_diqu ends up showing "B".
if(!"yes".equals(result)){
    Log.e("result初","result初:"+result);
    setJin(getGuowai, txt_diqu);
    setJin(getProvince, txt_diqu);
    setJin(getCity, txt_diqu);
    setJin(getCounty, txt_diqu);
    setJin(getChanpin, txt_chanpin);
}

    }


    /**
     * Copies the launch filters out of the Intent. The empty defaults are immediately replaced by
     * getStringExtra, which returns null for an absent extra, so absent filters end up null here.
     */
    private void initData1() {
        keyWords = "";
        getGuowai = "";
        getProvince = "";
        getCity = "";
        getCounty = "";
        getChanpin = "";
        getLeixing = "";
        getMoshi = "";
        getHotType = "";
        getComid = "";
        getRcode = "";
        keyWords = getIntent().getStringExtra("keyword");
        getGuowai = getIntent().getStringExtra("country");
        getProvince = getIntent().getStringExtra("province");
        getCity = getIntent().getStringExtra("city");
        getCounty = getIntent().getStringExtra("county");
        getChanpin = getIntent().getStringExtra("product");
        getLeixing = getIntent().getStringExtra("type");
        getMoshi = getIntent().getStringExtra("model");
        getHotType = getIntent().getStringExtra("hotType");
        // Published through the static field at the same time as getGuowai is set.
        Wai = getGuowai;
        Log.e("<<<","getChanpin:"+getChanpin);
    }


    /**
     * Looks up the header, filter bar and list views and wires their listeners. It also installs
     * the default row adapter over mlist and the paging callbacks, which GetCompl relies on
     * existing.
     */
    private void initView1() {
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        // Measured once here; the layout listener compares it with the hidden window height to
        // tell the soft keyboard from the status bar.
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        layout_main.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        bar = (RelativeLayout) findViewById(R.id.bar);
        back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(this);

        click1 = (RelativeLayout) findViewById(R.id.click1);
        click1.setOnClickListener(this);
        click2 = (RelativeLayout) findViewById(R.id.click2);
        click2.setOnClickListener(this);
        click3 = (RelativeLayout) findViewById(R.id.click3);
        click3.setOnClickListener(this);
        click4 = (RelativeLayout) findViewById(R.id.click4);
        click4.setOnClickListener(this);

        rb_gongying = (RadioButton) findViewById(R.id.rb_gongying);
        rb_gongying.setOnClickListener(this);
        rb_caigou = (RadioButton) findViewById(R.id.rb_caigou);
        rb_caigou.setOnClickListener(this);
        toTopBtn = (Button) findViewById(R.id.top_btn);

        toTopBtn.setOnClickListener(this);
        txt_comp_yuanliao = (MyTextView) findViewById(R.id.txt_comp_yuanliao);
        txt_diqu = (TextView) findViewById(R.id.txt_diqu);

        txt_leixing = (TextView) findViewById(R.id.txt_leixing);
        txt_moshi = (TextView) findViewById(R.id.txt_moshi);
        txt_chanpin = (TextView) findViewById(R.id.txt_chanpin);


        dd1 = (TextView) findViewById(R.id.dd1);
        dd2 = (TextView) findViewById(R.id.dd2);
        eee = (TextView) findViewById(R.id.eee);

        renzheng = (ImageView) findViewById(R.id.img_renzheng);
        tuiguang = (ImageView) findViewById(R.id.img_tuiguang);


        aCache = ACache.get(this);


        blSearchTitle = (BLSearchTitle) findViewById(R.id.blsearch);
        blSearchTitle.setOnClickListener(this);

        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        silan = (LinearLayout) findViewById(R.id.silan);
        gongcai = (LinearLayout) findViewById(R.id.gongcai);

        ddd = (LinearLayout) findViewById(R.id.ddd);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listv_comp);
        pullToRefreshListView.setOnItemClickListener(this);
        // The list starts in pull-up-only mode, so onPullUpToRefresh is the paging callback that
        // fires; GetCompl later switches between this mode and DISABLED.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // Default row binding, used until a tab, a keyword search or a product pick installs
        // another adapter. It sets address and product without prefixes, and adds the material
        // line only when isPurchase is "1".
        adapter = new CommonAdapter<Complentity>(this, R.layout.item_complist, mlist) {
            @Override
            public void convert(ViewHolder holder, Complentity company) {
                if (company.getMaterial() == null) {
                    yy = "";
                } else {
                    yy = company.getMaterial();
                }

                holder
                        .setText(R.id.txt_comp_name, company.getName())
                        .setText(R.id.txt_comp_add, company.getAddress())
                        .setText(R.id.txt_comp_goods, company.getProduct())
                        .setText(R.id.txt_comp_time, company.getDate().substring(0, company.getDate().indexOf("T")));
                if (isPurchase != null && isPurchase.equals("1")) {
                    holder
                            .setText(R.id.txt_comp_yuanliao, "主要原料:"+yy)
                    ;
                }
                renzheng = (ImageView) holder.getConvertView().findViewById(R.id.img_renzheng);
                tuiguang = (ImageView) holder.getConvertView().findViewById(R.id.img_tuiguang);

                if (company.getCompanyMember() == 1) {
                    renzheng.setVisibility(View.VISIBLE);
                } else {
                    renzheng.setVisibility(View.GONE);
                }
                if (company.getPromotion() == 1) {
                    tuiguang.setVisibility(View.VISIBLE);
                } else {
                    tuiguang.setVisibility(View.GONE);
                }
                gyChanpin = "产品:" + company.getProduct();


                txt_comp_name = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_name);

                txt_comp_add = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_add);
                txt_comp_goods = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_goods);
                txt_comp_yuanliao = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_yuanliao);

                Log.e("<<", "complentity.getCompanyMember()" + company.getCompanyMember());
                Log.e("<<", "complentity.getName()" + company.getName());
                if (keyWords != null && "" != keyWords) {
                    txt_comp_name.setSpecifiedTextsColor(company.getName(), keyWords, Color.RED);
                }
                if (keyWords != null && "" != keyWords) {
                    txt_comp_add.setSpecifiedTextsColor("地址:" + company.getAddress(), keyWords, Color.RED);
                }
                if (keyWords != null && "" != keyWords) {
                    txt_comp_goods.setSpecifiedTextsColor("产品:" + company.getProduct(), keyWords, Color.RED);
                }


            }
        };
        pullToRefreshListView.setAdapter(adapter);
        // Pull-down reloads page 1 and replaces the rows; pull-up requests the next page and
        // appends. For example, after a first page of 10 rows a pull-up posts pageIndex 2 and can
        // grow mlist to 20.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // IsRefresh is set with page 1 so the success handler clears the old rows only
                // after the new ones have arrived.
                page = 1;
                IsRefresh = true;
                GetCompl();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // IsRefresh must be false here, or the appended page would wipe the pages already
                // shown.
                IsRefresh = false;
                page = page + 1;
                GetCompl();

            }
        });


    }

    /**
     * Sets the label only for a non-null, non-empty key and otherwise leaves its current text.
     */
    public void setJin(String key, TextView text) {
        if (key != null && !"".equals(key)) {
            text.setText(key);
        }
    }

    /**
     * Both branches smooth-scroll the inner ListView to pos; the top button uses it with 0.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // 2.2以上使用平滑滚动
            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(pos);
        } else {
            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(pos);
        }
    }

    /**
     * Parses the data string with fastjson and maps each element to Complentity. The text must be
     * a JSON array, otherwise parseArray throws inside GetCompl's success callback.
     */
    public List<Complentity> GetComplData(String data) {
        JSONArray jsonArray = JSONArray.parseArray(data);

        return JSON.parseArray(jsonArray.toJSONString(), Complentity.class);
    }

    /**
     * Same mapping for keyword entries; GetTypeData uses it on the data field of a successful
     * reply.
     */
    public List<HotsBean> GetHotData(String data) {
        JSONArray jsonArray = JSONArray.parseArray(data);

        return JSON.parseArray(jsonArray.toJSONString(), HotsBean.class);
    }

    /**
     * Wraps a picked product name in a HotsBean tagged "sda" and records it in the hot history.
     * The product extra at launch goes through insert1 instead, which tags it "product".
     */
    private void show(String str) {
        HotsBean hot = new HotsBean();
        hot.setHotType("sda");
        hot.setKeyword(str);
        insert(hot);

    }

    /**
     * Moves str to the front of the cached hot list. A new entry is prepended, and index 3 is
     * dropped once the list passes three, so [A,B,C] plus D gives [D,A,B]. A present entry is
     * removed and re-added first, so [A,B,C] plus B gives [B,A,C]. Whether an entry counts as
     * present depends on HotsBean.equals.
     */
    public void insert(HotsBean str) {
        // The cached list, when one exists, replaces the in-memory copy before the update, so
        // changes saved elsewhere under this key are kept.
        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");
        }
        // Only one entry is dropped per insert, so a cached list that was already longer than four
        // stays longer than three after this call.
        if (hots.size() > 0) {
            if (hots.indexOf(str) < 0) {
                hots.add(0, str);
                if (hots.size() > 3) {
                    hots.remove(3);
                }
            } else {
                hots.remove(hots.indexOf(str));
                hots.add(0, str);
            }
        } else {
            hots.add(str);
        }
        Timber.d(hots.size() + "个");
        aCache.putList("AllGoodsSearchHistoryHot", hots);
    }

    /**
     * Same front-of-list update as insert(HotsBean), for an entry built from a product name and
     * tagged "product".
     */
    public void insert1(String str) {
        HotsBean hot = new HotsBean();
        hot.setHotType("product");
        hot.setKeyword(str);
        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");
        }
        if (hots.size() > 0) {
            if (hots.indexOf(hot) < 0) {
                hots.add(0, hot);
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
        aCache.putList("AllGoodsSearchHistoryHot", hots);
    }

    /**
     * Same front-of-list update for an entry tagged "country", named after the element of c at
     * positon; a positon outside c throws IndexOutOfBoundsException.
     */
    public void insert(int positon) {
        HotsBean hot = new HotsBean();
        hot.setHotType("country");
        hot.setKeyword(c.get(positon).getName());
        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {
            hots = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");
        }
        if (hots.size() > 0) {
            if (hots.indexOf(hot) < 0) {
                hots.add(0, hot);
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
        aCache.putList("AllGoodsSearchHistoryHot", hots);
    }


    /**
     * Loads the country list from the bundled country.json asset, then fetches type-1 hot
     * keywords. On a successful reply it builds a keyword/history/country adapter whose taps write
     * to the hot history, and hands that adapter to view1.
     */
    public void getCityList() {
        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {
            history = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");
        }
        // Lines are joined without separators, which keeps the JSON valid because newlines in JSON
        // are only whitespace.
        String result = "";

        try {
            InputStreamReader isr = new InputStreamReader(mContext.getResources().getAssets().open("country.json"));
            BufferedReader bufReader = new BufferedReader(isr);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            c = JSON.parseArray(result, City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Timber.d(history.size() + "个");
        // get hot list
        MyRequest myrequest = new MyRequest();
        myrequest.setUrl(pathHot);
        RequestParams params = new RequestParams();
        // Type 1 selects which keyword list pathHot returns; GetTypeData asks for types 3 to 6
        // through the same endpoint.
        params.addBodyParameter("type", "1");

        Log.e("here", "url:" + params);
        myrequest.setRequestParams(params);
        MyHttp.post(this.mContext, myrequest, new MyListCallback<HotsBean>() {

            @Override
            public void onPress(long total, Boolean isUploading) {

            }

            @Override
            public void onListSuccess(List<HotsBean> list) {

            }

            @Override
            public void onFail(HttpException e) {

            }

            @Override
            public void onSuccess(String t) {
                // The reply body is parsed directly as a JSON array of HotsBean, with no status
                // wrapper, unlike the replies that GetCompl and GetTypeData parse.
                l = JSON.parseArray(t, HotsBean.class);

                ArrayList<String> name = new ArrayList<String>();
                for (HotsBean h : l) {
                    name.add(h.getKeyword());
                }
                com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter adapter =
                        new com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter(mContext, l, history, c);
                // A country tap records that country in the hot history through insert(int), using
                // the tapped position to index c.
                adapter.setOnCityClickListener(new com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int position) {
                        insert(position);

                    }

                    @Override
                    public void onLocateClick() {
                    }
                });

                adapter.setOnCityClickListener(new com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int position) {
                        insert(position);
                    }

                    @Override
                    public void onLocateClick() {
                    }
                });

                // A hot-keyword tap stores the tapped HotsBean as it is, so it keeps whatever
                // hotType the server sent.
                adapter.setOnHotCityClickListener(new com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter.OnHotClickListener() {
                    @Override
                    public void onHotCityClick(HotsBean l1) {
                        insert(l1);
                    }

                    @Override
                    public void onLocateClick() {
                    }
                });

                view1.showForeignCity(adapter);

            }
        }, HotsBean.class);
    }

    /**
     * Entry point that only triggers getCityList.
     */
    public void start() {
        getCityList();
    }

    /**
     * Single click handler for the header, tabs, top button and filter bar, dispatched on the view
     * id.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {


            // The slide-out animation is applied right after finish so the screen leaves in the
            // opposite direction to how openActivity brings screens in.
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            // Supply tab: marks isPurchase "0", reloads from page 1 and installs a row adapter
            // without the material line.
            case R.id.rb_gongying:
                isPurchase = "0";

                mlist.clear();
                // The request is sent before the adapter swap; because the reply arrives
                // asynchronously, the new adapter is the one that gets notified.
                GetCompl();
                adapter = adaptergong = new CommonAdapter<Complentity>(this,
                        R.layout.item_complist, mlist) {
                    @Override
                    public void convert(ViewHolder holder, Complentity company) {


                        holder
                                .setText(R.id.txt_comp_name, company.getName())
                                .setText(R.id.txt_comp_add, "地址:" + company.getAddress())
                                .setText(R.id.txt_comp_goods, "产品:" + (company.getProduct()))

                                .setText(R.id.txt_comp_time, company.getDate().substring(0, company.getDate().indexOf("T")));

                        renzheng = (ImageView) holder.getConvertView().findViewById(R.id.img_renzheng);
                        tuiguang = (ImageView) holder.getConvertView().findViewById(R.id.img_tuiguang);

                        if (company.getCompanyMember() == 1) {


                            renzheng.setVisibility(View.VISIBLE);

                        } else {
                            renzheng.setVisibility(View.GONE);
                        }
                        if (company.getPromotion() == 1) {
                            tuiguang.setVisibility(View.VISIBLE);

                        } else {
                            tuiguang.setVisibility(View.GONE);
                        }
                        gyChanpin = "产品:" + company.getProduct();


                        txt_comp_name = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_name);

                        txt_comp_add = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_add);
                        txt_comp_goods = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_goods);


                        if (getChanpin != null && "" != getChanpin) {
                            txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
                        }

                        Log.e("<<", "complentity.getCompanyMember()" + company.getCompanyMember());
                        Log.e("<<", "complentity.getName()" + company.getName());
                        if (keyWords != null && "" != keyWords) {
                            txt_comp_name.setSpecifiedTextsColor(company.getName(), keyWords, Color.RED);
                        }
                        if (keyWords != null && "" != keyWords) {
                            txt_comp_add.setSpecifiedTextsColor("地址:" + company.getAddress(), keyWords, Color.RED);
                        }
                        if (keyWords != null && "" != keyWords) {
                            txt_comp_goods.setSpecifiedTextsColor("产品:" + company.getProduct(), keyWords, Color.RED);
                        }
                    }
                };

                pullToRefreshListView.setAdapter(adaptergong);
                dd1.setVisibility(View.VISIBLE);
                dd2.setVisibility(View.INVISIBLE);
                eee.setVisibility(View.VISIBLE);
                break;
            // Purchase tab: requires a logged-in user with level 4. Either failing check resets
            // the tab text to black and returns, leaving isPurchase, the list and the adapter
            // unchanged.
            case R.id.rb_caigou:
                if (!BaseApplication.isLogin) {
                    rb_caigou.setTextColor(Color.BLACK);
                    openActivity(LoginActivity.class);

                    return;
                }
                if (BaseApplication.level != 4) {
                    rb_caigou.setTextColor(Color.BLACK);
                    Toast.makeText(this, "抱歉,你的权限不足详情请致电400-000-0000", Toast.LENGTH_LONG).show();
                    return;
                    
                } else {
                    Log.e("BaseApplication.level",
                    
                            "BaseApplication.level" + BaseApplication.level);
                    dd2.setVisibility(View.VISIBLE);
                    dd1.setVisibility(View.INVISIBLE);
                    eee.setVisibility(View.VISIBLE);
                    // Set before GetCompl so the request and the material-line check both see the
                    // purchase tab.
                    isPurchase = "1";

                    mlist.clear();
                    GetCompl();
                }
                // Reached only when both checks pass, because each failure branch returns above.
                adapter = adaptercai = new CommonAdapter<Complentity>(this, R.layout.item_complist1, mlist) {
                    @Override
                    public void convert(ViewHolder holder, Complentity company) {

                        if (company.getMaterial() == null) {
                            yy = "";
                        } else {
                            yy = company.getMaterial();
                        }
                        holder
                                .setText(R.id.txt_comp_name, company.getName())
                                .setText(R.id.txt_comp_add, "地址:" + company.getAddress())
                                .setText(R.id.txt_comp_goods, "产品:" + (company.getProduct()))

                                .setText(R.id.txt_comp_time, company.getDate().substring(0, company.getDate().indexOf("T")));
                        // The material line is shown only while isPurchase is "1", which this tab
                        // has just set.
                        if (isPurchase != null && isPurchase.equals("1")) {
                            holder
                                    .setText(R.id.txt_comp_yuanliao, "主要原料:" + yy)
                            ;
                        }
                        renzheng = (ImageView) holder.getConvertView().findViewById(R.id.img_renzheng);
                        tuiguang = (ImageView) holder.getConvertView().findViewById(R.id.img_tuiguang);

                        if (company.getCompanyMember() == 1) {


                            renzheng.setVisibility(View.VISIBLE);

                        } else {
                            renzheng.setVisibility(View.GONE);
                        }
                        if (company.getPromotion() == 1) {
                            tuiguang.setVisibility(View.VISIBLE);

                        } else {
                            tuiguang.setVisibility(View.GONE);
                        }

                        gyChanpin = "产品:" + company.getProduct();
                        cgYuanliao = "主要原料:" + yy;


                        txt_comp_name = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_name);

                        txt_comp_add = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_add);
                        txt_comp_goods = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_goods);
                        txt_comp_yuanliao = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_yuanliao);


                        if (getChanpin != null && "" != getChanpin) {
                            txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
                        }
                        if (getChanpin != null && "" != getChanpin) {
                            txt_comp_yuanliao.setSpecifiedTextsColor(cgYuanliao, getChanpin, Color.RED);
                        }
                        Log.e("<<", "complentity.getCompanyMember()" + company.getCompanyMember());
                        Log.e("<<", "complentity.getName()" + company.getName());
                        if (keyWords != null && "" != keyWords) {
                            txt_comp_name.setSpecifiedTextsColor(company.getName(), keyWords, Color.RED);
                        }
                        if (keyWords != null && "" != keyWords) {
                            txt_comp_add.setSpecifiedTextsColor("地址:" + company.getAddress(), keyWords, Color.RED);
                        }
                        if (keyWords != null && "" != keyWords) {
                            txt_comp_goods.setSpecifiedTextsColor("产品:" + company.getProduct(), keyWords, Color.RED);
                        }

                    }
                };

                pullToRefreshListView.setAdapter(adaptercai);

                break;
            // Smooth-scrolls the company list back to its first row.
            case R.id.top_btn:
                setListViewPos(0);
                break;
            // Empties the search box and hides its clear button, the empty view and the result
            // list.
            case R.id.iv_search_clear:

                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);

                break;



            // Each filter cell opens its picker activity with request code 0.
            case R.id.click1:
                startActivityForResult(new Intent(this, DiquActivity.class), 0);

                break;
            case R.id.click2:
                startActivityForResult(new Intent(this, SelectTypeActivity.class), 0);
                break;

            case R.id.click3:
                startActivityForResult(new Intent(this, SelectModeAvtivity.class), 0);
                break;
            case R.id.click4:
                startActivityForResult(new Intent(this, SelectGoodsActivity.class), 0);
                break;

        }
    }

    /**
     * Builds and shows a full-screen popup under v for choosing a product. The popup has four
     * category tabs, each loading goods from its own DBManager and fetching keywords through
     * GetTypeData, a letter bar to jump through the goods list, and a row that clears the product
     * filter.
     */
    public void getPopupwindow1(Activity activity, View v,
                                LinkedHashMap<String, Integer> hotTypeStr,
                                LinkedHashMap<String, Integer> hotTypes) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_list_addre_wai,
                null, false);

        // The popup is created focusable, so it takes touches and key events while it is open.
        popupWindow1 = new PopupWindow(menuView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(false);
        // 设置好参数之后再show
        popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1.showAsDropDown(v);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The rest of the window is dimmed to 0.7 alpha while the popup is open; the dismiss
        // listener restores it to 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // Restoring alpha in the dismiss listener also covers dismissals triggered by the tap
        // handlers below.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });

        txt_naihuo = (RadioButton) menuView.findViewById(R.id.txt_naihuo);
        txt_naihuo.setOnClickListener(this);

        txt_naicai = (RadioButton) menuView.findViewById(R.id.txt_naicai);
        txt_naicai.setOnClickListener(this);

        txt_yejin = (RadioButton) menuView.findViewById(R.id.txt_yejin);
        txt_yejin.setOnClickListener(this);

        txt_shengchan = (RadioButton) menuView.findViewById(R.id.txt_shengchan);
        txt_shengchan.setOnClickListener(this);
        rg_chanpin = (RadioGroup) menuView.findViewById(R.id.rg_chanpin);
        mListView = (ListView) menuView.findViewById(R.id.listview_all_city);
        aa = (RelativeLayout) menuView.findViewById(R.id.aa);

        mListView.setOnItemClickListener(this);
        be1 = (TextView) menuView.findViewById(R.id.be1);
        be2 = (TextView) menuView.findViewById(R.id.be2);
        be3 = (TextView) menuView.findViewById(R.id.be3);
        be4 = (TextView) menuView.findViewById(R.id.be4);
        aCache = ACache.get(activity);
        TextView dialogText = (TextView) menuView.findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) menuView.findViewById(R.id.side_letter_bar);
        // A letter tap scrolls the goods list to the position that the current mCityAdapter
        // reports for that letter.
        mLetterBar.setOverlay(dialogText);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);

            }
        });

        // 拷贝数据库
        dbManager1 = new DBManager1(this);
        // Copies the first category's database and loads its goods before the first keyword
        // request, so the adapter built in GetTypeData's reply pairs type 3 with the matching
        // goods.
        dbManager1.copyDBFile();
        mAllCities = dbManager1.getAllGoods();

        be1.setVisibility(View.VISIBLE);
        GetTypeData(3);
        // The clear row drops the product filter and resets its label. It hides the
        // supply/purchase switch, reloads from page 1 and closes the popup.
        aa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dd1.setVisibility(View.GONE);
                dd2.setVisibility(View.GONE);
                gongcai.setVisibility(View.GONE);

                getChanpin = "";
                txt_chanpin.setText("全部产品");
                mlist.clear();
                GetCompl();
                if(popupWindow1 != null && popupWindow1.isShowing()){
                    popupWindow1.dismiss();
                }
            }
        });
        // Each category tab shows its own marker, hides the other three, reloads goods from its
        // own DBManager and fetches its keyword type: txt_naihuo uses DBManager1 and 3, txt_naicai
        // uses DBManager2 and 4, txt_yejin uses DBManager3 and 5, and txt_shengchan uses
        // DBManager4 and 6.
        txt_naihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                be1.setVisibility(View.VISIBLE);
                be2.setVisibility(View.INVISIBLE);
                be3.setVisibility(View.INVISIBLE);
                be4.setVisibility(View.INVISIBLE);

                // mAllCities is replaced before GetTypeData so that its reply builds the adapter
                // from this tab's goods, and goods taps index the same list.
                dbManager1 = new DBManager1(CompanyList.this);
                dbManager1.copyDBFile();
                mAllCities = dbManager1.getAllGoods();
                GetTypeData(3);
                Log.e("///", "txt_naihuo");
            }
        });
        txt_naicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                be2.setVisibility(View.VISIBLE);
                be1.setVisibility(View.INVISIBLE);
                be3.setVisibility(View.INVISIBLE);
                be4.setVisibility(View.INVISIBLE);
                dbManager2 = new DBManager2(CompanyList.this);
                dbManager2.copyDBFile();
                mAllCities = dbManager2.getAllGoods();
                GetTypeData(4);
            }
        });
        txt_yejin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                be3.setVisibility(View.VISIBLE);
                be1.setVisibility(View.INVISIBLE);
                be2.setVisibility(View.INVISIBLE);
                be4.setVisibility(View.INVISIBLE);
                dbManager3 = new DBManager3(CompanyList.this);
                dbManager3.copyDBFile();
                mAllCities = dbManager3.getAllGoods();
                GetTypeData(5);
            }
        });
        txt_shengchan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                be4.setVisibility(View.VISIBLE);
                be1.setVisibility(View.INVISIBLE);
                be2.setVisibility(View.INVISIBLE);
                be3.setVisibility(View.INVISIBLE);
                dbManager4 = new DBManager4(CompanyList.this);
                dbManager4.copyDBFile();
                mAllCities = dbManager4.getAllGoods();
                GetTypeData(6);
            }
        });
    }

    /**
     * Category markers inside the popup; each category tab makes its own marker visible and the
     * other three invisible.
     */
    private TextView be1, be2, be3, be4;


    /**
     * Posts the current filters, tab and page, then merges the returned companies into mlist and
     * refreshes the current adapter. When the result has fewer than 10 rows in total, paging is
     * turned off. A non-success reply other than the no-more-data message empties the list.
     */
    private void GetCompl() {
        if (mlist.isEmpty()) {
            // a cleared list (a new search or filter) starts again at page 1, and pages again
            page = 1;
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        // A new cancelable progress dialog for each call, dismissed in both callbacks; cancelling
        // the dialog does not stop the request.
        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true); //允许用户取消
        dialog.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Every filter is posted even when it is null. pageSize is fixed at 10, which is also the
        // row count used below to decide whether more pages exist.
        params.addBodyParameter("keyword", keyWords);
        params.addBodyParameter("country", getGuowai);
        params.addBodyParameter("province", getProvince);
        params.addBodyParameter("city", getCity);
        params.addBodyParameter("county", getCounty);
        params.addBodyParameter("product", getChanpin);
        params.addBodyParameter("type", getLeixing);
        params.addBodyParameter("model", getMoshi);
        params.addBodyParameter("hotType", getHotType);
        params.addBodyParameter("isPurchase", isPurchase);
        params.addBodyParameter("compid", "" + BaseApplication.UserId);
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        params.addBodyParameter("pageIndex", "" + page);
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("srcVal", "ANDROID");
        // Console trace of the values being posted; getComid and getRcode print their empty
        // defaults, not the ids actually sent.
        System.out.print("keyWords:" + keyWords);
        System.out.print("getGuowai:" + getGuowai);
        System.out.print("getProvince:" + getProvince);
        System.out.print("getCity:" + getCity);
        System.out.print("getCounty:" + getCounty);
        System.out.print("getChanpin:" + getChanpin);
        System.out.print("getLeixing:" + getLeixing);
        System.out.print("getMoshi:" + getMoshi);
        System.out.print("getHotType:" + getHotType);
        System.out.print("isPurchase:" + isPurchase);
        System.out.print("getComid:" + getComid);
        System.out.print("getRcode:" + getRcode);
        System.out.print("page:" + page);
        System.out.print("keyWords:" + keyWords);

        httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A reply with a null body is reported as a server connection failure.
                        if (responseInfo.result != null) {

                            System.out.println(responseInfo.result);
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String msg = JSON.parseObject(responseInfo.result).getString("Msg");
                            if ("success".equals(status)) {
                                toTopBtn.setVisibility(View.VISIBLE);
                                String data = JSON.parseObject(responseInfo.result).getString("data");
                                // A success status without a data field leaves mlist and the
                                // paging mode as they were.
                                if (data != null) {

                                    List<Complentity> list1 = GetComplData(data);
                                    Log.e("<<<", "有数据吗lit1的长度:" + list1.size());
                                    // On pull-down the old rows are cleared only now, after the
                                    // new page has parsed, so a failed reload leaves the previous
                                    // rows on screen.
                                    if (IsRefresh) {
                                        mlist.clear();

                                        Log.e("<<<", "list清空了吗?list=" + mlist.size());
                                    }
                                    mlist.addAll(list1);
                                    Log.e("<<<", "有数据吗list的长度:" + mlist.size());
                                    adapter.notifyDataSetChanged();
                                    // Paging stops when the total row count is below 10. For
                                    // example, a first page of 7 rows disables pull-up, while a
                                    // first page of 10 keeps it. After page 2 the total is at
                                    // least 10, so further pulls continue until the server answers
                                    // with its no-more-data message.
                                    if (mlist.size() < 10) {
                                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    }

                                }

                                // The empty view is attached after the rows are set, so it appears
                                // only when mlist is still empty.
                                pullToRefreshListView.setEmptyView(relativeLayout2);


                            } else {
                                // The no-more-data answer keeps the rows already loaded. Any other
                                // non-success message hides the top button, empties the list,
                                // posts type 0 to pathHot and shows the empty view.
                                if (!"没有更多数据了".equals(msg)) {
                                    toTopBtn.setVisibility(View.GONE);
                                    mlist.clear();
                                    adapter.notifyDataSetChanged();
                                    MyRequest myrequest = new MyRequest();
                                    myrequest.setUrl(pathHot);
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter("type", "0");

                                    myrequest.setRequestParams(params);
                                    MyHttp.post(mContext, myrequest, new MyListCallback<HotsBean>() {

                                        @Override
                                        public void onPress(long total, Boolean isUploading) {

                                        }

                                        @Override
                                        public void onListSuccess(List<HotsBean> list) {

                                        }

                                        @Override
                                        public void onFail(HttpException e) {

                                        }

                                        @Override
                                        public void onSuccess(String t) {

                                        }
                                    }, HotsBean.class);
                                    pullToRefreshListView.setEmptyView(relativeLayout2);

                                }


                            }

                        } else {
                            // The connection-failure dialog is built and not kept.
                            MyDialog myDialog = new MyDialog(CompanyList.this, "无法连接服务器");
                        }
                        // Ends the pull indicator after every reply, successful or not, so the
                        // list can be pulled again.
                        pullToRefreshListView.onRefreshComplete();
                        System.out.println("@@@@@@@没有数据" + responseInfo.result);
                    }

                    // A transport error ends the pull indicator, closes the dialog and reports a
                    // connection failure, leaving mlist untouched.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pullToRefreshListView.onRefreshComplete();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        System.out.println("@@@@@@@@@error" + error);
                        MyDialog myDialog = new MyDialog(CompanyList.this, "无法连接服务器");
                    }
                });


    }

    /**
     * Posts type1 to pathHot. On a successful reply it builds the popup's keyword adapter from the
     * returned keywords, the cached history and mAllCities. A goods tap or a hot-keyword tap then
     * sets the product filter, closes the popup, records the pick, reloads from page 1 and
     * installs a fresh row adapter.
     */
    public void GetTypeData(int type1) {
        // History is re-read from the cache so that picks recorded since the last request appear
        // in the new adapter.
        if (aCache.getAsList("AllGoodsSearchHistoryHot") != null) {
            history = (ArrayList<HotsBean>) aCache.getAsList("AllGoodsSearchHistoryHot");
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type1 + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, pathHot, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Timber.d(responseInfo.result);
                        if (responseInfo.result != null) {

                            System.out.println(responseInfo.result);
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String msg = JSON.parseObject(responseInfo.result).getString("Msg");

                            // A non-success status shows the server's Msg in a dialog and keeps
                            // the previous adapter.
                            if ("success".equals(status)) {
                                String data2 = JSON.parseObject(responseInfo.result).getString("data");

                                if (data2 != null) {
                                    listHot3 = GetHotData(data2);
                                    Log.e("<<<", "有数据吗lit1的长度:" + listHot3.size());

                                    // The adapter receives mAllCities as it stands when the reply
                                    // arrives, so a tab clicked after this request but before its
                                    // reply pairs the older keywords with the newer goods.
                                    mCityAdapter = new com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter(CompanyList.this, listHot3, history, mAllCities);
                                    mListView.setAdapter(mCityAdapter);
                                    mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                                        @Override
                                        public void onCityClick(final int position) {
                                            // The popup is closed first so the list and its filter
                                            // labels are visible while the reload runs.
                                            if(popupWindow1 != null && popupWindow1.isShowing()){
                                                popupWindow1.dismiss();
                                            }
                                            // The tapped position indexes mAllCities directly and
                                            // the name is trimmed, so surrounding spaces in the
                                            // database text do not reach the filter or the
                                            // history.
                                            show(mAllCities.get(position).getName().trim());


                                            chooseGoods = mAllCities.get(position).getName().trim();
                                            getChanpin = chooseGoods;
                                            txt_chanpin.setText(getChanpin);

                                            // Clearing mlist makes GetCompl start again at page 1
                                            // for the new product.
                                            mlist.clear();
                                            GetCompl();

                                            gongcai.setVisibility(View.VISIBLE);
                                            if(dd2.getVisibility()!=View.VISIBLE){

                                                dd1.setVisibility(View.VISIBLE);
                                            }
                                            eee.setVisibility(View.VISIBLE);
                                            // A fresh default-layout adapter over mlist, assigned
                                            // to adapter so that GetCompl's reply notifies it.
                                            // This binding colours the product filter only in the
                                            // product line.
                                            adapter = new CommonAdapter<Complentity>(CompanyList.this, R.layout.item_complist, mlist) {
                                                @Override
                                                public void convert(ViewHolder holder, Complentity company) {
                                                    if (company.getMaterial()==null){
                                                        yy="";
                                                    }else  {
                                                        yy=company.getMaterial();
                                                    }

                                                    holder
                                                            .setText(R.id.txt_comp_name, company.getName())
                                                            .setText(R.id.txt_comp_add, "地址:" + company.getAddress())
                                                            .setText(R.id.txt_comp_goods, "产品:" + (company.getProduct()))
                                                            .setText(R.id.txt_comp_time, company.getDate().substring(0, company.getDate().indexOf("T")));


                                                    if(isPurchase!=null &&isPurchase.equals("1")){
                                                        holder
                                                                .setText(R.id.txt_comp_yuanliao, "主要原料:"+yy)
                                                        ;
                                                    }
                                                    renzheng = (ImageView) holder.getConvertView().findViewById(R.id.img_renzheng);
                                                    tuiguang = (ImageView) holder.getConvertView().findViewById(R.id.img_tuiguang);

                                                    if (company.getCompanyMember() == 1) {

                                                        renzheng.setVisibility(View.VISIBLE);

                                                    } else {
                                                        renzheng.setVisibility(View.GONE);
                                                    }
                                                    if (company.getPromotion() == 1) {
                                                        tuiguang.setVisibility(View.VISIBLE);

                                                    } else {
                                                        tuiguang.setVisibility(View.GONE);
                                                    }
                                                    gyChanpin = "产品:" + company.getProduct();
                                                    txt_comp_name = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_name);

                                                    txt_comp_add = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_add);
                                                    txt_comp_goods = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_goods);
                                                    txt_comp_yuanliao = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_yuanliao);

                                                    if (getChanpin != null && "" != getChanpin) {
                                                        txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
                                                    }
                                                    Log.e("<<", "complentity.getCompanyMember()" + company.getCompanyMember());
                                                    Log.e("<<", "complentity.getName()" + company.getName());
                                                    if (keyWords != null && "" != keyWords) {
                                                        txt_comp_name.setSpecifiedTextsColor(company.getName(), keyWords, Color.RED);
                                                    }
                                                    if (keyWords != null && "" != keyWords) {
                                                        txt_comp_add.setSpecifiedTextsColor("地址:" + company.getAddress(), keyWords, Color.RED);
                                                    }
                                                    if (keyWords != null && "" != keyWords) {
                                                        txt_comp_goods.setSpecifiedTextsColor("产品:" + company.getProduct(), keyWords, Color.RED);
                                                    }
                                                }
                                            };
                                            pullToRefreshListView.setAdapter(adapter);

                                        }

                                    });


                                    // Hot-keyword taps follow the same steps as goods taps, using
                                    // the keyword text instead of a goods name.
                                    mCityAdapter.setOnHotCityClickListener(new CityListAdapter.OnHotClickListener() {
                                        @Override
                                        public void onHotCityClick(HotsBean city) {

                                            if(popupWindow1 != null && popupWindow1.isShowing()){
                                                popupWindow1.dismiss();
                                            }

                                            // The untrimmed keyword goes into the history while
                                            // the trimmed one becomes the filter, so the two can
                                            // differ by surrounding spaces.
                                            show(city.getKeyword());


                                            chooseGoods = city.getKeyword().trim();
                                            getChanpin = chooseGoods;

                                            txt_chanpin.setText(getChanpin);

                                            mlist.clear();
                                            GetCompl();

                                            gongcai.setVisibility(View.VISIBLE);
                                            if(dd2.getVisibility()!=View.VISIBLE){

                                                dd1.setVisibility(View.VISIBLE);
                                            }
                                            eee.setVisibility(View.VISIBLE);
                                            adapter = new CommonAdapter<Complentity>(CompanyList.this, R.layout.item_complist, mlist) {
                                                @Override
                                                public void convert(ViewHolder holder, Complentity company) {
                                                    if (company.getMaterial()==null){
                                                        yy="";
                                                    }else  {
                                                        yy=company.getMaterial();
                                                    }

                                                    holder
                                                            .setText(R.id.txt_comp_name, company.getName())
                                                            .setText(R.id.txt_comp_add, "地址:" + company.getAddress())
                                                            .setText(R.id.txt_comp_goods, "产品:" + (company.getProduct()))
                                                            .setText(R.id.txt_comp_time, company.getDate().substring(0, company.getDate().indexOf("T")));


                                                    if(isPurchase!=null &&isPurchase.equals("1")){
                                                        holder
                                                                .setText(R.id.txt_comp_yuanliao, "主要原料:"+yy)
                                                        ;
                                                    }
                                                    renzheng = (ImageView) holder.getConvertView().findViewById(R.id.img_renzheng);
                                                    tuiguang = (ImageView) holder.getConvertView().findViewById(R.id.img_tuiguang);

                                                    if (company.getCompanyMember() == 1) {

                                                        renzheng.setVisibility(View.VISIBLE);

                                                    } else {
                                                        renzheng.setVisibility(View.GONE);
                                                    }
                                                    if (company.getPromotion() == 1) {
                                                        tuiguang.setVisibility(View.VISIBLE);

                                                    } else {
                                                        tuiguang.setVisibility(View.GONE);
                                                    }
                                                    gyChanpin = "产品:" + company.getProduct();
                                                    txt_comp_name = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_name);

                                                    txt_comp_add = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_add);
                                                    txt_comp_goods = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_goods);
                                                    txt_comp_yuanliao = (MyTextView) holder.getConvertView().findViewById(R.id.txt_comp_yuanliao);

                                                    if (getChanpin != null && "" != getChanpin) {
                                                        txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
                                                    }
                                                    Log.e("<<", "complentity.getCompanyMember()" + company.getCompanyMember());
                                                    Log.e("<<", "complentity.getName()" + company.getName());
                                                    if (keyWords != null && "" != keyWords) {
                                                        txt_comp_name.setSpecifiedTextsColor(company.getName(), keyWords, Color.RED);
                                                    }
                                                    if (keyWords != null && "" != keyWords) {
                                                        txt_comp_add.setSpecifiedTextsColor("地址:" + company.getAddress(), keyWords, Color.RED);
                                                    }
                                                    if (keyWords != null && "" != keyWords) {
                                                        txt_comp_goods.setSpecifiedTextsColor("产品:" + company.getProduct(), keyWords, Color.RED);
                                                    }
                                                }
                                            };
                                            pullToRefreshListView.setAdapter(adapter);
                                        }


                                    });
                                }


                            } else {

                                // The server's Msg text is shown as is in a dialog.
                                MyDialog myDialog = new MyDialog(CompanyList.this, msg);


                            }


                        } else {
                            MyDialog myDialog = new MyDialog(CompanyList.this, "无法连接服务器");
                        }
                        mCityAdapter.notifyDataSetChanged();
                        System.out.println("@@@@@@@@@@@@@@@" + responseInfo.result);
                    }

                    // A transport failure shows the connection dialog and leaves the previous
                    // keyword adapter in the popup list.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyDialog myDialog = new MyDialog(CompanyList.this, "无法连接服务器");

                        System.out.println("@@@@@@@@@@@@@@@  e " + error);


                    }
                });


    }





    /**
     * String-list adapter behind the keyboard history dropdown; each getView inflates an
     * item_searchresult row and sets its text from arrayList.
     */
    class SearchResultAdapter extends BaseAdapter {
        private ArrayList<String> arrayList;
        private Context mContext;

        public SearchResultAdapter(ArrayList<String> arrayList) {
            this.arrayList = arrayList;
        }


        @Override
        public int getCount() {
            // A null list reports zero rows, so the ListView shows nothing instead of calling
            // getItem.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //接下来加载view
            View view1 = LayoutInflater.from(CompanyList.this).inflate(R.layout.item_searchresult, null);
            TextView txt_name = (TextView) view1.findViewById(R.id.txt_name);
            txt_name.setText(arrayList.get(i));

            return view1;
        }
    }

    /**
     * Unregisters from EventBus, pairing the register call in onCreate, so no event reaches this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The i - 1 offset assumes one header row ahead of the data in the pull-to-refresh list. For
     * example, tapping the first company gives i = 1 and reads mlist.get(0); its id and name are
     * passed to IssueCompanyActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Bundle bundle = new Bundle();
        bundle.putInt("id", mlist.get(i - 1).getId());
        bundle.putString("title", mlist.get(i - 1).getName());
        openActivity(IssueCompanyActivity.class, bundle);
    }

    /**
     * Like the base version, but it applies a slide-in animation and copies the bundle only when
     * one is given.
     */
    @Override
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }

        startActivity(intent);//跳转页面
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Country pick: clears the domestic region fields and the rows. "不限" maps to an empty country,
     * and any other text becomes the country filter; it then reloads from page 1 and scrolls to
     * the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(final UserEvent event) {

        mlist.clear();
        getProvince = "";
        getCity = "";
        getCounty = "";


        txt_diqu.setText(event.getText());
        // The label keeps the picked text, while the value posted for "不限" is empty.
        if ("不限".equals(event.getText())) {
            getGuowai = "";
        } else {
            getGuowai = event.getText().toString();
        }

        // The static flag on CityListAdapter2 forces the unrestricted choice and is reset to "no"
        // here, so it takes effect for one event only.
        if ("yes".equals(CityListAdapter2.BuXianTrue)) {

            CityListAdapter2.BuXianTrue = "no";

            txt_diqu.setText("不限");
            getGuowai = "";
        }
        // Called after mlist.clear(), so page resets to 1.
        GetCompl();

        pullToRefreshListView.getRefreshableView().setSelection(0);
    }

    /**
     * Domestic region pick: clears the country, replaces province, city and county with the
     * event's values, and reloads from page 1. A null text shows "不限" on the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent2(final UserEvent2 event) {
        getGuowai = "";
        getProvince = "";
        getCity = "";
        getCounty = "";
        mlist.clear();
        getGuonei = event.getText();
        txt_diqu.setText(getGuonei);
        if (getGuonei == null) {
            getGuonei = "不限";
            txt_diqu.setText(getGuonei);
        }

        // The fields are blanked above and then overwritten here, so a null from the event stays
        // null in the request rather than keeping an earlier region.
        getProvince = event.getProvince();
        Log.e("<<<getProvince", "getProvince:" + getProvince);
        getCity = event.getCity();
        Log.e("<<<getCity", "getCity:" + getCity);
        getCounty = event.getCounty();
        Log.e("<<<getCounty", "getCounty:" + getCounty);
        GetCompl();
        pullToRefreshListView.getRefreshableView().setSelection(0);
    }

    /**
     * Product pick: sets the product filter from the event text. For a real product it shows the
     * supply/purchase switch and its labels. For empty text or "全部产品" it resets the label and
     * hides them. It then reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent1(final UserEvent5 event) {
        mlist.clear();
        txt_chanpin.setText(event.getText());
        getChanpin = event.getText().toString();
        // Only a non-empty value other than "全部产品" shows the switch; dd1 is shown only when dd2 is
        // not already visible, which keeps the purchase tab's label if that tab is active.
        if (!"".equals(getChanpin) && getChanpin != null && !"全部产品".equals(getChanpin)) {
            ddd.setVisibility(View.VISIBLE);
            gongcai.setVisibility(View.VISIBLE);
            eee.setVisibility(View.VISIBLE);
            if(dd2.getVisibility()!=View.VISIBLE){
                dd1.setVisibility(View.VISIBLE);
            }
        } else {
            // In this branch getChanpin keeps the event text; only the label and the switch views
            // are reset.
            txt_chanpin.setText("全部产品");
            gongcai.setVisibility(View.GONE);
            eee.setVisibility(View.GONE);
            ddd.setVisibility(View.GONE);

        }
        Log.e("<<<<", "getChanpin" + getChanpin);
        GetCompl();
        pullToRefreshListView.getRefreshableView().setSelection(0);
    }


    /**
     * Type pick: an empty value is sent as empty while the label shows "不限"; it reloads from page
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent3(final UserEvent3 event) {
        mlist.clear();
        txt_leixing.setText(event.getText());
        getLeixing = event.getText();

        if ("".equals(getLeixing)) {
            txt_leixing.setText("不限");
        }

        GetCompl();
        pullToRefreshListView.getRefreshableView().setSelection(0);
    }

    /**
     * Mode pick, handled the same way as the type pick: an empty value shows "不限" and the list
     * reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent4(final UserEvent4 event) {
        mlist.clear();
        txt_moshi.setText(event.getText());
        getMoshi = event.getText();
        if ("".equals(getMoshi)) {
            txt_moshi.setText("不限");
        }
        GetCompl();
        pullToRefreshListView.getRefreshableView().setSelection(0);
    }




    /**
     * Keeps the typed keywords under "history", most recent first, with the same move-to-front
     * rule as insert(HotsBean). For example, ["a","b","c"] plus "d" gives ["d","a","b"]. Matching
     * uses String.equals, so keywords that differ only in case are separate entries.
     */
    public void insert(String str) {
        if (aCache.getAsList("history") != null) {
            hotKey = (ArrayList<String>) aCache.getAsList("history");
        }
        if (hotKey.size() > 0) {
            if (hotKey.indexOf(str) < 0) {
                hotKey.add(0, str);
                if (hotKey.size() > 3) {
                    hotKey.remove(3);
                }
            } else {
                hotKey.remove(hotKey.indexOf(str));
                hotKey.add(0, str);
            }
        } else {
            hotKey.add(str);
        }
        Timber.d(hotKey.size() + "个");
        aCache.putList("history", hotKey);
    }


    /**
     * Reads the resource id of status_bar_height from the platform's internal dimen class by
     * reflection, then converts it to pixels. Any failure along the way is printed and returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // With a result of 0, the layout listener treats any hidden height above 0 as an open
            // keyboard.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on every layout pass of layout_main. It tells whether the soft keyboard is up from how
     * much of the window is hidden, shows the cached keyword history when the keyboard opens and
     * hides it when the keyboard closes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            layout_main.getWindowVisibleDisplayFrame(r);
            // Hidden height is the root view's height minus the visible frame. For example, a
            // 1920-pixel root with a visible frame from 72 to 1920 hides 72 pixels, which is only
            // the status bar. With the keyboard up and the frame ending at 1100, it hides 892
            // pixels.
            int screenHeight = layout_main.getRootView().getHeight() - (r.bottom - r.top);

            // Continuing that example with a status bar of 72, the first keyboard opening records
            // 892 - 72 = 820 pixels, and later passes leave the value alone.
            if (keyboardHeight == 0 && screenHeight > statusBarHeight) {
                keyboardHeight = screenHeight - statusBarHeight;
            }

            // Acts only on changes of state, so repeated layout passes while the keyboard stays
            // open or stays closed do nothing.
            if (isShowKeyboard) {
                if (screenHeight <= statusBarHeight) {

                    isShowKeyboard = false;

                    if (ls_history != null) {
                        ls_history.setVisibility(View.GONE);
                    }
                }
            } else {
                // On opening, the list is filled from the cache as it stands now, so keywords
                // searched since the last opening appear.
                if (screenHeight > statusBarHeight) {
                    isShowKeyboard = true;
                    // Nothing is shown when the history is missing or empty; ls_history then stays
                    // null until a later opening finds entries.
                    final ArrayList<String> array = (ArrayList<String>) aCache.getAsList("history");
                    if (array != null && array.size() > 0) {
                        ls_history = (ListView) CompanyList.this.findViewById(R.id.list_hoisty);
                        ls_history.setVisibility(View.VISIBLE);
                        SearchResultAdapter adapter = new SearchResultAdapter(array);
                        ls_history.setAdapter(adapter);
                        // Picking a past keyword puts it in the search title, sets it as the
                        // keyword filter and reloads from page 1; it does not update the history
                        // order.
                        ls_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                blSearchTitle.setKeyWord(array.get(i));
                                keyWords = array.get(i);
                                ls_history.setVisibility(View.GONE);
                                mlist.clear();
                                GetCompl();

                            }
                        });


                    }
                }
            }
        }
    };
}
