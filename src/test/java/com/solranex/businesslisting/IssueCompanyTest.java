/*
 * Opens the company detail screen with different extras and checks the URL it loads into its
 * WebView, the login cookie and the ncml JavaScript interface. It also checks how the
 * WebViewClient handles tel, on-site and off-site links, the back key and sharing. The shadow
 * WebView only records URLs, so page contents are read by fetching the recorded URL with
 * TestSupport.fetch. AccountTest.logIn sets the BaseApplication user fields that go into the URL
 * and cookie, so logging in before the screen opens, or before it resumes, changes what it loads.
 */
package com.solranex.businesslisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solranex.businesslisting.base.BaseApplication;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import standin.Collections;

/** The company detail screen: the page it loads, its links, back and share. */
@RunWith(RobolectricTestRunner.class)
public class IssueCompanyTest {

    @Before
    public void setUp() {
        // The returned server is not kept; these tests reach it only through URLs.
        TestSupport.standIn();
    }

    static IssueCompanyActivity open(Intent extras) {
        // setClass writes the component into the caller's Intent, so callers pass an Intent with
        // extras only.
        return Robolectric.buildActivity(IssueCompanyActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), IssueCompanyActivity.class)).setup().get();
    }

    static WebView web(IssueCompanyActivity activity) {
        return (WebView) activity.findViewById(R.id.wb_issue);
    }

    @Test
    public void companyPageLoadsForTheUserWithTheLoginCookie() {
        IssueCompanyActivity guest = open(new Intent().putExtra("id", 20105).putExtra("title", "海城市华宇镁砂有限公司"));
        // A guest's URL carries topId 0 and loginUserId 0.
        assertEquals("https://api.listing.example/CompanyApp/index?id=20105&topId=0&loginUserId=0",
                shadowOf(web(guest)).getLastLoadedUrl());

        AccountTest.logIn("13803710002", "123456");
        IssueCompanyActivity user = open(new Intent().putExtra("id", 20105));
        assertEquals("https://api.listing.example/CompanyApp/index?id=20105&topId=0&loginUserId=10002",
                shadowOf(web(user)).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie("https://api.listing.example/CompanyApp/index?id=20105");
        // The cookie must carry the logged-in user id and BaseApplication.UserRcode; the cookie
        // text is the failure message.
        assertTrue(cookie, cookie.contains("Fm086Info=UserID=10002&Pw=" + BaseApplication.UserRcode));
    }

    @Test
    public void loggingInFromThePageShowsThePhoneAndOffersCollecting() throws Exception {
        // A controller is kept so the screen can be paused and resumed after login.
        ActivityController<IssueCompanyActivity> controller = Robolectric.buildActivity(IssueCompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IssueCompanyActivity.class).putExtra("id", 20105)).setup();
        WebView web = web(controller.get());
        String url = shadowOf(web).getLastLoadedUrl();
        String guest = TestSupport.fetch(url);
        // As a guest, the fetched page asks for login and has no collect link.
        assertTrue(guest, guest.contains("登录后查看联系方式") && !guest.contains("收藏"));

        Object js = shadowOf(web).getJavascriptInterface("ncml");
        // The interface's class is not typed here, so dengluNew is found and called by reflection.
        // Idling the main looper runs anything the call posted before the started Intent is
        // checked.
        js.getClass().getMethod("dengluNew").invoke(js);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        AccountTest.logIn("13803710002", "123456");
        controller.pause().resume();
        // Resuming after login loads the same URL again; fetched now, it shows a tel link the
        // guest page lacked.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String user = TestSupport.fetch(url);
        assertTrue(user, user.contains("tel:0412-32180105"));

        Matcher link = Pattern.compile("href=\"([^\"]*)\">收藏<").matcher(user);
        assertTrue(user, link.find());
        // The collect href has & escaped as &amp; and may be relative, so it is unescaped and
        // resolved against the page URL.
        String collect = URI.create(url).resolve(link.group(1).replace("&amp;", "&")).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, collect);
        // The client keeps this on-site link in the WebView, which only records it. The first
        // fetch below is what collects, leaving just 20105 in user 10002's collections; a repeat
        // fetch reports it as already collected.
        assertEquals(collect, shadowOf(web).getLastLoadedUrl());
        assertTrue(TestSupport.fetch(collect).contains("收藏成功"));
        assertEquals(java.util.Collections.singletonList(20105), Collections.of(10002));
        assertTrue(TestSupport.fetch(collect).contains("您已收藏该企业"));
    }

    @Test
    public void rankingAndNewsExtrasLoadTheirPages() {
        IssueCompanyActivity top = open(new Intent().putExtra("id", 7).putExtra("TopDetail", true));
        // The TopDetail flag loads the ranking page with ids taken from BaseApplication rather
        // than the company page; zixun loads the news page.
        assertEquals("https://api.listing.example/CompanyApp/TopDetail?id=7&rcode=" + BaseApplication.UserRcode
                + "&compid=" + BaseApplication.UserId + "&srcVal=ANDROID", shadowOf(web(top)).getLastLoadedUrl());

        IssueCompanyActivity news = open(new Intent().putExtra("id", 12).putExtra("zixun", true));
        assertEquals("https://api.listing.example/CompanyApp/IndNews?id=12", shadowOf(web(news)).getLastLoadedUrl());
    }

    @Test
    public void telLinkOpensThePhonePopupThatDials() {
        IssueCompanyActivity activity = open(new Intent().putExtra("id", 10002));
        WebView web = web(activity);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0371-69870002");

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A tel link is not loaded but opens a popup showing the number, and its call button
        // starts ACTION_DIAL with the same tel URI.
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("0371-69870002", ((TextView) content.findViewById(R.id.textView1)).getText().toString());
        content.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0371-69870002", dial.getDataString());
    }

    @Test
    public void backReturnsThroughTheSiteThenLeaves() {
        IssueCompanyActivity activity = open(new Intent().putExtra("id", 10002));
        WebView web = web(activity);
        ShadowWebView shadow = shadowOf(web);
        // The shadow's back history is filled by hand with pushEntryToHistory; after the on-site
        // link it holds two entries.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://api.listing.example/CompanyApp/news?id=3");
        assertEquals("http://api.listing.example/CompanyApp/news?id=3", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.other.example/");
        // An off-site link leaves the WebView and opens a VIEW Intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // A key other than back triggers no goBack.
        assertEquals(0, shadow.getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // With two history entries the first back steps the WebView back and keeps the screen; the
        // second finishes it.
        assertEquals(1, shadow.getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAfterThePageHasFinishedHandsTitleAndUrlOn() throws Exception {
        // The share path is tested only with storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IssueCompanyActivity activity = open(new Intent().putExtra("id", 20105).putExtra("title", "海城市华宇镁砂有限公司"));
        View share = activity.findViewById(R.id.img_share);
        share.performClick(); // before the page has finished: nothing to share yet
        assertNull(shadowOf(activity).getNextStartedActivity());
        WebView web = web(activity);
        // Page finish and the page title are both driven by hand, the title through ncml's
        // getTitle by reflection; idling runs what that call posted.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("ncml");
        js.getClass().getMethod("getTitle", String.class).invoke(js, "电熔镁砂、烧结镁砂");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("海城市华宇镁砂有限公司", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is the title extra; the text is the getTitle text, a space and the loaded
        // URL.
        assertEquals("电熔镁砂、烧结镁砂 https://api.listing.example/CompanyApp/index?id=20105&topId=0&loginUserId=0",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
