/*
 * Shows the account tab. It reflects login state and links to login, profile, feedback, about,
 * news and version screens, plus a store-rating link, a share sheet and a dial-the-hotline popup.
 * Views are looked up and listeners attached once in onCreateView. Login-dependent visibility is
 * refreshed in onResume, so coming back from the login screen shows the new state. Every click
 * goes through one onClick switch. Screen changes use openActivity, which adds a slide transition,
 * and Go_UserInfo and Not_Login send the user to login while BaseApplication.isLogin is false.
 */
package com.solranex.businesslisting.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solranex.businesslisting.AboutUsActivity;
import com.solranex.businesslisting.BasicInformationCompanyActivity;
import com.solranex.businesslisting.BasicInformationPersonActivity;
import com.solranex.businesslisting.EditionStatementActivity;
import com.solranex.businesslisting.FeedBackActivity;
import com.solranex.businesslisting.LoginActivity;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.ZuiXinHuoDong_Activity;
import com.solranex.businesslisting.base.BaseApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView tv_com_name;
    private TextView tv_information;
    private RelativeLayout ll_title;
    private PopupWindow popupWindow;
    private RelativeLayout rl_tele;
    private RelativeLayout rl_feekback;
    private RelativeLayout rl_women;
    private RelativeLayout rl_haoping;
    private RelativeLayout rl_news;
    private RelativeLayout rl_fenxiang;
    private RelativeLayout rl_banben;
    private TextView img_login;

    public MineFragment() {
        // Required empty public constructor
    }
    /**
     * The two strings are stored as arguments so they survive fragment recreation. onCreate reads
     * them back.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, not once at creation, so a login finished in another
        // activity is picked up.
        initData();
    }

    private void initView(View view) {
        tv_com_name = (TextView) view.findViewById(R.id.tv_com_name);
        tv_information = (TextView) view.findViewById(R.id.tv_information);
        img_login = (TextView) view.findViewById(R.id.img_login);
        rl_tele = (RelativeLayout) view.findViewById(R.id.rl_tele); // 拨打电话
        rl_feekback = (RelativeLayout) view.findViewById(R.id.rl_feekback); // 意见反馈
        rl_women = (RelativeLayout) view.findViewById(R.id.rl_women);
        rl_haoping = (RelativeLayout) view.findViewById(R.id.rl_haoping);
        rl_news = (RelativeLayout) view.findViewById(R.id.rl_news);
        rl_fenxiang = (RelativeLayout) view.findViewById(R.id.rl_fenxiang); // 分享
        rl_banben = (RelativeLayout) view.findViewById(R.id.rl_banben); // 版本
        ll_title = (RelativeLayout) view.findViewById(R.id.ll_title);

        // 华为手机隐藏好评和分享
        String manufacturer = android.os.Build.MANUFACTURER;
        // Lower-casing makes the manufacturer match case-insensitive. For one specific value the
        // rating and share rows are hidden; every other non-empty value shows them. An empty or
        // null manufacturer leaves the layout's default visibility.
        if (manufacturer != null && manufacturer.length() > 0) {
            manufacturer = manufacturer.toLowerCase();
            Log.i("manufacturer", "initView: " + manufacturer);
            switch (manufacturer){
                case "huawei":
                    rl_haoping.setVisibility(View.GONE); // 好评五星
                    rl_fenxiang.setVisibility(View.GONE); // 分享
                    break;
                    default:
                        rl_haoping.setVisibility(View.VISIBLE);
                        rl_fenxiang.setVisibility(View.VISIBLE);
                        break;
            }
        }

    }



    private void initData() {
        // Logged in: the name and the info link are shown and the login prompt is hidden. Logged
        // out: the reverse.
        if (BaseApplication.isLogin) {
            img_login.setVisibility(View.GONE);
            tv_com_name.setVisibility(View.VISIBLE);
            tv_com_name.setText(BaseApplication.UserName);
            tv_information.setVisibility(View.VISIBLE);
        } else {
            tv_information.setVisibility(View.GONE);
            img_login.setVisibility(View.VISIBLE);
            tv_com_name.setVisibility(View.GONE);
        }
    }

    /**
     * 点击监听
     */
    private void initListener() {
        // All nine views route their clicks to this fragment's onClick switch.
        tv_information.setOnClickListener(this);
        img_login.setOnClickListener(this);
        rl_tele.setOnClickListener(this);
        rl_feekback.setOnClickListener(this);
        rl_women.setOnClickListener(this);
        rl_haoping.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_fenxiang.setOnClickListener(this);
        rl_banben.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login: // 登录注册
                openActivity(LoginActivity.class); // 登录
                break;
            case R.id.tv_information: // 产商信息
                Go_UserInfo();
                break;
            case R.id.rl_tele: // 拨打电话
                showPopWindow();
                break;
            case R.id.rl_feekback: //意见反馈
                Not_Login(FeedBackActivity.class);
                break;
            case R.id.rl_women: // 关于我们
                openActivity(AboutUsActivity.class);
                break;
            case R.id.rl_haoping: // 好评
                // The market URI only opens if some installed app handles it. Otherwise
                // ActivityNotFoundException is caught, and the tap does nothing visible.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_news: // 最新动态
                openActivity(ZuiXinHuoDong_Activity.class);
                break;
            case R.id.rl_banben: // 版本声明
                openActivity(EditionStatementActivity.class);
                break;
            case R.id.rl_fenxiang: // 分享
                isShare = true;
                showShare();
                break;
        }
    }

    private boolean isShare;
    /**
     * 分享
     */
    private void showShare() {
        // The share image is passed by file path, so the bundled logo is copied out to storage
        // first. An IOException is only printed, and the share sheet still opens.
        try {
            copyBigDataToSD("/sdcard/Logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The SDK is initialized before the OnekeyShare sheet is built and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权

        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例平台.企业目录");
        oks.setTitleUrl("http://api.directory.example/CompanyApp/download");
        oks.setText("耐材名录在手，行业企业尽有");
        oks.setImagePath("/sdcard/Logo.png");//确保SDcard下面存在此张图片
        oks.setUrl("http://api.directory.example/CompanyApp/download");
        oks.setComment("耐材名录在手，行业企业尽有");
        oks.setSite("示例平台.企业目录");
        oks.setSiteUrl("http://api.directory.example/CompanyApp/download");

        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * 将assets中的文件copy到SD卡中
     */
    private void copyBigDataToSD(String strOutFileName) throws IOException {
        // Opens the file with FileOutputStream's default mode, which replaces any existing file.
        // The loop copies up to 1024 bytes per read and stops when read returns -1 at the end of
        // the asset.
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        InputStream myInput = getActivity().getAssets().open("Logo.png");
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while (length > 0) {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }

    /**
     * Logged-in users with userType 1 get the person screen, and any other type gets the company
     * screen. Logged-out users go to login.
     */
    protected void Go_UserInfo() {
        if (BaseApplication.isLogin) {
            if (BaseApplication.userType == 1) { // 普通用户  --   弹出个人页面
                openActivity(BasicInformationPersonActivity.class);
            } else {
                openActivity(BasicInformationCompanyActivity.class);
            }
        } else {
            openActivity(LoginActivity.class); // 登录
        }
    }

    /**
     * 未登录状态判断
     */
    protected void Not_Login(Class<?> activity) {
        // Lets the requested screen open only while logged in. Otherwise it redirects to the login
        // screen.
        if (BaseApplication.isLogin) {
            openActivity(activity);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * activity跳转
     */

    protected void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    /**
     * Extras are attached only for a non-null bundle. overridePendingTransition is called right
     * after startActivity so the slide animation applies to this transition.
     */
    protected void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }


    private void showPopWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.phone, null, false);
        // The popup fills the screen and is focusable. It is anchored below the title bar by
        // showAsDropDown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(ll_title);

        popupWindow.setFocusable(false);

        TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView tvCall = (TextView) contentView.findViewById(R.id.tv_call);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only action in this code that dismisses the popup.
                popupWindow.dismiss();
            }
        });
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// 客服电话：
                String url = "tel:4001234567";
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself. The popup stays open afterwards.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }




}
