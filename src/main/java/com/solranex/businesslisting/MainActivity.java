/*
 * Runs the app's home screen, which has a side drawer menu and a pull-to-refresh list of
 * companies. On creation it wires up the drawer rows and the list, then posts to the Home
 * endpoint. The response refills six shared lists in place: datas, topBeans, hotBeans,
 * HotSearchList, guanggao and mImageUrl. A new MyAdapter is then built over those lists. The
 * adapter's row 0 is a header holding an ad banner, category buttons, hot-search keywords and
 * ranking titles, and every later row is one recommended company. onResume switches the title bar
 * between logged-in and logged-out views, and a second back press within two seconds exits the
 * app.
 */
package com.solranex.businesslisting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.Home;
import com.solranex.businesslisting.beans.LunBoGuangGao;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.utils.DisplayUtils;
import com.solranex.businesslisting.view.VipView;
import com.solranex.businesslisting.widgets.FlowLayout;
import com.solranex.businesslisting.widgets.ImageCycleView;
import com.solranex.businesslisting.widgets.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    /**
     * Assigned only when MyAdapter inflates its header row, so it stays null until the list first
     * draws; every lifecycle method here checks for null before using it.
     */
    private ImageCycleView ad_view;
    private TextView num;
    /**
     * Looked up again from each newly inflated header, so it always points at the flow layout of
     * the latest header.
     */
    private FlowLayout hotsearch;
    /**
     * Kept as a field so onPause can dismiss a popup that is still showing.
     */
    private PopupWindow popupWindow;
    private RelativeLayout rl_my, rl_ziliao, rl_jiaru, rl_collect, rl_news, rl_women, rl_tele, rl_feekback, rl_haoping, rl_fenxiang, rl_banben;
    private ImageView img_login, tv_search;
    private TextView tv_com_name;
    private PullToRefreshListView lv_com;
    /**
     * These list instances are handed to each MyAdapter built here, and getHomeData clears and
     * refills them rather than replacing them, so an adapter created earlier still reads current
     * data.
     */
    private List<Home.DataBean.RecommendBean> datas = new ArrayList<Home.DataBean.RecommendBean>();
    private List<Home.DataBean.HotBean> hotBeans = new ArrayList<Home.DataBean.HotBean>();
    private List<Home.DataBean.TopBean> topBeans = new ArrayList<Home.DataBean.TopBean>();
    /**
     * Filled from guanggao in the same order, so banner index i and guanggao index i describe the
     * same ad; onImageClick in MyAdapter relies on this pairing.
     */
    private ArrayList<String> mImageUrl = new ArrayList<String>();
    private LinearLayout ll_title, num_layout;
    private ArrayList<LunBoGuangGao> guanggao = new ArrayList<LunBoGuangGao>();
    /**
     * Keywords from the Home response; OtherHotSearchList holds the keywords fetched by
     * getHotSearch and replaces this list in the adapter when that call succeeds.
     */
    private ArrayList<String> HotSearchList = new ArrayList<String>();
    private ArrayList<String> OtherHotSearchList = new ArrayList<String>();
    /**
     * Text of the count shown in num, read from the "Number" field of the server reply.
     */
    private String Number;
    /**
     * Replaced by a new instance after each successful load instead of being notified of changes.
     */
    private MyAdapter adapter;
    private Home home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView_ must run before getHomeData, because the request callbacks use lv_com and
        // adapter, which initView_ creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView_();
        getHomeData();
    }


    private void initView_() {
        tv_com_name = (TextView) findViewById(R.id.tv_com_name);

        num_layout = (LinearLayout) findViewById(R.id.num_layout);
        num = (TextView) findViewById(R.id.num);
        rl_ziliao = (RelativeLayout) findViewById(R.id.rl_ziliao);
        rl_jiaru = (RelativeLayout) findViewById(R.id.rl_jiaru);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_tele = (RelativeLayout) findViewById(R.id.rl_tele);
        rl_feekback = (RelativeLayout) findViewById(R.id.rl_feekback);
        rl_women = (RelativeLayout) findViewById(R.id.rl_women);
        rl_haoping = (RelativeLayout) findViewById(R.id.rl_haoping);
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        rl_fenxiang = (RelativeLayout) findViewById(R.id.rl_fenxiang);
        rl_banben = (RelativeLayout) findViewById(R.id.rl_banben);

        tv_search = (ImageView) findViewById(R.id.tv_search);
        lv_com = (PullToRefreshListView) findViewById(R.id.lv_com);
        // Because only the pull-down direction is enabled, onPullUpToRefresh below is never
        // reached.
        lv_com.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只可下拉刷新
        img_login = (ImageView) findViewById(R.id.img_login);
        rl_my = (RelativeLayout) findViewById(R.id.rl_my);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);


        tv_com_name.setOnClickListener(this);
        img_login.setOnClickListener(this);
        rl_ziliao.setOnClickListener(this);
        rl_jiaru.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_tele.setOnClickListener(this);
        rl_feekback.setOnClickListener(this);
        rl_women.setOnClickListener(this);
        rl_haoping.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_fenxiang.setOnClickListener(this);
        rl_banben.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // The first adapter is built over the still-empty lists, so getCount returns 1 and only
        // the header shows, with its hot-search and banner sections hidden.
        adapter = new MyAdapter(HotSearchList, mImageUrl, datas, hotBeans, topBeans);
        lv_com.setAdapter(adapter);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the toggle only listens for drawer open and close events;
        // syncState matches its state to the drawer's current position.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // rl_my gets its own listener that opens the drawer, rather than going through this
        // activity's onClick switch.
        rl_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);

            }
        });

        lv_com.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过下拉刷新头和顶部区域
                if (position < 2) return;
                Bundle bundle = new Bundle();
                // Subtracting 2 removes the refresh header and the adapter header: tapping list
                // position 4 is adapter row 3, which getView binds to datas.get(2), so both places
                // show and open the same company.
                bundle.putInt("id", datas.get(position - 2).getId());
                bundle.putString("title", datas.get(position - 2).getName());
                openActivity(IssueCompanyActivity.class, bundle);
            }
        });

        lv_com.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getHomeData ends the refresh animation itself, on success and on failure.
                getHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Without a stored value the default false applies, so MainHuoDongActivity opens over this
        // screen on creation; this class never writes the flag.
        boolean bl = BaseApplication.instance.getSharedPreferences("MainHuoDong", MODE_PRIVATE).getBoolean("MainHuoDong", false);
        if (!bl) {
            startActivity(new Intent(this, MainHuoDongActivity.class));
        }


    }

    /**
     * Posts the logged-in user's id and rcode to CollectCount. On status "success" it reads
     * "Number" from the nested data object and shows it in num; any other status shows the
     * server's Msg in a MyDialog. onResume calls it every time the user is logged in.
     */
    private void getNum() {

        RequestParams params = new RequestParams();
        // Appending an empty string turns the numeric id into the text form the request body
        // needs.
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.directory-app.example/CompanyApp/CollectCount", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result != null) {
                    System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                    // Each field is read by parsing the full response again; the branch below
                    // depends only on status, data and Msg.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    String ErrorCode = JSON.parseObject(responseInfo.result).getString("ErrorCode");

                    if ("success".equals(status)) {
                        Number = JSON.parseObject(data).getString("Number");
                        num.setText(Number);
                    } else {
                        new MyDialog(MainActivity.this, R.mipmap.cuowus, "" + Msg);
                    }

                } else {
                    // A null result body counts as a connection failure and shows the same message
                    // as onFailure.
                    new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
            }
        });

    }

    /**
     * Posts type "1" to the Advertisement endpoint, and on success reads "Number" from the data
     * object into num, just as getNum does. Other statuses show Msg, and a null body or network
     * failure shows the fixed connection message.
     */
    private void getGuangGao() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.directory-app.example/CompanyApp/Advertisement", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result != null) {
                    System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    String ErrorCode = JSON.parseObject(responseInfo.result).getString("ErrorCode");

                    if ("success".equals(status)) {
                        Number = JSON.parseObject(data).getString("Number");
                        num.setText(Number);
                    } else {
                        new MyDialog(MainActivity.this, R.mipmap.cuowus, "" + Msg);
                    }

                } else {
                    new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
            }
        });

    }

    /**
     * Posts with no parameters to HotSearch and reads the "keyword" JSON array from the data
     * object. It then builds a new adapter over OtherHotSearchList, so the next header drawn lists
     * these keywords instead of the ones from the Home response. The OtherHotSearch button in the
     * header triggers it.
     */
    private void getHotSearch() {

        RequestParams params = new RequestParams();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.directory-app.example/CompanyApp/HotSearch", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result != null) {
                    System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    String ErrorCode = JSON.parseObject(responseInfo.result).getString("ErrorCode");

                    if ("success".equals(status)) {
                        String keyword = JSON.parseObject(data).getString("keyword");
                        // Clearing before addAll means repeated taps replace the keyword list
                        // instead of growing it.
                        OtherHotSearchList.clear();
                        OtherHotSearchList.addAll(JSON.parseArray(keyword, String.class));
                        adapter = new MyAdapter(OtherHotSearchList, mImageUrl, datas, hotBeans, topBeans);
                        lv_com.setAdapter(adapter);
                    } else {
                        new MyDialog(MainActivity.this, R.mipmap.cuowus, "" + Msg);
                    }

                } else {
                    new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
            }
        });

    }

    /**
     * Loads the whole home page in one request: recommended companies, top and hot rankings,
     * hot-search keywords and banner ads. The body is parsed once into Home for the typed lists
     * and once generically to pull the raw Advertisement and HotSearch strings, which are parsed
     * separately.
     */
    private void getHomeData() {
        RequestParams params = new RequestParams();
        // Both fields are sent empty, so this request does not depend on login state.
        params.addBodyParameter("rcode", "");
        params.addBodyParameter("compid", "");


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.directory-app.example/CompanyApp/Home", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                if (responseInfo.result != null) {
                    home = JSON.parseObject(responseInfo.result, Home.class);
                    String status = home.getStatus();


                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    // If the response has no data object, both raw strings stay null instead of a
                    // second parse being attempted.
                    String Advertisement = data == null ? null : JSON.parseObject(data).getString("Advertisement");
                    String HotSearch = data == null ? null : JSON.parseObject(data).getString("HotSearch");
                    if ("success".equals(status)) {

                        // All six shared lists are cleared before refilling, so a pull-to-refresh
                        // replaces the page content instead of appending duplicates.
                        if (home.getData() != null) {
                            hotBeans.clear();
                            topBeans.clear();
                            guanggao.clear();
                            mImageUrl.clear();
                            datas.clear();
                            HotSearchList.clear();

                            System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                            List<Home.DataBean.RecommendBean> list = home.getData().getRecommend();
                            datas.addAll(list);
                            List<Home.DataBean.TopBean> topBeanList = home.getData().getTop();
                            topBeans.addAll(topBeanList);
                            List<Home.DataBean.HotBean> hotBeanList = home.getData().getHot();
                            hotBeans.addAll(hotBeanList);
                            HotSearchList.addAll(JSON.parseArray(HotSearch, String.class));
                            guanggao.addAll(parseData(Advertisement));
                            // Copying each ad's path in order keeps mImageUrl aligned with
                            // guanggao, which the banner click handler indexes.
                            for (LunBoGuangGao lbgg : guanggao) {
                                mImageUrl.add(lbgg.getPath());
                            }
                            // The fresh adapter makes the list rebuild its header, which inflates
                            // a new banner and reassigns ad_view and hotsearch.
                            adapter = new MyAdapter(HotSearchList, mImageUrl, datas, hotBeans, topBeans);
                            lv_com.setAdapter(adapter);
                            lv_com.onRefreshComplete();
                        } else {
                            new MyDialog(MainActivity.this, R.mipmap.cuowus, "" + home.getMsg());
                        }

                    } else {
                        new MyDialog(MainActivity.this, R.mipmap.cuowus, "" + home.getMsg());
                    }

                } else {
                    new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
                }
                // Reached on every branch of onSuccess, so the refresh indicator also stops when
                // the server reports an error.
                lv_com.onRefreshComplete();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Redraws from whatever the shared lists already hold, so a failed refresh keeps
                // the previous content on screen.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                lv_com.onRefreshComplete();
                new MyDialog(MainActivity.this, R.mipmap.cuowus, "无法连接服务器");
            }
        });
    }


    /**
     * Closes the drawer for any menu item without checking which one was picked, and returns true
     * so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);


        return true;
    }

    @Override
    public void onClick(View v) {

        // BaseActivity handles the click first; the switch below then routes this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {


            // The company name in the title bar and the rl_ziliao drawer row both go to
            // Go_UserInfo.
            case R.id.tv_com_name:
                Go_UserInfo();
                break;

            case R.id.img_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.rl_ziliao:
                Go_UserInfo();
                break;

            case R.id.rl_jiaru:
                openActivity(ApplytoJoinActivity.class);
                break;

            // Collection and feedback go through Not_Login, while the other rows call openActivity
            // directly.
            case R.id.rl_collect:
                Not_Login(MyCollectionActivity.class);

                break;
            case R.id.rl_news:
                openActivity(ZuiXinHuoDong_Activity.class);

                break;

            case R.id.rl_feekback:

                Not_Login(FeedBackActivity.class);

                break;

            case R.id.rl_tele:
                showPopWindow();
                break;


            case R.id.rl_women:

                openActivity(AboutUsActivity.class);

                break;

            case R.id.rl_fenxiang:

                showShare();

                break;

            case R.id.rl_haoping:
            	
                // A market: URI with this app's package name asks the device's app store to open
                // this app's listing; FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intentComment = new Intent(Intent.ACTION_VIEW, uri);
                intentComment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentComment);
                break;

            case R.id.rl_banben:
                openActivity(EditionStatementActivity.class);
                break;

            case R.id.tv_search:
                // The search icon opens the company list with an empty "valus", while the category
                // and keyword taps in MyAdapter pass a label or keyword.
                Bundle bundle = new Bundle();
                bundle.putString("valus", "");
                openActivity(NCompanyListActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds a ShareSDK one-key share with a title, text, link and image, then shows its chooser.
     * The image must exist as a local file because setImagePath takes a file path, so the bundled
     * logo is first copied from assets. A failed copy is only printed and sharing continues.
     */
    private void showShare() {
        try {
            copyBigDataToSD("/sdcard/Logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // initSDK runs before the OnekeyShare object is created and configured.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("耐材之窗.耐材名录");
        // titleUrl跳转链接
        oks.setTitleUrl("http://www.directory-app.example/CompanyApp/download");
        // text是分享文本
        oks.setText("耐材名录在手，行业企业尽有");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/Logo.png");
        // The shared link is the same download address used for titleUrl and siteUrl.
        oks.setUrl("http://www.directory-app.example/CompanyApp/download");
        // comment是我对这条分享的评论
        oks.setComment("耐材名录在手，行业企业尽有");
        // site是分享此内容的网站名称
        oks.setSite("耐材之窗.耐材名录");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.directory-app.example/CompanyApp/download");
        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Copies the Logo.png asset to the given path in 1024-byte chunks, overwriting any file
     * already there. The loop ends when read returns -1 at end of stream. For example, a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes.
     */
    private void copyBigDataToSD(String strOutFileName) throws IOException
    {
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        InputStream myInput = getAssets().open("Logo.png");
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while(length > 0)
        {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }

        myOutput.flush();
        myInput.close();
        myOutput.close();
    }

    /**
     * Inflates the phone layout into a full-screen popup below the title bar, offering cancel and
     * call buttons. The call button uses ACTION_DIAL, which only fills the dialer with the number
     * and leaves placing the call to the user.
     */
    private void showPopWindow() {

        View view = getLayoutInflater().inflate(R.layout.phone, null, false);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable, even a transparent one, lets the popup draw over the
        // screen without an opaque backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to ll_title, so the popup opens just below the title bar.
        popupWindow.showAsDropDown(ll_title);
        popupWindow.setFocusable(false);

        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is the field, so this dismisses whichever popup was shown most
                // recently.
                popupWindow.dismiss();
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }


    /**
     * Dismissing the popup here keeps it from staying open over the screen after the user leaves
     * the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // pushImageCycle here pairs with startImageCycle in onResume, so the banner cycles only
        // while the screen is in the foreground.
        if (ad_view != null) ad_view.pushImageCycle();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad_view != null) ad_view.startImageCycle();

        // Logged in: the login icon is replaced by the user's name and the count row, and the
        // count is fetched again on each resume. Logged out: only the login icon shows.
        if (BaseApplication.isLogin) {
            img_login.setVisibility(View.GONE);
            tv_com_name.setVisibility(View.VISIBLE);
            tv_com_name.setText(BaseApplication.UserName);
            num_layout.setVisibility(View.VISIBLE);
            getNum();
        } else {
            num_layout.setVisibility(View.GONE);
            img_login.setVisibility(View.VISIBLE);
            tv_com_name.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_view != null) ad_view.pushImageCycle();
    }

    /**
     * Adapter for the home list: row 0 is the header built from the top, hot, keyword and banner
     * data, and each later row shows one company from datas. It keeps references to the lists it
     * is given, so clearing and refilling them in the activity changes what it shows. It also
     * handles clicks for the header's buttons. Its header view fields are overwritten each time
     * the header is inflated.
     */
    class MyAdapter extends BaseAdapter implements View.OnClickListener {
        private List<Home.DataBean.RecommendBean> datas;
        private List<Home.DataBean.HotBean> hotBeans;
        private List<Home.DataBean.TopBean> topBeans;
        private ArrayList<String> mImageUrl;
        private ArrayList<String> HotSearchList;
        private LinearLayout rl_naihuocailiao, rl_zhuangbei, rl_naicai, rl_yejin, rl_guowai, rl_guonei, hot_search;
        private MyTextView tv_red, tv_garee, tv_blue;
        private TextView tv_paihang_one, tv_paihang_two, tv_paihang_three;
        private TextView OtherHotSearch;
        private LinearLayout guanggaoLayout;

        public MyAdapter(ArrayList<String> HotSearchList, ArrayList<String> mImageUrl, List<Home.DataBean.RecommendBean> datas, List<Home.DataBean.HotBean> hotBeans, List<Home.DataBean.TopBean> topBeans) {
            this.datas = datas;
            this.hotBeans = hotBeans;
            this.topBeans = topBeans;
            this.mImageUrl = mImageUrl;
            this.HotSearchList = HotSearchList;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types: 0 for the header at position 0 and 1 for every company row.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // One extra row for the header: 10 companies give 11 rows, and an empty datas gives 1,
            // the header alone.
            return datas == null ? 0 : datas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        /**
         * Inflates and binds a new view on every call; convertView is not read, so recycled rows
         * carry no leftover state between positions.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // getViewTypeCount always returns 2, so in practice only position 0 selects the header
            // branch.
            if (getViewTypeCount() == 0 || position == 0) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.adapter_main_top, parent, false);
                rl_guowai = (LinearLayout) convertView.findViewById(R.id.rl_guowai);
                rl_guonei = (LinearLayout) convertView.findViewById(R.id.rl_guonei);
                rl_naihuocailiao = (LinearLayout) convertView.findViewById(R.id.rl_naihuocailiao);
                rl_naicai = (LinearLayout) convertView.findViewById(R.id.rl_naicai);
                rl_yejin = (LinearLayout) convertView.findViewById(R.id.rl_yejin);
                rl_zhuangbei = (LinearLayout) convertView.findViewById(R.id.rl_zhuangbei);
                guanggaoLayout = (LinearLayout) convertView.findViewById(R.id.guanggaoLayout);
                hot_search = (LinearLayout) convertView.findViewById(R.id.hot_search);
                tv_red = (MyTextView) convertView.findViewById(R.id.tv_red);
                tv_garee = (MyTextView) convertView.findViewById(R.id.tv_garee);
                tv_blue = (MyTextView) convertView.findViewById(R.id.tv_blue);
                OtherHotSearch = (TextView) convertView.findViewById(R.id.OtherHotSearch);
                hotsearch = (FlowLayout) convertView.findViewById(R.id.hotsearch);
                hotsearch.setHorizontalSpacing(50);
                hotsearch.setVerticalSpacing(15);
                tv_paihang_one = (TextView) convertView.findViewById(R.id.tv_paihang_one);
                tv_paihang_two = (TextView) convertView.findViewById(R.id.tv_paihang_two);
                tv_paihang_three = (TextView) convertView.findViewById(R.id.tv_paihang_three);
                // Reassigned to the banner of the newest header, which is the one onPause,
                // onResume and onDestroy control.
                ad_view = (ImageCycleView) convertView.findViewById(R.id.ad_view);

                System.out.println("HotSearchList.size()@@@@@@@@@@@@@@@@+" + HotSearchList.size());
                // The hot-search section shows only when there is at least one keyword.
                if (HotSearchList.size() > 0) {
                    hot_search.setVisibility(View.VISIBLE);
                } else {
                    hot_search.setVisibility(View.GONE);
                }
                if (mImageUrl.size() > 0) {
                    guanggaoLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = ad_view.getLayoutParams();
                    // Sets the banner height to one eighth of the screen height, so a
                    // 1920-pixel-tall screen gives a 240-pixel banner.
                    params.height = DisplayUtils.getScreenHeightPixels(MainActivity.this) / 8;
                    ad_view.setLayoutParams(params);
                    ad_view.setImageResources(mImageUrl, new ImageCycleView.ImageCycleViewListener() {

                        @Override
                        public void onImageClick(int position, View imageView) {
                            // The clicked index selects from guanggao, matching mImageUrl's order.
                            // An ad with no link opens that company's detail screen by compid;
                            // otherwise its link opens through ACTION_VIEW.
                            if (TextUtils.isEmpty(guanggao.get(position).getLink())) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", guanggao.get(position).getCompid());
                                openActivity(IssueCompanyActivity.class, bundle);
                            } else {
                                Uri uri = Uri.parse(guanggao.get(position).getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void displayImage(String imageURL, ImageView imageView) {

                            // Image loading is handed to Universal Image Loader's shared instance.
                            ImageLoader.getInstance().displayImage(imageURL, imageView);
                        }
                    });
                } else {
                    guanggaoLayout.setVisibility(View.GONE);
                }


                // Adds one clickable TextView per keyword; since the header was just inflated, the
                // flow layout starts empty and keywords do not pile up across redraws.
                for (int i = 0; i < HotSearchList.size(); i++) {
                    final TextView tv = new TextView(MainActivity.this);

                    tv.setText(HotSearchList.get(i));
                    tv.setTextSize(15);
                    tv.setTextColor(Color.parseColor("#75B2F9"));
                    hotsearch.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Each label passes its own text as the search value, so tapping a
                            // keyword opens the company list for that keyword.
                            bundle.putString("valus", tv.getText().toString());
                            openActivity(NCompanyListActivity.class, bundle);
                        }
                    });
                }


                // All header buttons share the adapter's onClick, which tells them apart by view
                // id.
                rl_guowai.setOnClickListener(this);
                rl_guonei.setOnClickListener(this);
                rl_naihuocailiao.setOnClickListener(this);
                rl_naicai.setOnClickListener(this);
                rl_yejin.setOnClickListener(this);
                rl_zhuangbei.setOnClickListener(this);
                OtherHotSearch.setOnClickListener(this);
                tv_red.setOnClickListener(this);
                tv_garee.setOnClickListener(this);
                tv_blue.setOnClickListener(this);
                tv_paihang_one.setOnClickListener(this);
                tv_paihang_two.setOnClickListener(this);
                tv_paihang_three.setOnClickListener(this);

                // Fills up to three top-ranking labels in order: one entry sets only tv_red, two
                // set tv_red and tv_garee, and three or more set all three and ignore the rest.
                // Labels with no entry keep the text from the layout.
                if (topBeans.size() != 0) {
                    if (topBeans.size() == 1) {
                        if (topBeans.get(0).getTitle() != "")
                            tv_red.setText(topBeans.get(0).getTitle());
                    } else if (topBeans.size() == 2) {
                        if (topBeans.get(0).getTitle() != "")
                            tv_red.setText(topBeans.get(0).getTitle());
                        if (topBeans.get(1).getTitle() != "")
                            tv_garee.setText(topBeans.get(1).getTitle());
                    } else {
                        if (topBeans.get(0).getTitle() != "")
                            tv_red.setText(topBeans.get(0).getTitle());
                        if (topBeans.get(1).getTitle() != "")
                            tv_garee.setText(topBeans.get(1).getTitle());
                        if (topBeans.get(2).getTitle() != "")
                            tv_blue.setText(topBeans.get(2).getTitle());
                    }

                }
                // The hot ranking follows the same pattern: one entry sets tv_paihang_one, two set
                // the first two, and three or more set all three.
                if (hotBeans.size() != 0) {
                    if (hotBeans.size() == 1) {
                        if (hotBeans.get(0).getTitle() != "")
                            tv_paihang_one.setText(hotBeans.get(0).getTitle());

                    } else if (hotBeans.size() == 2) {
                        if (hotBeans.get(0).getTitle() != "")
                            tv_paihang_one.setText(hotBeans.get(0).getTitle());
                        if (hotBeans.get(1).getTitle() != "")
                            tv_paihang_two.setText(hotBeans.get(1).getTitle());
                    } else {
                        if (hotBeans.get(0).getTitle() != "")
                            tv_paihang_one.setText(hotBeans.get(0).getTitle());
                        if (hotBeans.get(1).getTitle() != "")
                            tv_paihang_two.setText(hotBeans.get(1).getTitle());
                        if (hotBeans.get(2).getTitle() != "")
                            tv_paihang_three.setText(hotBeans.get(2).getTitle());
                    }
                }

            } else {
                if (position != 0) {
                    MyViewHolder holder = new MyViewHolder();
                    convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.adapter_main_com, parent, false);
                    holder.tv_adapter_main_title = (TextView) convertView.findViewById(R.id.tv_adapter_main_title);
                    holder.tv_adapter_main_address_nr = (TextView) convertView.findViewById(R.id.tv_adapter_main_address_nr);
                    holder.tv_adapter_main_product_nr = (TextView) convertView.findViewById(R.id.tv_adapter_main_product_nr);
                    holder.tv_adapter_main_time = (TextView) convertView.findViewById(R.id.tv_adapter_main_time);
                    holder.vip = (VipView) convertView.findViewById(R.id.vip);
                    holder.img_adapter_main_tuiguang = (ImageView) convertView.findViewById(R.id.img_adapter_main_tuiguang);

                    // Row positions start at 1 because the header holds 0, so position 1 shows
                    // datas.get(0).
                    holder.tv_adapter_main_title.setText(datas.get(position - 1).getName());
                    holder.tv_adapter_main_address_nr.setText(datas.get(position - 1).getAddress());
                    holder.tv_adapter_main_product_nr.setText(datas.get(position - 1).getProduct());
                    // Keeps only the text before the first "T", so a combined date-and-time value
                    // shows just its date part.
                    holder.tv_adapter_main_time.setText(datas.get(position - 1).getDate().split("T")[0]);
                    // The promotion badge shows only when getPromotion returns 1.
                    if (datas.get(position-1).getPromotion()==1){
                        holder.img_adapter_main_tuiguang.setVisibility(View.VISIBLE);
                    }else{
                        holder.img_adapter_main_tuiguang.setVisibility(View.GONE);
                    }

                    // A member value of "0" hides the VIP view; any other value is passed to
                    // setTextVip and the view is shown.
                    if ("0".equals(datas.get(position - 1).getCompanyMember())) {
                        holder.vip.setVisibility(View.GONE);
                    } else {
                        holder.vip.setTextVip(datas.get(position - 1).getCompanyMember());
                        holder.vip.setVisibility(View.VISIBLE);

                    }


                }
            }

            return convertView;
        }

        /**
         * The six category buttons open NCompanyListActivity with a fixed label as "valus". The
         * three top and three hot ranking labels open RankingListActivity with the title and id of
         * the entry at the same index. Each of those checks the list size first, so tapping a
         * label with no entry does nothing. OtherHotSearch fetches a different keyword set instead
         * of opening a screen.
         */
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.rl_guowai:
                    bundle.putString("valus", "国外");
                    openActivity(NCompanyListActivity.class, bundle);
                    break;
                case R.id.rl_guonei:
                    bundle.putString("valus", "国内");
                    openActivity(NCompanyListActivity.class, bundle);
                    break;
                case R.id.rl_naihuocailiao:
                    bundle.putString("valus", "耐火原料");
                    openActivity(NCompanyListActivity.class, bundle);
                    break;
                case R.id.rl_naicai:
                    bundle.putString("valus", "耐材制品");
                    openActivity(NCompanyListActivity.class, bundle);
                    break;
                case R.id.rl_yejin:
                    bundle.putString("valus", "冶金辅料");
                    openActivity(NCompanyListActivity.class, bundle);
                    break;
                case R.id.rl_zhuangbei:
                    bundle.putString("valus", "生产装备");
                    openActivity(NCompanyListActivity.class, bundle);
                    break;
                case R.id.tv_red:
                    if (topBeans.size() > 0) {
                        bundle.putString("title", topBeans.get(0).getTitle());
                        bundle.putInt("id", topBeans.get(0).getId());
                        openActivity(RankingListActivity.class, bundle);
                    }
                    break;

                case R.id.tv_garee:
                    if (topBeans.size() > 1) {
                        bundle.putString("title", topBeans.get(1).getTitle());
                        bundle.putInt("id", topBeans.get(1).getId());
                        openActivity(RankingListActivity.class, bundle);
                    }
                    break;

                case R.id.tv_blue:
                    if (topBeans.size() > 2) {
                        bundle.putString("title", topBeans.get(2).getTitle());
                        bundle.putInt("id", topBeans.get(2).getId());
                        openActivity(RankingListActivity.class, bundle);

                    }
                    break;
                case R.id.OtherHotSearch:
                    getHotSearch();
                    break;
                case R.id.tv_paihang_one:
                    if (hotBeans.size() > 0) {
                        bundle.putString("title", hotBeans.get(0).getTitle());
                        bundle.putInt("id", hotBeans.get(0).getId());
                        openActivity(RankingListActivity.class, bundle);
                    }

                    break;

                case R.id.tv_paihang_two:
                    if (hotBeans.size() > 1) {
                        bundle.putString("title", hotBeans.get(1).getTitle());
                        bundle.putInt("id", hotBeans.get(1).getId());
                        openActivity(RankingListActivity.class, bundle);
                    }

                    break;

                case R.id.tv_paihang_three:
                    if (hotBeans.size() > 2) {
                        bundle.putString("title", hotBeans.get(2).getTitle());
                        bundle.putInt("id", hotBeans.get(2).getId());
                        openActivity(RankingListActivity.class, bundle);
                    }

                    break;
            }
        }

        /**
         * Holds one company row's views while getView binds them; the holder is not stored on the
         * row, so a new one is made for each row.
         */
        class MyViewHolder {
            private TextView tv_adapter_main_title;
            private VipView vip;
            private TextView tv_adapter_main_address_nr;
            private TextView tv_adapter_main_product_nr;
            private TextView tv_adapter_main_time;
            private ImageView img_adapter_main_tuiguang;

        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    /**
     * An open drawer takes precedence: any key closes it and false is returned. Otherwise, a back
     * press more than 2000 ms after the last recorded one shows the hint and records the time, and
     * a back press within 2000 ms calls BaseApplication.instance.exit(). For example, presses at 0
     * ms and 1500 ms after the hint exit, while a second press at 2500 ms shows the hint again.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl = true;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            bl = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        "再按一次返回键退出",
                        Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.instance.exit();
            }
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }

    /**
     * Takes the Advertisement value as JSON array text, parses it, writes it back out as JSON text
     * and then binds each element to a LunBoGuangGao, keeping array order.
     */
    public static List<LunBoGuangGao> parseData(String data) {

        return JSON.parseArray(JSONArray.parseArray(data).toJSONString(), LunBoGuangGao.class);
    }


}
