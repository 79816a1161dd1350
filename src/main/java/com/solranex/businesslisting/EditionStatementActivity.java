/*
 * Shows a fixed version-log page in a WebView, under a fixed header title.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.webkit.WebView;

import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;

/**
 * 版本声明
 *
 */
public class EditionStatementActivity extends BaseActivity{
	private WebView webViewbanben;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edition_statement);
		BaseApplication.instance.addActivity(this);
		// initView runs after setContentView so that the WebView lookup finds the view.
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("版本记录");
		webViewbanben = (WebView) findViewById(R.id.webViewbanben);
		webViewbanben.loadUrl("https://api.example/CompanyApp//VersionLog");
		
	}
	
}
