package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solranex.businesslisting.base.BaseConstants;
import com.solranex.businesslisting.fragment.CollectionFragment;
import com.solranex.businesslisting.fragment.JoinFragment;
import com.solranex.businesslisting.fragment.MainFragment;
import com.solranex.businesslisting.fragment.MineFragment;
import com.solranex.businesslisting.fragment.ZixunFragment;
import com.solranex.businesslisting.widgets.CommonProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import standin.Start;
import standin.StandInServer;

/** The start: splash with the privacy consent, the guide, the ad screen, the home shell and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.standIn();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due in that span,
        // such as the splash's 2 s delay or one tick of the ad countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the splash, lets its ad request answer, waits its 2 s and returns the screen it opens. */
    private static Intent splash() {
        WelecomeActivity splash = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        // The wait comes before idleFor so the ad reply has filled the splash's list before its 2
        // s timer fires.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(splash, "guanggao")).isEmpty());
        idleFor(2000);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity hands out each started intent once and gives null when nothing
        // more was started.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        // buildActivity launches the given class whatever the intent names, so this check is what
        // proves the previous screen really targeted it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Pages to the guide's last page, taps 立即体验 there and returns the screen it opens. */
    private static Intent leaveGuide(Intent intent) {
        GuideActivity guide = build(GuideActivity.class, intent);
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.GONE, start.getVisibility());
        // The last page is count - 1, for example index 2 when the guide has three pages.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        start.performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentThenShowsTheGuideOnce() {
        // A missing key reads as true, that is, as a first launch.
        assertTrue(prefs("first_pref").getBoolean("isFirstIn", true));
        WelecomeActivity splash = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // With the consent still open, 2 s pass and the splash must start nothing.
        idleFor(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        consent.findViewById(R.id.tv_confirm).performClick();
        // Tapped twice on purpose: the later check that only one intent was started shows a double
        // tap opens just one screen.
        consent.findViewById(R.id.tv_confirm).performClick();
        assertTrue(prefs("privacy").getBoolean("privacy", false));
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(splash, "guanggao")).isEmpty());
        idleFor(2000);
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        // Null here proves the double tap produced a single launch.
        assertNull(shadowOf(splash).getNextStartedActivity());
        String ad = "https://www.directory-app.example/CompanyApp/AdImage?id=4";
        assertEquals(ad, guideIntent.getStringExtra("url"));
        Intent next = leaveGuide(guideIntent);
        // Leaving the guide clears isFirstIn, which is why the later launch goes past the guide.
        assertFalse(prefs("first_pref").getBoolean("isFirstIn", true));
        assertEquals(GuangGaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ad, next.getStringExtra("url"));
        // The ad's target id travels with the intent; the ad screen later passes the same 20101 on
        // to the company detail.
        assertEquals(20101, next.getIntExtra("id", 0));
        // Without an ad the guide leads home.
        next = leaveGuide(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // The next launch asks nothing and goes past the guide.
        Intent later = splash();
        // Still the first launch's dialog, so the second launch created no new one.
        assertEquals(consent, ShadowDialog.getLatestDialog());
        assertEquals(GuangGaoActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTheAdOrGoesHome() {
        prefs("privacy").edit().putBoolean("privacy", true).commit();
        // commit() writes synchronously, so the splash built next already sees both flags.
        prefs("first_pref").edit().putBoolean("isFirstIn", false).commit();
        Intent adIntent = splash();
        assertNull(ShadowDialog.getLatestDialog());

        GuangGaoActivity ad = build(GuangGaoActivity.class, adIntent);
        ImageView image = ad.findViewById(R.id.img_gg);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 180);
        TextView count = ad.findViewById(R.id.tv_daojishi);
        // The countdown reads like "3s"; stripping "s" gives 3, and after one second "2s" is
        // expected.
        int left = Integer.parseInt(count.getText().toString().replace("s", ""));
        idleFor(1000);
        assertEquals(left - 1 + "s", count.getText().toString());
        idleFor(3000);
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // A fresh ad screen per case, since each earlier one has already started its next screen.
        GuangGaoActivity skipped = build(GuangGaoActivity.class, adIntent);
        skipped.findViewById(R.id.tv_daojishi).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        GuangGaoActivity tapped = build(GuangGaoActivity.class, adIntent);
        tapped.findViewById(R.id.img_gg).performClick();
        Intent detail = shadowOf(tapped).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(20101, detail.getIntExtra("id", 0));

        // With no splash ad, home opens directly.
        server.data().getJSONArray("ads").removeIf(o -> ((JSONObject) o).getIntValue("Type") == 2);
        WelecomeActivity splash = Robolectric.buildActivity(WelecomeActivity.class).setup().get();
        // A finger moving and lifting on the splash asks nothing again.
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(2000);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Finds the bottom tab showing the label and clicks it. */
    private static void tab(View v, String label) {
        // Matches the exact label, climbs to the nearest ancestor with a click listener and clicks
        // it; the search goes on through every child, so each view with the label is clicked.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tab(((ViewGroup) v).getChildAt(i), label);
        }
    }

    @Test
    public void homeShellLinksSwitchesTabsAndAsksBeforeExit() {
        Uri link = Uri.parse("http://api.listing.example/CompanyApp/index?id=5");
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must route a browsable VIEW of this link to HomeActivity.
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, view).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), detail.getComponent().getClassName());
        // The id comes from the link's query, id=5.
        assertEquals(5, detail.getIntExtra("id", 0));

        ViewPager pager = home.findViewById(R.id.myViewPager);
        View bar = home.findViewById(R.id.bottomNavigationBar);
        // Starts away from 首页 so each click changes the page, and ends back on it; each label
        // pairs with the fragment class at the same index.
        String[] labels = {"资讯", "加入", "收藏", "我的", "首页"};
        Class<?>[] pages = {ZixunFragment.class, JoinFragment.class, CollectionFragment.class, MineFragment.class,
                MainFragment.class};
        for (int i = 0; i < labels.length; i++) {
            tab(bar, labels[i]);
            // getItem builds a fragment for that position, so only its class is compared.
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass());
        }

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // A first back press only toasts and keeps the home screen open.
        assertFalse(home.isFinishing());

        // The version is the app's own: no update dialog once the home tab has loaded.
        waitFor(() -> ((ListView) home.findViewById(R.id.listViewMain)).getAdapter() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        Start.release(server, "1.1", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // The positive button starts the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A one-element array lets the lambda store the intent it finds.
        Intent[] installer = new Intent[1];
        waitFor(() -> (installer[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        assertEquals(new File(BaseConstants.SAVE_APK_PATH), apk.getParentFile());
        long size = Files.size(Paths.get("stubs/server/ncml.apk"));
        assertEquals(size, apk.length());
        CommonProgressDialog progress = (CommonProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CommonProgressDialog).findFirst().get();
        assertEquals(size, progress.getMax());
        assertEquals(size, progress.getProgress());
        // Max and progress both equal the file size, and the dialog is closed once the download
        // ends.
        assertFalse(progress.isShowing());
    }
}
