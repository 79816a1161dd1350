/*
 * Drives MineFragment inside TestTabHost and follows each tap to the screen it starts, building
 * that screen from the captured intent when its contents matter. open() clicks and captures the
 * started intent, build() checks the intent's target class before creating the activity, and
 * cell() reads one field from a list row held as a string map. Tests that need a user call
 * AccountTest.logIn before showing the fragment. The activities array read in setUp supplies the
 * expected size and first title of the activities list.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.AccountTest.toastShows;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The 我的 tab and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Entries of the activities array from TestSupport.standIn().data(), used as expected values
     * when the activities list loads.
     */
    private JSONArray activities;

    @Before
    public void setUp() {
        activities = TestSupport.standIn().data().getJSONArray("activities");
    }

    /** Clicks a view of the host and returns the screen it starts. */
    static Intent open(TestTabHost host, int id) {
        host.findViewById(id).performClick();
        // Returns null when the click started nothing, which the no-store test relies on.
        return shadowOf(host).getNextStartedActivity();
    }

    static <T extends Activity> T build(Class<T> screen, Intent intent) {
        // Fails with a clear class mismatch before building the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static String cell(ListAdapter rows, int position, String key) {
        // Rows of these lists are maps from column name to text, as with Speaker, Text and Title
        // below; the cast is unchecked, so a row of another type fails here with
        // ClassCastException.
        return ((Map<String, String>) rows.getItem(position)).get(key);
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        TestTabHost host = TestTabHost.show(MineFragment.newInstance("", ""));
        // Logged out, the login image shows and the name line is hidden.
        assertEquals(View.VISIBLE, host.findViewById(R.id.img_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tv_com_name).getVisibility());
        assertEquals(LoginActivity.class.getName(), open(host, R.id.img_login).getComponent().getClassName());
        // Feedback needs a user, so logged out it leads to LoginActivity rather than
        // FeedBackActivity.
        assertEquals(LoginActivity.class.getName(), open(host, R.id.rl_feekback).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheNameAndOpensTheProfileByUserType() {
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        TestTabHost host = TestTabHost.show(MineFragment.newInstance("", ""));
        assertEquals(View.GONE, host.findViewById(R.id.img_login).getVisibility());
        // The seeded account shows a person's name and opens the person profile.
        assertEquals("李建华", ((TextView) host.findViewById(R.id.tv_com_name)).getText().toString());
        assertEquals(BasicInformationPersonActivity.class.getName(),
                open(host, R.id.tv_information).getComponent().getClassName());

        AccountTest.logIn("13803710002", "123456");
        // The wait lets the second login finish, with user id 10002, before a fresh fragment is
        // shown.
        waitFor(() -> BaseApplication.UserId == 10002);
        host = TestTabHost.show(MineFragment.newInstance("", ""));
        // This account shows its company name and opens the company profile, so which profile
        // opens depends on the account.
        assertEquals("新密市宏远耐火材料有限公司", ((TextView) host.findViewById(R.id.tv_com_name)).getText().toString());
        assertEquals(BasicInformationCompanyActivity.class.getName(),
                open(host, R.id.tv_information).getComponent().getClassName());
    }

    @Test
    public void feedbackSendsATextAndListsItWithTheReplies() {
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        TestTabHost host = TestTabHost.show(MineFragment.newInstance("", ""));
        FeedBackActivity feedback = build(FeedBackActivity.class, open(host, R.id.rl_feekback));
        ListAdapter rows = ((ListView) feedback.findViewById(R.id.lv_feedback)).getAdapter();
        // Two earlier messages load first; row 1 is the service side's reply.
        waitFor(() -> rows.getCount() == 2);
        assertEquals("客服", cell(rows, 1, "Speaker"));

        feedback.findViewById(R.id.btn_send).performClick();
        // An empty message is refused with a toast and adds no row.
        toastShows("请输入反馈内容");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("搜索结果能否按地区排序？");
        feedback.findViewById(R.id.btn_send).performClick();
        // The sent text becomes the third row, marked as the user's, and the input is then
        // cleared.
        waitFor(() -> rows.getCount() == 3);
        assertEquals("搜索结果能否按地区排序？", cell(rows, 2, "Text"));
        assertEquals("用户", cell(rows, 2, "Speaker"));
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_feedback)).getText().toString());
    }

    @Test
    public void aboutActivitiesAndVersionScreensOpen() {
        TestTabHost host = TestTabHost.show(MineFragment.newInstance("", ""));
        AboutUsActivity about = build(AboutUsActivity.class, open(host, R.id.rl_women));
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        ZuiXinHuoDong_Activity news = build(ZuiXinHuoDong_Activity.class, open(host, R.id.rl_news));
        ListAdapter rows = ((ListView) news.findViewById(R.id.lv_huodong)).getAdapter();
        // The list is complete once it holds every entry of the activities array.
        waitFor(() -> rows.getCount() == activities.size());
        assertEquals(activities.getJSONObject(0).getString("Title"), cell(rows, 0, "Title"));
        ListView list = news.findViewById(R.id.lv_huodong);
        // Tapping the first row opens the details screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(ZuiXinHuoDongDetailsActivity.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        EditionStatementActivity versions = build(EditionStatementActivity.class, open(host, R.id.rl_banben));
        // The version screen loads its log into a web view rather than showing local text.
        assertEquals("https://api.example/CompanyApp//VersionLog",
                shadowOf((WebView) versions.findViewById(R.id.webViewbanben)).getLastLoadedUrl());
    }

    @Test
    public void phoneShareAndRatingHandOffToOtherApps() {
        TestTabHost host = TestTabHost.show(MineFragment.newInstance("", ""));
        host.findViewById(R.id.rl_tele).performClick();
        // The phone row opens a popup window; its call button is what starts the dial.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        Intent share = open(host, R.id.rl_fenxiang);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the message prints the whole share text when the slogan or the download
        // link is missing.
        assertTrue(text, text.contains("耐材名录在手，行业企业尽有"));
        assertTrue(text, text.contains("http://api.directory.example/CompanyApp/download"));

        Intent rate = open(host, R.id.rl_haoping);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page for this app's own package name.
        assertEquals("market://details?id=" + host.getPackageName(), rate.getDataString());
    }

    @Test
    public void ratingAndCallingWithNoStoreOrDialerStayOnTheTab() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents no
        // installed activity resolves, and nothing here resolves market or tel intents.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestTabHost host = TestTabHost.show(MineFragment.newInstance("", ""));
        // Null means no screen was started and the tab survived the click.
        assertNull(open(host, R.id.rl_haoping));
        host.findViewById(R.id.rl_tele).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_call).performClick();
        // The dial attempt likewise starts nothing and leaves the tab in place.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
