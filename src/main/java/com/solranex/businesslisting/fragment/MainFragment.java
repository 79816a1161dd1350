/*
 * Builds the home screen: it inflates one layout, wires its click targets, and fills it from a
 * single POST whose JSON response is split into top items, hot items, advertisements, recommended
 * companies and hot-search keywords. Each section is kept in a field, and the grid and list
 * adapters are built over those same field objects, so a position in a view matches a position in
 * the list that the click handlers read. A scroll listener moves the search bar between two
 * containers so it stays reachable once the page scrolls past it. Most clicks open a company
 * detail screen with an int "id", or a company list screen with a "valus" string, sometimes after
 * setting a static category number on that list screen. A second request can refresh only the
 * keyword list, in place.
 */
package com.solranex.businesslisting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.IssueCompanyActivity;
import com.solranex.businesslisting.QuanWeiListActivity;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.Home;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.utils.DisplayUtils;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.view.VipView;
import com.solranex.businesslisting.widget.MyGridView;
import com.solranex.businesslisting.widget.MyListView;
import com.solranex.businesslisting.widget.MyScrollView;
import com.solranex.businesslisting.widget.ScrollViewListener;
import com.solranex.businesslisting.widgets.ImageCycleView;
import com.solranex.businesslisting.widgets.MyDialog;
import com.solranex.businesslisting.MyTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 首页
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back;
     * both sides must use the same key or getString returns null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Recommended-company list; its rows come from MyAdapter over recommendBeenList, and its item
     * clicks index that same list by position.
     */
    private MyListView listViewMain;
    /**
     * Whole parsed response; in this class it is only used to check that the data part exists
     * before the lists are cleared.
     */
    private Home home;
    /**
     * Backs tv_one to tv_six: entry i fills the i-th text view and supplies the id opened when
     * that view is clicked.
     */
    private List<Home.DataBean.TopBean> topBeenList = new ArrayList<>();
    /**
     * Backs the six tv_paihang_* views the same way topBeenList backs tv_one to tv_six.
     */
    private List<Home.DataBean.HotBean> hotBeenList = new ArrayList<>();
    private List<Home.DataBean.RecommendBean> recommendBeenList = new ArrayList<>();
    /**
     * Parallel to mImageUrl: entry i supplies the click target for carousel image i, so both lists
     * must be filled in the same order.
     */
    private List<Home.DataBean.AdvertisementBean> advertisements = new ArrayList<Home.DataBean.AdvertisementBean>();
    /**
     * Keywords for the grid; the grid adapter and the grid click handler both read this list by
     * position, and getHotSearch refills it in place.
     */
    private List<String> hotSearchList = new ArrayList<>();
    /**
     * Its scroll offset decides which of the two holders currently contains the search bar.
     */
    private MyScrollView scrollViewMain; // 滚动的父容器
    private ImageCycleView ad_view;//滑动图片
    /**
     * Image addresses handed to ad_view; unlike the other lists it is never reassigned, only
     * cleared and appended to, so it must be cleared before each refill.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    private LinearLayout rl_zhuangbei;//装备
    private MyTextView tv_one;
    private LinearLayout rl_yejin;
    /**
     * The search bar view itself, moved between the relativeLayoutSearchs and
     * relativeLayoutSearch2 holders as the page scrolls.
     */
    private RelativeLayout relativeLayoutSearch;
    private RelativeLayout relativeLayoutSearch2;
    private RelativeLayout relativeLayoutSearchs;
    private MyTextView tv_three;
    private MyTextView tv_four;
    private MyTextView tv_five;
    private MyTextView tv_six;
    private MyTextView tv_two;
    private LinearLayout rl_naicai;
    private LinearLayout rl_naihuocailiao;
    private TextView OtherHotSearch;//大家都在搜
    private TextView tv_paihang_five;
    private TextView tv_paihang_four;
    private TextView tv_quanwei_more;
    private TextView tv_paihang_more;
    private TextView tv_paihang_one;
    private TextView tv_paihang_six;
    private TextView tv_paihang_three;
    private TextView tv_paihang_two;
    private LinearLayout lay1;
    private LinearLayout lay2;
    private LinearLayout rl_guonei;
    private LinearLayout rl_guowai;
    private MyGridView gridViewMain;
    /**
     * Rebuilt on every successful home load over the freshly parsed recommendBeenList.
     */
    private MyAdapter adapter;
    /**
     * Created once in initView and again after each successful home load; getHotSearch notifies
     * whichever instance is current.
     */
    private GridViewAdapter gridViewAdapter;
    private LinearLayout hot_search;
    private LinearLayout guanggaoLayout;
    private LinearLayout rl_gangtie;//钢铁企业
    private LinearLayout rl_zhuzao;//铸造企业
    private LinearLayout rl_boli;//玻璃企业
    private LinearLayout rl_taoci;//陶瓷企业
    private LinearLayout rl_shuini;//水泥企业

    /**
     * Factory that packs the two strings into the fragment's arguments bundle, which Android keeps
     * when it recreates the fragment; onCreate unpacks them.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // initView also starts the home request, so every new view creation issues a fresh
        // request.
        initView(view);
        return view;
    }

    /**
     * Looks up every view in the inflated layout, routes their clicks to onClick, and installs the
     * sticky-search scroll listener and the grid and list item handlers. It sends the home request
     * last, so every view the response callback touches is already bound.
     */
    private void initView(final View view) {
        rl_guowai = (LinearLayout) view.findViewById(R.id.rl_guowai);
        rl_guonei = (LinearLayout) view.findViewById(R.id.rl_guonei);
        rl_naihuocailiao = (LinearLayout) view.findViewById(R.id.rl_naihuocailiao);
        rl_naicai = (LinearLayout) view.findViewById(R.id.rl_naicai);
        rl_yejin = (LinearLayout) view.findViewById(R.id.rl_yejin);
        rl_zhuangbei = (LinearLayout) view.findViewById(R.id.rl_zhuangbei);
        guanggaoLayout = (LinearLayout) view.findViewById(R.id.guanggaoLayout);
        hot_search = (LinearLayout) view.findViewById(R.id.hot_search);//大家都在搜
        lay1 = (LinearLayout) view.findViewById(R.id.lay1);
        lay2 = (LinearLayout) view.findViewById(R.id.lay2);
        relativeLayoutSearch = (RelativeLayout) view.findViewById(R.id.relativeLayoutSearch);
        relativeLayoutSearch2 = (RelativeLayout) view.findViewById(R.id.relativeLayoutSearch2);
        rl_gangtie = (LinearLayout) view.findViewById(R.id.rl_gangtie);
        rl_zhuzao = (LinearLayout) view.findViewById(R.id.rl_zhuzao);
        rl_shuini = (LinearLayout) view.findViewById(R.id.rl_shuini);
        rl_boli = (LinearLayout) view.findViewById(R.id.rl_boli);
        rl_taoci = (LinearLayout) view.findViewById(R.id.rl_taoci);
        relativeLayoutSearchs = (RelativeLayout) view.findViewById(R.id.relativeLayoutSearchs);
        tv_one = (MyTextView) view.findViewById(R.id.tv_one);
        tv_two = (MyTextView) view.findViewById(R.id.tv_two);
        tv_three = (MyTextView) view.findViewById(R.id.tv_three);
        tv_four = (MyTextView) view.findViewById(R.id.tv_four);
        tv_five = (MyTextView) view.findViewById(R.id.tv_five);
        tv_six = (MyTextView) view.findViewById(R.id.tv_six);
        OtherHotSearch = (TextView) view.findViewById(R.id.OtherHotSearch);//大家都在搜
        tv_paihang_one = (TextView) view.findViewById(R.id.tv_paihang_one);
        tv_paihang_two = (TextView) view.findViewById(R.id.tv_paihang_two);
        tv_paihang_three = (TextView) view.findViewById(R.id.tv_paihang_three);
        tv_paihang_four = (TextView) view.findViewById(R.id.tv_paihang_four);
        tv_paihang_five = (TextView) view.findViewById(R.id.tv_paihang_five);
        tv_paihang_six = (TextView) view.findViewById(R.id.tv_paihang_six);
        tv_paihang_more = (TextView) view.findViewById(R.id.tv_paihang_more);
        tv_quanwei_more = (TextView) view.findViewById(R.id.tv_quanwei_more);
        ad_view = (ImageCycleView) view.findViewById(R.id.ad_view);
        listViewMain = (MyListView) view.findViewById(R.id.listViewMain);
        gridViewMain = (MyGridView) view.findViewById(R.id.gridViewMain);
        scrollViewMain = (MyScrollView) view.findViewById(R.id.scrollViewMain);
        // All these views share the single onClick below, which switches on the view id; a view
        // not registered here never reaches it.
        rl_guowai.setOnClickListener(this);
        rl_guonei.setOnClickListener(this);
        rl_naihuocailiao.setOnClickListener(this);
        rl_naicai.setOnClickListener(this);
        rl_yejin.setOnClickListener(this);
        rl_zhuangbei.setOnClickListener(this);
        OtherHotSearch.setOnClickListener(this);
        rl_gangtie.setOnClickListener(this);
        rl_zhuzao.setOnClickListener(this);
        rl_shuini.setOnClickListener(this);
        rl_boli.setOnClickListener(this);
        rl_taoci.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_six.setOnClickListener(this);
        tv_paihang_one.setOnClickListener(this);
        tv_paihang_two.setOnClickListener(this);
        tv_paihang_three.setOnClickListener(this);
        tv_paihang_four.setOnClickListener(this);
        tv_paihang_five.setOnClickListener(this);
        tv_paihang_six.setOnClickListener(this);
        tv_quanwei_more.setOnClickListener(this);
        tv_paihang_more.setOnClickListener(this);
        relativeLayoutSearch.setOnClickListener(this);
        // The grid starts with an adapter over the still-empty hotSearchList, so gridViewAdapter
        // is non-null before any data arrives; getHotSearch relies on that.
        gridViewAdapter = new GridViewAdapter(hotSearchList);
        gridViewMain.setAdapter(gridViewAdapter);
        // Keeps the search bar visible. Once the scroll offset y passes the top of the in-page
        // holder, the bar moves into relativeLayoutSearch2, and it moves back when y returns to or
        // below that top. Example: with the holder's top at 300, y = 301 moves it out and y = 300
        // moves it back.
        scrollViewMain.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                if (y > relativeLayoutSearchs.getTop()) {//当scrollview滚动的位置大于搜索栏的top位置的时候就将搜索栏放置到relativeLayoutSearch2上
                    // The parent check makes the move happen once per crossing, not on every
                    // scroll event inside the same zone.
                    if (relativeLayoutSearch.getParent() != relativeLayoutSearch2) {
                        relativeLayoutSearchs.setVisibility(View.GONE);
                        relativeLayoutSearch2.setVisibility(View.VISIBLE);
                        // Android refuses to add a view that already has a parent, so
                        // removeAllViews on the old holder detaches the bar before addView.
                        relativeLayoutSearchs.removeAllViews();
                        relativeLayoutSearch2.addView(relativeLayoutSearch);
                    }

                } else {
                    // Mirror of the branch above: it returns the bar to the in-page holder and
                    // swaps the two visibilities back.
                    if (relativeLayoutSearch.getParent() != relativeLayoutSearchs) {
                        relativeLayoutSearchs.setVisibility(View.VISIBLE);
                        relativeLayoutSearch2.setVisibility(View.GONE);
                        relativeLayoutSearch2.removeAllViews();
                        relativeLayoutSearchs.addView(relativeLayoutSearch);
                    }
                }
            }
        });
        gridViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the company list with the tapped keyword under the "valus" key; position
                // indexes hotSearchList, the list the grid adapter shows.
                Intent intent = new Intent(getActivity(), NCompanyListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("valus", hotSearchList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                // Slide animation for the screen just started; it has to follow startActivity to
                // apply to that transition.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                Timber.d("@@@@@@@@hotSearchList.get(position)=" + hotSearchList.get(position));
            }
        });
        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes recommendBeenList, the list MyAdapter was built over, so the
                // tapped row and the entry read match; the entry's name goes out as "title" and
                // its id as "id".
                Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                intent.putExtra("title", recommendBeenList.get(position).getName());
                intent.putExtra("id", recommendBeenList.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        getHomeData();
    }

    /**
     * POSTs the user's rcode and compid with a fixed source tag. On success it fills every home
     * section from the response and rebinds both adapters. On an error status, a null body or a
     * network failure it shows a message and hides the ad area and the keyword grid only if an
     * earlier load left them empty.
     */
    private void getHomeData() {
        String url = "https://api.directory.example/CompanyApp/Home";
        RequestParams params = new RequestParams();
        // Both values come from static fields on BaseApplication; UserId becomes a string by
        // concatenation with an empty string.
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("srcVal", "ANDROID");
        HttpUtils httpUtils = new HttpUtils();
        // The callback runs after the request completes, possibly after the fragment has left its
        // activity, which is why onSuccess checks isAdded before touching views or resources.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Without this check, getResources() and getActivity() below would fail once the
                // fragment is detached from its activity.
                if (!isAdded()) return;
                if (responseInfo.result != null) {
                    // The body is parsed again for each field read; status picks the branch, and
                    // Msg is the text shown when status is not "success".
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    Timber.d(responseInfo.result);
                    // Only the exact string "success" counts; any other or missing status goes to
                    // the error branch.
                    if ("success".equals(status)) {
                        String data = JSON.parseObject(responseInfo.result).getString("data");
                        // home is parsed only to test that the data part exists; the lists
                        // themselves are read from the raw keys under data below.
                        home = JSON.parseObject(responseInfo.result, Home.class);
                        // Each section is taken as raw JSON text by key (Top, Hot, Advertisement,
                        // Recommend, HotSearch) and parsed into a typed list further down.
                        String top = JSON.parseObject(data).getString("Top");
                        String hot = JSON.parseObject(data).getString("Hot");
                        String advertisement = JSON.parseObject(data).getString("Advertisement");
                        String recommend = JSON.parseObject(data).getString("Recommend");
                        String hotSearch = JSON.parseObject(data).getString("HotSearch");
                        // Clearing runs only when the data part exists. The reassignments below
                        // replace most of these lists with new objects anyway, but mImageUrl is
                        // only appended to, so this clear is what stops ad URLs from piling up
                        // across reloads.
                        if (home.getData() != null) {
                            topBeenList.clear();
                            hotBeenList.clear();
                            hotSearchList.clear();
                            recommendBeenList.clear();
                            advertisements.clear();
                            mImageUrl.clear();
                        }
                        Log.e("====", "top====" + top);
                        Log.e("====", "hot====" + hot);
                        // Each section is parsed from its JSON text into a new list that replaces
                        // the field. Objects still holding the old list, such as an earlier
                        // adapter, keep the old one, which is why both adapters are rebuilt at the
                        // end.
                        topBeenList = JSON.parseArray(JSONArray.parseArray(top).toJSONString(), Home.DataBean.TopBean.class);
                        hotBeenList = JSON.parseArray(JSONArray.parseArray(hot).toJSONString(), Home.DataBean.HotBean.class);
                        recommendBeenList = JSON.parseArray(JSONArray.parseArray(recommend).toJSONString(), Home.DataBean.RecommendBean.class);
                        // Keywords become a new List<String>; the grid adapter is rebuilt over it
                        // at the end of this branch.
                        hotSearchList = JSON.parseArray(JSONArray.parseArray(hotSearch).toJSONString(), String.class);
                        advertisements = JSON.parseArray(JSONArray.parseArray(advertisement).toJSONString(), Home.DataBean.AdvertisementBean.class);
                        // Builds mImageUrl in the same order as advertisements, so a carousel
                        // position maps to the matching advertisement entry.
                        for (Home.DataBean.AdvertisementBean bean : advertisements) {
                            mImageUrl.add(bean.getPath());
                        }
                        // The ad area is shown only when at least one advertisement arrived.
                        if (advertisements.size() > 0) {
                            guanggaoLayout.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams linearParams = ad_view.getLayoutParams(); //取控件ad_view当前的布局参数
                            // Sets the carousel height to one eighth of the screen height in
                            // pixels, e.g. 1920 / 8 = 240; integer division drops any remainder.
                            linearParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 8;// 控件的高设成屏幕高度的1/8
                            ad_view.setLayoutParams(linearParams);
                            // ImageCycleView receives the URL list plus a listener that handles
                            // taps and loads each image through the shared ImageLoader.
                            ad_view.setImageResources(mImageUrl, new ImageCycleView.ImageCycleViewListener() {
                                @Override
                                public void onImageClick(int position, View imageView) {
                                    // A positive compid opens that company's detail screen with
                                    // the compid as int "id". Zero or a negative value instead
                                    // opens the advertisement's link through a VIEW intent for
                                    // that URI.
                                    if (advertisements.get(position).getCompid()>0){
                                        Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putInt("id", advertisements.get(position).getCompid());
                                        Timber.d("id:"+advertisements.get(position).getCompid());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else {
                                        Uri uri = Uri.parse(advertisements.get(position).getLink());
                                        Intent intents = new Intent("android.intent.action.VIEW", uri);
                                        startActivity(intents);
                                    }

                                }

                                @Override
                                public void displayImage(String imageURL, ImageView imageView) {
                                    // Delegates loading to the shared ImageLoader instance, which
                                    // fetches the URL into the given view.
                                    ImageLoader.getInstance().displayImage(imageURL, imageView);
                                }
                            });
                        } else {
                            // With no advertisements the whole ad area is hidden.
                            guanggaoLayout.setVisibility(View.GONE);
                        }
                        Timber.d("@@@@@@@@@@topBeenList=" + topBeenList.size());
                        // Fills the six top slots: the first size entries get their titles, and
                        // the remaining slots show R.string.zanwu. Example: with 3 entries, tv_one
                        // to tv_three get titles and tv_four to tv_six show zanwu.
                        if (topBeenList.size() > 0) {
                            if (topBeenList.size() == 1) {
                                tv_one.setText(topBeenList.get(0).getTitle());
                                tv_two.setText(getResources().getString(R.string.zanwu));
                                tv_three.setText(getResources().getString(R.string.zanwu));
                                tv_four.setText(getResources().getString(R.string.zanwu));
                                tv_five.setText(getResources().getString(R.string.zanwu));
                                tv_six.setText(getResources().getString(R.string.zanwu));
                            } else if (topBeenList.size() == 2) {
                                tv_one.setText(topBeenList.get(0).getTitle());
                                tv_two.setText(topBeenList.get(1).getTitle());
                                tv_three.setText(getResources().getString(R.string.zanwu));
                                tv_four.setText(getResources().getString(R.string.zanwu));
                                tv_five.setText(getResources().getString(R.string.zanwu));
                                tv_six.setText(getResources().getString(R.string.zanwu));
                            } else if (topBeenList.size() == 3) {
                                tv_one.setText(topBeenList.get(0).getTitle());
                                tv_two.setText(topBeenList.get(1).getTitle());
                                tv_three.setText(topBeenList.get(2).getTitle());
                                tv_four.setText(getResources().getString(R.string.zanwu));
                                tv_five.setText(getResources().getString(R.string.zanwu));
                                tv_six.setText(getResources().getString(R.string.zanwu));
                            } else if (topBeenList.size() == 4) {
                                tv_one.setText(topBeenList.get(0).getTitle());
                                tv_two.setText(topBeenList.get(1).getTitle());
                                tv_three.setText(topBeenList.get(2).getTitle());
                                tv_four.setText(topBeenList.get(3).getTitle());
                                tv_five.setText(getResources().getString(R.string.zanwu));
                                tv_six.setText(getResources().getString(R.string.zanwu));
                            } else if (topBeenList.size() == 5) {
                                tv_one.setText(topBeenList.get(0).getTitle());
                                tv_two.setText(topBeenList.get(1).getTitle());
                                tv_three.setText(topBeenList.get(2).getTitle());
                                tv_four.setText(topBeenList.get(3).getTitle());
                                tv_five.setText(topBeenList.get(4).getTitle());
                                tv_six.setText(getResources().getString(R.string.zanwu));
                            } else if (topBeenList.size() == 6) {
                                tv_one.setText(topBeenList.get(0).getTitle());
                                tv_two.setText(topBeenList.get(1).getTitle());
                                tv_three.setText(topBeenList.get(2).getTitle());
                                tv_four.setText(topBeenList.get(3).getTitle());
                                tv_five.setText(topBeenList.get(4).getTitle());
                                tv_six.setText(topBeenList.get(5).getTitle());
                            }
                        } else {
                            // An empty top list puts zanwu in all six slots.
                            tv_one.setText(getResources().getString(R.string.zanwu));
                            tv_two.setText(getResources().getString(R.string.zanwu));
                            tv_three.setText(getResources().getString(R.string.zanwu));
                            tv_four.setText(getResources().getString(R.string.zanwu));
                            tv_five.setText(getResources().getString(R.string.zanwu));
                            tv_six.setText(getResources().getString(R.string.zanwu));
                        }
                        // Same slot filling for the hot list into the six tv_paihang_* views, with
                        // zanwu for missing entries.
                        if (hotBeenList.size() > 0) {
                            if (hotBeenList.size() == 1) {
                                tv_paihang_one.setText(hotBeenList.get(0).getTitle());
                                tv_paihang_two.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_three.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_four.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_five.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_six.setText(getResources().getString(R.string.zanwu));
                            } else if (hotBeenList.size() == 2) {
                                tv_paihang_one.setText(hotBeenList.get(0).getTitle());
                                tv_paihang_two.setText(hotBeenList.get(1).getTitle());
                                tv_paihang_three.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_four.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_five.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_six.setText(getResources().getString(R.string.zanwu));
                            } else if (hotBeenList.size() == 3) {
                                tv_paihang_one.setText(hotBeenList.get(0).getTitle());
                                tv_paihang_two.setText(hotBeenList.get(1).getTitle());
                                tv_paihang_three.setText(hotBeenList.get(2).getTitle());
                                tv_paihang_four.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_five.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_six.setText(getResources().getString(R.string.zanwu));
                            } else if (hotBeenList.size() == 4) {
                                tv_paihang_one.setText(hotBeenList.get(0).getTitle());
                                tv_paihang_two.setText(hotBeenList.get(1).getTitle());
                                tv_paihang_three.setText(hotBeenList.get(2).getTitle());
                                tv_paihang_four.setText(hotBeenList.get(3).getTitle());
                                tv_paihang_five.setText(getResources().getString(R.string.zanwu));
                                tv_paihang_six.setText(getResources().getString(R.string.zanwu));
                            } else if (hotBeenList.size() == 5) {
                                tv_paihang_one.setText(hotBeenList.get(0).getTitle());
                                tv_paihang_two.setText(hotBeenList.get(1).getTitle());
                                tv_paihang_three.setText(hotBeenList.get(2).getTitle());
                                tv_paihang_four.setText(hotBeenList.get(3).getTitle());
                                tv_paihang_five.setText(hotBeenList.get(4).getTitle());
                                tv_paihang_six.setText(getResources().getString(R.string.zanwu));
                            } else if (hotBeenList.size() == 6) {
                                tv_paihang_one.setText(hotBeenList.get(0).getTitle());
                                tv_paihang_two.setText(hotBeenList.get(1).getTitle());
                                tv_paihang_three.setText(hotBeenList.get(2).getTitle());
                                tv_paihang_four.setText(hotBeenList.get(3).getTitle());
                                tv_paihang_five.setText(hotBeenList.get(4).getTitle());
                                tv_paihang_six.setText(hotBeenList.get(5).getTitle());
                            }
                        } else {
                            tv_paihang_one.setText(getResources().getString(R.string.zanwu));
                            tv_paihang_two.setText(getResources().getString(R.string.zanwu));
                            tv_paihang_three.setText(getResources().getString(R.string.zanwu));
                            tv_paihang_four.setText(getResources().getString(R.string.zanwu));
                            tv_paihang_five.setText(getResources().getString(R.string.zanwu));
                            tv_paihang_six.setText(getResources().getString(R.string.zanwu));
                        }
                        // Both adapters are rebuilt over the new list objects, so the views and
                        // the click handlers (which read the fields) index the same lists.
                        gridViewAdapter = new GridViewAdapter(hotSearchList);
                        gridViewMain.setAdapter(gridViewAdapter);
                        adapter = new MyAdapter(recommendBeenList);
                        listViewMain.setAdapter(adapter);
                    } else {
                        // Non-success status: the server's Msg is shown, and the ad area and
                        // keyword grid are hidden only if no earlier load filled them, so older
                        // data stays on screen.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_LONG).show();
                        if (advertisements.size() == 0) {
                            guanggaoLayout.setVisibility(View.GONE);
                        }
                        if (hotSearchList.size()==0){
                            gridViewMain.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Null body: same fallback as an error status, but the toast shows a fixed
                    // message instead of the server's.
                    if (advertisements.size() == 0) {
                        guanggaoLayout.setVisibility(View.GONE);
                    }
                    if (hotSearchList.size()==0){
                        gridViewMain.setVisibility(View.GONE);
                    }
                    Toast.makeText(BaseApplication.instance, "无法连接服务器", Toast.LENGTH_LONG).show();
                }
                Timber.d("@@@@@@" + responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure keeps whatever an earlier load displayed and hides the ad area
                // and grid only while their lists are still empty.
                if (advertisements.size() == 0) {
                    guanggaoLayout.setVisibility(View.GONE);
                }
                if (hotSearchList.size()==0){
                    gridViewMain.setVisibility(View.GONE);
                }
                Toast.makeText(BaseApplication.instance, "无法连接服务器", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Grid adapter that shows each keyword string in an adapter_gridview cell. It keeps the list
     * reference it is given, so changes made to that same list show up after notifyDataSetChanged.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<String> GetCeramicProductAreas = new ArrayList<String>();

        public GridViewAdapter(List<String> GetCeramicProductAreas) {
            this.GetCeramicProductAreas = GetCeramicProductAreas;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            if (GetCeramicProductAreas == null) {
                return 0;
            }
            return GetCeramicProductAreas.size();
        }

        @Override
        public Object getItem(int position) {
            return GetCeramicProductAreas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so each bind costs
            // an inflate but carries no state over from a recycled cell.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_gridview, parent, false);
            TextView tv_gridview = (TextView) view.findViewById(R.id.tv_gridview);
            tv_gridview.setText(GetCeramicProductAreas.get(position));
            return view;
        }

    }

    /**
     * Refreshes only the keyword grid. On success it empties hotSearchList, adds the keywords
     * found under data.keyword, and notifies gridViewAdapter; this in-place update works because
     * gridViewAdapter was built over this same list object. Every other outcome notifies the
     * adapter without changing the list and builds a MyDialog with the server's Msg or a fixed
     * message.
     */
    private void getHotSearch() {
        String url = "https://api.directory.example/CompanyApp/HotSearch";
        // Sent with no body parameters.
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    String ErrorCode = JSON.parseObject(responseInfo.result).getString("ErrorCode");
                    if ("success".equals(status)) {
                        // keyword holds a JSON array of strings, parsed through its text form into
                        // a List<String>.
                        String keywords = JSON.parseObject(data).getString("keyword");
                        List<String> keywordres = JSON.parseArray(JSONArray.parseArray(keywords).toJSONString(), String.class);
                        // The list is cleared rather than replaced, so the list object the adapter
                        // holds stays the same.
                        if (hotSearchList.size()>0){
                            hotSearchList.clear();
                        }
                        hotSearchList.addAll(keywordres);
                        gridViewAdapter.notifyDataSetChanged();
                    } else {
                        gridViewAdapter.notifyDataSetChanged();
                        new MyDialog(BaseApplication.instance, msg);
                    }
                } else {
                    gridViewAdapter.notifyDataSetChanged();
                    new MyDialog(BaseApplication.instance, "无法连接服务器");
                }
                Timber.d("@@@@@@@@" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new MyDialog(BaseApplication.instance, "无法连接服务器");
                gridViewAdapter.notifyDataSetChanged();
                Timber.d("@@@@@@@@" + e);
            }
        });
    }

    /**
     * Single click handler for every view registered in initView; it picks the action from the
     * view id. A slot whose list entry is missing returns early, which also skips the closing
     * transition call.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Starts a keyword refresh instead of opening a screen; the closing
            // overridePendingTransition still runs.
            case R.id.OtherHotSearch:
                getHotSearch();
                break;
            // tv_one to tv_six open IssueCompanyActivity for top entries 0 to 5, with the int "id"
            // and TopDetail set to true. A tap on a slot whose entry is missing (e.g. tv_four with
            // only 3 entries) returns early.
            case R.id.tv_one:
                if (topBeenList.size() > 0) {
                    bundle.putInt("id", topBeenList.get(0).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_two:
                if (topBeenList.size() > 1) {
                    bundle.putInt("id", topBeenList.get(1).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_three:
                if (topBeenList.size() > 2) {
                    bundle.putInt("id", topBeenList.get(2).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_four:
                if (topBeenList.size() > 3) {
                    bundle.putInt("id", topBeenList.get(3).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_five:
                if (topBeenList.size() > 4) {
                    bundle.putInt("id", topBeenList.get(4).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_six:
                if (topBeenList.size() > 5) {
                    bundle.putInt("id", topBeenList.get(5).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            // The six ranking slots do the same for hotBeenList entries 0 to 5, also flagged
            // TopDetail.
            case R.id.tv_paihang_one:
                if (hotBeenList.size() > 0) {
                    bundle.putInt("id", hotBeenList.get(0).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_paihang_two:
                if (hotBeenList.size() > 1) {
                    bundle.putInt("id", hotBeenList.get(1).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_paihang_three:
                if (hotBeenList.size() > 2) {
                    bundle.putInt("id", hotBeenList.get(2).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_paihang_four:
                if (hotBeenList.size() > 3) {
                    bundle.putInt("id", hotBeenList.get(3).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_paihang_five:
                if (hotBeenList.size() > 4) {
                    bundle.putInt("id", hotBeenList.get(4).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            case R.id.tv_paihang_six:
                if (hotBeenList.size() > 5) {
                    bundle.putInt("id", hotBeenList.get(5).getId());
                    bundle.putBoolean("TopDetail", true);
                    Intent intent = new Intent(getActivity(), IssueCompanyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            // Both "more" links open QuanWeiListActivity, and the "from" string tells it which
            // listing was asked for.
            case R.id.tv_quanwei_more:
                bundle.putString("from", "权威发布");
                Intent intent1 = new Intent(getActivity(), QuanWeiListActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_paihang_more:
                bundle.putString("from", "排行榜");
                Intent intent2 = new Intent(getActivity(), QuanWeiListActivity.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            // The search bar opens the company list with an empty "valus" and leaves qiyeId
            // unchanged.
            case R.id.relativeLayoutSearch:
                bundle.putString("valus", "");
                Intent intent5 = new Intent(getActivity(), NCompanyListActivity.class);
                intent5.putExtras(bundle);
                startActivity(intent5);
                break;
            // Each category tile sets the static NCompanyListActivity.qiyeId to a number from 1 to
            // 9 before starting the list, paired with its "valus" label. Because the field is
            // static, it keeps its last value across screens.
            case R.id.rl_naihuocailiao:
                bundle.putString("valus", "原料企业");
                NCompanyListActivity.qiyeId = 1;
                Intent intent6 = new Intent(getActivity(), NCompanyListActivity.class);
                intent6.putExtras(bundle);
                startActivity(intent6);
                break;
            case R.id.rl_naicai:
                bundle.putString("valus", "制品企业");
                NCompanyListActivity.qiyeId = 2;
                Intent intent7 = new Intent(getActivity(), NCompanyListActivity.class);
                intent7.putExtras(bundle);
                startActivity(intent7);
                break;
            case R.id.rl_yejin:
                bundle.putString("valus", "辅料企业");
                NCompanyListActivity.qiyeId = 3;
                Intent intent8 = new Intent(getActivity(), NCompanyListActivity.class);
                intent8.putExtras(bundle);
                startActivity(intent8);
                break;
            case R.id.rl_zhuangbei:
                bundle.putString("valus", "装备企业");
                NCompanyListActivity.qiyeId = 4;
                Intent intent9 = new Intent(getActivity(), NCompanyListActivity.class);
                intent9.putExtras(bundle);
                startActivity(intent9);
                break;
            // The two region tiles pass only "valus" and leave qiyeId at whatever the last
            // category tap set.
            case R.id.rl_guonei:
                bundle.putString("valus", "国内");
                Intent intent10 = new Intent(getActivity(), NCompanyListActivity.class);
                intent10.putExtras(bundle);
                startActivity(intent10);
                break;
            case R.id.rl_guowai:
                bundle.putString("valus", "国外");
                Intent intent11 = new Intent(getActivity(), NCompanyListActivity.class);
                intent11.putExtras(bundle);
                startActivity(intent11);
                break;
            case R.id.rl_gangtie:
                bundle.putString("valus", "钢铁企业");
                NCompanyListActivity.qiyeId = 5;
                Intent intent12 = new Intent(getActivity(), NCompanyListActivity.class);
                intent12.putExtras(bundle);
                startActivity(intent12);
                break;
            case R.id.rl_zhuzao:
                bundle.putString("valus", "铸造企业");
                NCompanyListActivity.qiyeId = 6;
                Intent intent13 = new Intent(getActivity(), NCompanyListActivity.class);
                intent13.putExtras(bundle);
                startActivity(intent13);
                break;
            case R.id.rl_shuini:
                bundle.putString("valus", "水泥企业");
                NCompanyListActivity.qiyeId = 7;
                Intent intent14 = new Intent(getActivity(), NCompanyListActivity.class);
                intent14.putExtras(bundle);
                startActivity(intent14);
                break;
            case R.id.rl_boli:
                bundle.putString("valus", "玻璃企业");
                NCompanyListActivity.qiyeId = 8;
                Intent intent15 = new Intent(getActivity(), NCompanyListActivity.class);
                intent15.putExtras(bundle);
                startActivity(intent15);
                break;
            case R.id.rl_taoci:
                bundle.putString("valus", "陶瓷企业");
                NCompanyListActivity.qiyeId = 9;
                Intent intent16 = new Intent(getActivity(), NCompanyListActivity.class);
                intent16.putExtras(bundle);
                startActivity(intent16);
                break;
        }
        // Reached after every case that did not return early, including the keyword refresh and
        // unmatched ids; it applies the slide animation to any screen just started.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    /**
     * List adapter for recommended companies. For each row it inflates adapter_main_com and binds
     * the name, address, product, date, a promotion badge and a VipView from the entry at that
     * position.
     */
    public class MyAdapter extends BaseAdapter {
        private List<Home.DataBean.RecommendBean> recommendBeenList = new ArrayList<>();

        /**
         * Keeps the given list reference; a null list gives zero rows through getCount.
         */
        public MyAdapter(List<Home.DataBean.RecommendBean> recommendBeenList) {
            this.recommendBeenList = recommendBeenList;
        }

        @Override
        public int getCount() {
            if (recommendBeenList == null) {
                return 0;
            } else {
                return recommendBeenList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return recommendBeenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated each time. The holder is only a local helper for the lookups
            // and is not stored on the view, so convertView is never reused.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_main_com, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            myViewHolder.tv_adapter_main_title.setText(recommendBeenList.get(position).getName());
            myViewHolder.tv_adapter_main_address_nr.setText(recommendBeenList.get(position).getAddress());
            myViewHolder.tv_adapter_main_product_nr.setText(recommendBeenList.get(position).getProduct());
            // Keeps the text before the first "T", which for an ISO-style timestamp is the date
            // part; a value with no "T" is shown whole.
            myViewHolder.tv_adapter_main_time.setText(recommendBeenList.get(position).getDate().split("T")[0]);
            // The badge image shows only when promotion equals 1; any other value hides it.
            if (recommendBeenList.get(position).getPromotion() == 1) {
                myViewHolder.img_adapter_main_tuiguang.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.img_adapter_main_tuiguang.setVisibility(View.GONE);
            }
            // CompanyMember is compared as text, so the test works whatever its type. A value
            // rendering as "0" hides the VipView; anything else is passed to setTextVip as text
            // and shown.
            if ("0".equals(recommendBeenList.get(position).getCompanyMember()+"")){
                myViewHolder.vip.setVisibility(View.GONE);
            }else{
                myViewHolder.vip.setTextVip(recommendBeenList.get(position).getCompanyMember() + "");
                myViewHolder.vip.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Holds the row's child views, found once per inflate in its constructor.
         */
        class MyViewHolder {
            private TextView tv_adapter_main_title;
            private TextView tv_adapter_main_time;
            private ImageView img_adapter_main_tuiguang;
            private TextView tv_adapter_main_address_nr;
            private TextView tv_adapter_main_product_nr;
            private VipView vip;

            public MyViewHolder(View view) {
                tv_adapter_main_title = (TextView) view.findViewById(R.id.tv_adapter_main_title);
                tv_adapter_main_time = (TextView) view.findViewById(R.id.tv_adapter_main_time);
                tv_adapter_main_address_nr = (TextView) view.findViewById(R.id.tv_adapter_main_address_nr);
                tv_adapter_main_product_nr = (TextView) view.findViewById(R.id.tv_adapter_main_product_nr);
                vip = (VipView) view.findViewById(R.id.vip);
                img_adapter_main_tuiguang = (ImageView) view.findViewById(R.id.img_adapter_main_tuiguang);
            }
        }
    }
}
