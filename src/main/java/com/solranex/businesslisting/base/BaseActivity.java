/*
 * Registers each screen with BaseApplication and wires the title_bar views once a subclass calls
 * initView. It is its own click and item-click listener, but only the back image is handled here,
 * so subclasses call super.onClick to keep it working. Screen jumps go through openActivity, which
 * adds the slide animation. Go_UserInfo and Not_Login route to login while isLogin is false.
 */
package com.solranex.businesslisting.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.businesslisting.BasicInformationCompanyActivity;
import com.solranex.businesslisting.BasicInformationPersonActivity;
import com.solranex.businesslisting.LoginActivity;
import com.solranex.businesslisting.R;

/**
 * Base of the app's screens: the shared title bar (layout title_bar), activity jumps with the slide
 * animation. Subclasses call initView()/initData() after setContentView.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    protected TextView txt_title;
    protected ImageView img_back;
    protected ImageView img_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
    }

    /**
     * Must run after setContentView, because the views are looked up in the current layout. The
     * share image is hidden on every screen that calls this.
     */
    protected void initView() {
        txt_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_back.setOnClickListener(this);
        img_share.setVisibility(View.GONE);
    }

    /**
     * Empty by default; screens that load data override it.
     */
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** 基本资料: the personal or the company page, or login when logged out. */
    protected void Go_UserInfo() {
        if (BaseApplication.isLogin) {
            // userType 1 opens the personal page, and any other value opens the company page.
            if (BaseApplication.userType == 1) {
                openActivity(BasicInformationPersonActivity.class);
            } else {
                openActivity(BasicInformationCompanyActivity.class);
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /** Opens the screen when logged in, else login. */
    protected void Not_Login(Class<?> activity) {
        if (BaseApplication.isLogin) {
            openActivity(activity);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    protected void openActivity(Class<?> clz) {
        openActivity(clz, null);
    }

    protected void openActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
