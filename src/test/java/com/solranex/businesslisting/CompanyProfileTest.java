/*
 * Robolectric tests for the company profile form, logged in as the COMPANY account in setUp. The
 * main test goes from the basic-information page into the form and opens each picker by clicking
 * its field. It chooses a value by dragging a WheelView or by touching the side letter bar, then
 * checks that the form shows the choice. Saving must write the chosen values to the server account
 * and to BaseApplication. Two more tests check that the country picker can be torn down before its
 * reply arrives, and that it shows a single list after a recreate.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.AccountTest.click;
import static com.solranex.businesslisting.AccountTest.logIn;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solranex.businesslisting.adapter.CityListAdapter2;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.view.SideLetterBar;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Accounts;
import standin.StandInServer;

/** The company profile: its form and the pickers that fill it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {
    /**
     * Phone number of the seeded company account, which logs in with password 123456.
     */
    static final String COMPANY = "13803710002";

    @Before
    public void setUp() {
        TestSupport.standIn();
        logIn(COMPANY, "123456");
    }

    /** Clicks a view and starts the screen it opens. */
    private static Activity open(Activity from, int id) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the activity is built
        // from the intent here to get a live screen.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags the wheel up by rows rows, as a finger would. */
    private static void drag(Activity picker, int wheelId, int rows) {
        WheelView wheel = (WheelView) picker.findViewById(wheelId);
        waitFor(() -> wheel.getHeight() > 0);
        // The wheel is taken to show seven rows, so one row is a seventh of its height. The drag
        // starts half a row above the bottom edge.
        float row = wheel.getHeight() / 7f;
        float y = wheel.getHeight() - row / 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moving up by rows times the row height, then lifting, is meant to advance the wheel by
        // that many items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void companyFormTakesThePickersChoicesAndSavesThem() {
        Activity page = Robolectric.buildActivity(BasicInformationCompanyActivity.class).setup().get();
        Activity form = open(page, R.id.rl_basic_jibenxinxi);
        assertEquals(BasicInformationCompany_JIbenxinx_Activity.class, form.getClass());
        assertEquals("制品企业", text(form, R.id.qiyeleixing));
        assertEquals("请选择", text(form, R.id.diqu));

        NCompanyListActivity.qiyeId = 0; // the type wheel starts where the last company list left it
        Activity type = open(form, R.id.qiyeleixing);
        drag(type, R.id.type, 3);
        click(type, R.id.finish_type);
        assertEquals("辅料企业", text(form, R.id.qiyeleixing));

        Activity mode = open(form, R.id.jingyingmoshi);
        drag(mode, R.id.mode, 2);
        click(mode, R.id.finish_mode);
        assertEquals("经商贸易", text(form, R.id.jingyingmoshi));

        Activity country = open(form, R.id.guojia);
        ListView list = (ListView) country.findViewById(R.id.listview_all_city);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        SideLetterBar bar = (SideLetterBar) country.findViewById(R.id.side_letter_bar);
        long t = SystemClock.uptimeMillis();
        // Touches the bar at 4.5/27 of its height, the middle of the fifth of 27 equal slots,
        // which must scroll the list to its D section.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 4.5f / 27, 0));
        waitFor(() -> list.getFirstVisiblePosition() == ((CityListAdapter2) rows).getLetterPosition("D"));
        int row = 0;
        while (!"德国".equals(rows.getItem(row))) row++;
        rows.getView(row, null, list).findViewById(R.id.tv_item_city_name).performClick();
        assertEquals("德国", text(form, R.id.guojia));
        waitFor(country::isFinishing);

        Activity region = open(form, R.id.diqu);
        drag(region, R.id.country, 1);
        drag(region, R.id.city, 1);
        drag(region, R.id.ccity, 4);
        click(region, R.id.finish);
        assertEquals("河南省郑州市新密市", text(form, R.id.diqu));

        click(form, R.id.save);
        waitFor(form::isFinishing);
        JSONObject acc = Accounts.account(COMPANY);
        // Type and Model are checked as strings, while the region is checked as numeric province,
        // city and county codes.
        assertEquals("3", acc.getString("Type"));
        assertEquals("2", acc.getString("Model"));
        assertEquals("德国", acc.getString("Country"));
        assertEquals(410000, acc.getIntValue("Province"));
        assertEquals(410100, acc.getIntValue("City"));
        assertEquals(410183, acc.getIntValue("County"));
        assertEquals("3", BaseApplication.type);
        assertEquals(410183, BaseApplication.county);
    }

    @Test
    public void closingTheCountryListBeforeItsReplyIsHarmless() {
        // The activity is set up and destroyed while the lock on the object from
        // StandInServer.start is held. Idling for two seconds afterwards lets its pending reply
        // arrive, and the test passes if nothing throws.
        synchronized (StandInServer.start()) {
            Robolectric.buildActivity(SelectGuoJiaActivity.class).setup().pause().stop().destroy();
        }
        HomeTest.idleFor(2000);
    }

    @Test
    public void countryPickerShowsOneListAfterARecreate() {
        ActivityController<SelectGuoJiaActivity> controller = Robolectric.buildActivity(SelectGuoJiaActivity.class).setup();
        ListView first = (ListView) controller.get().findViewById(R.id.listview_all_city);
        waitFor(() -> first.getAdapter() != null);
        controller.recreate();
        ListView list = (ListView) controller.get().findViewById(R.id.listview_all_city);
        waitFor(() -> list.getAdapter() != null);
        // After recreate the frag_show container must hold exactly one child, so the picker shows
        // a single list.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.frag_show)).getChildCount());
    }
}
