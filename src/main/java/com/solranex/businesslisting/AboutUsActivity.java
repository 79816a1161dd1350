/*
 * Shows a fixed about screen: once the layout is set, the shared title bar gets its title and the
 * version line is filled from BaseApplication.VersionName.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.widget.TextView;

import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + BaseApplication.VersionName);
    }
}
