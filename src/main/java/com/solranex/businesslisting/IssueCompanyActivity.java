/*
 * Shows company and news pages of the listing site in a WebView, picking the start page from
 * intent extras, keeping in-site links inside the view and handing other links to outside apps.
 * Page script calls back into the activity through a JavaScript bridge to open login, open another
 * company page, or report a title that later becomes share text. Each finished load records the
 * current URL, toggles the share button and asks the page for its title. The share button copies a
 * bundled logo to external storage and opens a share sheet. Login cookies are written on resume
 * when logged in, and every cookie is cleared on destroy.
 */
package com.solranex.businesslisting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.utils.ToastUtils;
import com.solranex.businesslisting.widgets.MyDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IssueCompanyActivity extends BaseActivity{
	
	private WebView wb_issue;
	private LinearLayout linearLayout;
	/**
	 * Title from the launching intent; used as the share title and site name, while the toolbar
	 * text is replaced by each page's own title.
	 */
	private String title;
	/**
	 * Title sent by page script through the bridge's getTitle; null until a page calls it, then
	 * used as share text and comment.
	 */
	private String sharedTitle;
	/**
	 * URL of the last finished page; null until the first load finishes, so the share button does
	 * nothing before then.
	 */
	private String Thisurl;
	private String errorHtml="";
	/**
	 * Both ids come from intent extras with default 0 and go into the page URLs and the cookie
	 * URL.
	 */
	private int id;
	private int topId;
	/**
	 * Created during activity construction on the main thread; bridge methods run off the main
	 * thread, so they post their work here before touching views or fields.
	 */
	private Handler handler = new Handler();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_issue_company);
		initView();
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Writes a cookie holding the user's ID and code for the company index URL, so a login
		// finished on another screen reaches the page after return.
		if(BaseApplication.isLogin){
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie("https://api.listing.example/CompanyApp/index?id="+id, "Fm086Info="+
			"UserID="+BaseApplication.UserId+"&"+"Pw="+BaseApplication.UserRcode +";domain=listing.example;secure");		
			CookieSyncManager.getInstance().sync();
		}
		// Runs on every resume, including the first one right after the initial load started in
		// initView.
		wb_issue.reload();
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void initView() {
		super.initView();
		img_share.setVisibility(View.VISIBLE);
		// Fallback page shown in place of any page that fails to load.
		errorHtml="<html><title>Page not find!</title><body><h1>Page not find!</h1></body></html>";

		wb_issue=(WebView) findViewById(R.id.wb_issue);
		linearLayout=(LinearLayout) findViewById(R.id.linearLayout);
	
		title=getIntent().getStringExtra("title");
		id=getIntent().getIntExtra("id", 0);
		Timber.d("id----"+id);
		topId = getIntent().getIntExtra("topId", 0);

		
		// Mirrors the hardware back key: step back through WebView history first, and close the
		// screen only when there is none.
		img_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (wb_issue.canGoBack()) { 
					wb_issue.goBack();
				} else {
					finish();
				}
			}
		});

		
		img_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                if (Thisurl == null) {
                    return;
                }
                // From Android 6.0 on, storage permission is checked because sharing writes the
                // logo to external storage; when it is missing, the share resumes in
                // onRequestPermissionsResult after the user answers.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        requestMultiplePermissions();
                    }else {
                        // Both branches end in showShareDetail, since showShare only delegates to
                        // it.
                        if (Thisurl.indexOf("ompanyApp/index")!=-1) {
                            showShare(Thisurl);
                        }else {
                            showShareDetail(Thisurl);
                        }

                    }
                }else {

                    if (Thisurl.indexOf("ompanyApp/index")!=-1) {
                        showShare(Thisurl);
                    }else {
                        showShareDetail(Thisurl);
                    }

                }
			}
		});
		
		
		wb_issue.getSettings().setJavaScriptEnabled(true);
		wb_issue.getSettings().setSupportZoom(true);
		wb_issue.getSettings().setUseWideViewPort(true);
		wb_issue.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		wb_issue.getSettings().setLoadWithOverviewMode(true);
		// Exposes Isjs to page script as the global object "ncml", so a page calls for example
		// ncml.dengluNew().
		wb_issue.addJavascriptInterface(new Isjs(), "ncml");
		wb_issue.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
		// Replaces the whole default user agent with this fixed string.
		wb_issue.getSettings().setUserAgentString("fm_Android");
		wb_issue.setWebViewClient(new MyWebViewClient());
		wb_issue.setWebChromeClient(new MyWebChromeClient());
		
		// Extras pick the start page in this order: TopDetail, RankingListActivity, zixun, else
		// the company index. For example, id 5, topId 2, no flags and logged out loads the index
		// with id=5, topId=2 and loginUserId=0.
		if (getIntent().getBooleanExtra("TopDetail", false)) {
			wb_issue.loadUrl("https://api.listing.example/CompanyApp/TopDetail?id="+id+"&rcode="+BaseApplication.UserRcode+"&compid="+BaseApplication.UserId+"&srcVal=ANDROID");
		} else if (getIntent().getBooleanExtra("RankingListActivity", false)) {
			if (BaseApplication.isLogin) {
				wb_issue.loadUrl("https://api.listing.example/CompanyApp/index?id="+id+"&topId="+topId+"&loginUserId="+BaseApplication.UserId);
			} else {
				wb_issue.loadUrl("https://api.listing.example/CompanyApp/index?id="+id+"&topId="+topId+"&loginUserId="+"0");
			}
		} else if (getIntent().getBooleanExtra("zixun", false)) {
			wb_issue.loadUrl("https://api.listing.example/CompanyApp/IndNews?id="+id);
		} else {
			String u="https://api.listing.example/CompanyApp/index?id="+id;
			if (BaseApplication.isLogin) {
				wb_issue.loadUrl(u+"&topId="+topId+"&loginUserId="+BaseApplication.UserId);
			} else {
				wb_issue.loadUrl(u+"&topId="+topId+"&loginUserId="+"0");
			}
		}
	
	}

    /**
     * Grant is rechecked directly rather than read from grantResults. Thisurl is already non-null
     * here because the request is only made from the share click after its null check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果有权限
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            if (Thisurl.indexOf("ompanyApp/index")!=-1) {
                showShare(Thisurl);
            }else {
                showShareDetail(Thisurl);
            }
        }
    }


	/**
	 * Request code 1 is not checked by the result handler.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	 private void requestMultiplePermissions() {
	            requestPermissions(new String[]{
	                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

	    }

	/**
	 * Methods here are invoked from page JavaScript; each posts to the handler so its work runs on
	 * the main thread.
	 */
	class Isjs
	{
		@JavascriptInterface
		public void dengluNew()
		{
			// After login returns, onResume sets the cookie and reloads the page.
			handler.post( new Runnable() {
				public void run() { 
					openActivity(LoginActivity.class);
				}
			});

		}
		
		/**
		 * The parameter shadows the activity's title field, so only sharedTitle changes.
		 */
		@JavascriptInterface
		public void getTitle(final String title)
		{
			Log.e("===", "==========title=");
			handler.post( new Runnable() {
				public void run() { 
					sharedTitle=title;
				}
			});
		}
		
		/**
		 * Opens another copy of this screen in ranking mode; a call GoToCompany(7, 3, t) starts it
		 * with id extra 7 and topId extra 3.
		 */
		@JavascriptInterface
		public void GoToCompany(final int topId,final int id,final String title)
		{
			Log.e("====", "==========GoToCompany=");
			handler.post( new Runnable() {
				public void run() { 
					Bundle bundle =new Bundle();
					bundle.putInt("id", topId);
					bundle.putInt("topId", id);
					bundle.putBoolean("RankingListActivity", true);
					bundle.putString("title",title);
					openActivity(IssueCompanyActivity.class,bundle);
				}
			});
		}
		
		@JavascriptInterface
		public void isQuanXian()
		{
			Log.e("====", "==========GoToCompany=");
			handler.post( new Runnable() {
				public void run() { 
                    ToastUtils.showToast(IssueCompanyActivity.this,"暂无权限");
				}
			});
		}
	}
	
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			  System.out.println("@@@@@@@@@@@@@@@@+"+url);
			// tel links open a confirmation popup instead of dialing.
			if (url.startsWith("tel:")) { 
				showPopWindow(url);
				

			} else if (url.startsWith("http:")|| url.startsWith("https:")) {
				if (isListingHost(url)) {
					view.loadUrl(url);
				} else {
					Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browser);
				}
			} else if(url.startsWith("mailto:")){
			    Intent email = new Intent(Intent.ACTION_SENDTO,Uri.parse(url));  
			     startActivity(email);  
			}
			// Returning true for every URL means the WebView never navigates on its own; other
			// schemes are dropped.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}
		
		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("====", "===url=="+url);
			// Share stays visible only when the lowercased URL contains one of these paths with an
			// id query; ".../CompanyApp/News?id=9" matches "companyapp/news?id", while the data
			// page loaded on error matches none and hides it.
			if (url.toLowerCase().indexOf("companyapp/job?id")!=-1||
					url.toLowerCase().indexOf("companyapp/news?id")!=-1||
					url.toLowerCase().indexOf("companyapp/price?id")!=-1||
					url.toLowerCase().indexOf("companyapp/equip?id")!=-1||
					url.toLowerCase().indexOf("companyapp/productshowdetail?id")!=-1||
					url.toLowerCase().indexOf("companyapp/topdetail?id")!=-1||
					url.toLowerCase().indexOf("companyapp/index?id")!=-1) {
				img_share.setVisibility(View.VISIBLE);
			} else {
				img_share.setVisibility(View.INVISIBLE);
			}
			txt_title.setText(view.getTitle());
			Thisurl=url;
			Timber.d(Thisurl);
			// The value returned by the page's getTitleAndroid is ignored, so a share title
			// arrives only through the bridge's getTitle; older versions run it as a javascript
			// URL.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
				
				wb_issue.evaluateJavascript("javascript:getTitleAndroid()", new ValueCallback<String>() {
					
					@Override
					public void onReceiveValue(String value) {
						
					}
				});
				
			} else {
				wb_issue.loadUrl("javascript:getTitleAndroid()");
			}
			
			
			super.onPageFinished(view, url);
		}

		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failing page with the fallback page.
			view.loadData(errorHtml, "text/html", "UTF-8");
		}
	};

	/**
	 * Every page alert becomes a fixed dialog and the page's message is ignored; cancel releases
	 * the waiting script and returning true stops the WebView's own alert.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			MyDialog dialog = new MyDialog(IssueCompanyActivity.this, "抱歉，您的权限不足！");
			result.cancel();
			return true;
		}
		
	}

	

	/**
	 * Matches the site host or any subdomain, case-insensitively; "mylisting.example" fails
	 * because it lacks the leading dot. A URL with no host returns false, so it goes to an outside
	 * app.
	 */
	private static boolean isListingHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		return host.equals("listing.example") || host.endsWith(".listing.example");
	}

	private void showPopWindow(final String tel) {
		
		View popView = getLayoutInflater().inflate(R.layout.phone, null, false);
		// Full-screen popup shown below linearLayout with a transparent background.
		final PopupWindow popupWindow = new PopupWindow(popView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(linearLayout);
		popupWindow.setFocusable(false);

		TextView quxiao = (TextView) popView.findViewById(R.id.tv_quxiao);
		TextView call = (TextView) popView.findViewById(R.id.tv_call);//拨打电话
		
		TextView tel1=(TextView) popView.findViewById(R.id.textView1);
		// Shows the text after the first colon, so "tel:12345" shows "12345".
		tel1.setText(tel.split(":")[1]);
		
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});

		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(intent);
			}
		});

	}
	
	 private void showShare(String url) {
	        showShareDetail(url );
	        
	    }
	
	/**
	 * A failed logo copy is only printed, and sharing goes ahead with whatever file is at that
	 * path.
	 */
	private void showShareDetail(String url) {
		try {
			copyBigDataToSD("/sdcard/Logo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		 ShareSDK.initSDK(this);
       OnekeyShare oks = new OnekeyShare();
       //关闭sso授权
       oks.disableSSOWhenAuthorize();

       // title标题
       oks.setTitle(this.title);
       // titleUrl是标题的网络链接
       oks.setTitleUrl(url);
       // text是分享文本
       oks.setText(sharedTitle);
       // imagePath是图片的本地路径
       oks.setImagePath("/sdcard/Logo.png");//确保SDcard下面存在此张图片
       oks.setUrl(url);
       // comment是我对这条分享的评论
       oks.setComment(sharedTitle);
       // site是分享此内容的网站名称
       oks.setSite(this.title);
       // siteUrl是分享此内容的网站地址
       oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }
	
	private void copyBigDataToSD(String strOutFileName) throws IOException {
	    InputStream myInput;
	    OutputStream myOutput = new FileOutputStream(strOutFileName);
	    myInput = this.getAssets().open("Logo.png");
	    byte[] buffer = new byte[1024];
	    int length = myInput.read(buffer);
	    // Copies in 1 KB chunks until read returns -1 at end of stream.
	    while (length > 0) {
	        myOutput.write(buffer, 0, length);
	        length = myInput.read(buffer);
	    }
	    myOutput.flush();
	    myInput.close();
	    myOutput.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back is always consumed: it walks WebView history and closes the screen only when none
		// is left.
		if (wb_issue.canGoBack()) {
			wb_issue.goBack();
		} else {
			finish();
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the WebView is destroyed every cookie is removed, so the next screen's onResume
		// writes the login cookie again.
		wb_issue.destroy();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
