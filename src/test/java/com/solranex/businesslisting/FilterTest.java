/*
 * Drives the company list screen through its region, type, mode and product pickers and its
 * purchase tab, and checks what the list shows against rows worked out from the server's own data.
 * A typical test opens the list and taps a filter. It builds the picker from the Intent that tap
 * recorded, sets a wheel or taps a row, then calls landed() and compares the list's rows and its
 * count text with CompanyListTest.expected for the same predicate. Opening, row reading and the
 * supplier predicate come from CompanyListTest. Two tests act while holding the server object's
 * monitor, so its reply arrives only after they finish.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.CompanyListTest.expected;
import static com.solranex.businesslisting.CompanyListTest.landed;
import static com.solranex.businesslisting.CompanyListTest.open;
import static com.solranex.businesslisting.CompanyListTest.rows;
import static com.solranex.businesslisting.CompanyListTest.supplier;
import static com.solranex.businesslisting.CompanyListTest.text;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent5;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.view.SideLetterBar;
import com.solranex.businesslisting.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import standin.Accounts;
import standin.StandInServer;

/** The list's filters (region, company type, business mode, product) and its purchase tab. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * Reassigned before every test; expected() and products() read its data(), and the
     * synchronized blocks lock on it.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.standIn();
    }

    /** Taps a filter of the list and starts the screen it asked for. */
    static <T extends Activity> T tap(Activity list, int filter, Class<T> screen) {
        // performClick only records the started Intent, and getNextStartedActivity takes it off
        // the queue. Checking its class first makes a filter that opens the wrong screen fail
        // here.
        list.findViewById(filter).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The picker is built with the recorded Intent so it sees the extras the list put on it.
        // setup() brings it to resumed and visible before the caller touches its views.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Sets one wheel per given item, in the order country, city, ccity. For example,
     * wheels(region, 1, 0) sets country to 1 and city to 0 and leaves ccity as it was. A fourth
     * item would overrun ids and throw ArrayIndexOutOfBoundsException.
     */
    static void wheels(Activity picker, int... items) {
        int[] ids = {R.id.country, R.id.city, R.id.ccity};
        for (int i = 0; i < items.length; i++) ((WheelView) picker.findViewById(ids[i])).setCurrentItem(items[i]);
    }

    void listShows(Activity list, Predicate<JSONObject> match) {
        landed();
        Set<String> rows = expected(server, match);
        // Both sides are compared as sets, so row order is ignored and a company listed twice
        // would go unnoticed. The count text is built from the expected set's size: 7 matches must
        // read 搜索到7家企业.
        assertEquals(rows, new HashSet<>(rows(list)));
        assertEquals("搜索到" + rows.size() + "家企业", text(list.getWindow().getDecorView(), R.id.kongbai));
    }

    /** Names of the product list's product rows (history and hot rows have no letter of their own). */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to String, so an adapter holding anything else fails here
        // with ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    /**
     * Builds the order the product picker should show for category tp. It keeps products whose Tp
     * equals tp, sorts them by Pinyin with String.compareTo (case-sensitive; the stable sort keeps
     * data order for equal keys) and maps them to Product names. A product without Pinyin would
     * make the sort throw NullPointerException.
     */
    List<String> products(int tp) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.data().getJSONArray("products")) {
            if (((JSONObject) o).getIntValue("Tp") == tp) rows.add((JSONObject) o);
        }
        rows.sort((a, b) -> a.getString("Pinyin").compareTo(b.getString("Pinyin")));
        List<String> names = new ArrayList<>();
        for (JSONObject p : rows) names.add(p.getString("Product"));
        return names;
    }

    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // The first item equal to name wins. getView with a null convert view inflates a
                // fresh row, so performClick on the returned view runs only what the adapter
                // attached to that view.
                return list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_city_name);
            }
        }
        // A missing row fails the test with its name in the message instead of returning null.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void regionWheelsNarrowTheListToAProvinceOrACounty() {
        NCompanyListActivity list = open("");
        DiquActivity region = tap(list, R.id.click1, DiquActivity.class);
        // Only country and city are set, and the result is matched on Province alone.
        wheels(region, 1, 0);
        region.findViewById(R.id.finish).performClick();
        assertTrue(region.isFinishing());
        listShows(list, supplier().and(c -> c.getIntValue("Province") == 410000));
        assertEquals("河南省", text(list.getWindow().getDecorView(), R.id.txt_diqu));

        region = tap(list, R.id.click1, DiquActivity.class);
        // With all three wheels set, the list is matched on County alone.
        wheels(region, 1, 1, 4);
        region.findViewById(R.id.finish).performClick();
        listShows(list, supplier().and(c -> c.getIntValue("County") == 410183));
        assertEquals("新密市", text(list.getWindow().getDecorView(), R.id.txt_diqu));
    }

    @Test
    public void aFilterPickedWhileRowsShowStartsItsResultAtPageOne() throws Exception {
        NCompanyListActivity list = open("");
        CompanyListTest.pullUp(list);
        // all must hold more than ten rows, since its first ten are compared below.
        List<String> all = rows(list);
        // finish2 is tapped without turning any wheel, while the loaded rows are on screen.
        tap(list, R.id.click1, DiquActivity.class).findViewById(R.id.finish2).performClick();
        CompanyListTest.list(list).scrollListBy(300);
        landed();
        // Only the first ten rows of the earlier list remain. Pull-from-end mode is still on, so a
        // second pullUp brings back the whole of all.
        assertEquals(all.subList(0, 10), rows(list));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, ((PullToRefreshListView) list.findViewById(R.id.listv_comp)).getMode());
        CompanyListTest.pullUp(list);
        assertEquals(all, rows(list));
    }

    @Test
    public void overseasListPicksACountry() {
        NCompanyListActivity list = open("国外");
        DiquActivity region = tap(list, R.id.click1, DiquActivity.class);
        ListView countries = (ListView) region.findViewById(R.id.listview_all_city);
        // The country adapter is not yet set when setup() returns, so it is polled before a row is
        // looked up.
        waitFor(() -> countries.getAdapter() != null);
        // A tap on a country row is enough to close the picker and filter the list on Country.
        row(countries, "德国").performClick();
        assertTrue(region.isFinishing());
        listShows(list, supplier().and(c -> "德国".equals(c.getString("Country"))));
        assertEquals("德国", text(list.getWindow().getDecorView(), R.id.txt_diqu));
    }

    @Test
    public void countryLetterBarAndClosingWaitForNoReply() {
        NCompanyListActivity list = open("国外");
        // The picker is started by hand rather than with tap(), so it can be built, touched and
        // destroyed inside the lock.
        list.findViewById(R.id.click1).performClick();
        synchronized (server) {
            ActivityController<DiquActivity> region = Robolectric.buildActivity(DiquActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup();
            SideLetterBar bar = (SideLetterBar) region.get().findViewById(R.id.side_letter_bar);
            long t = SystemClock.uptimeMillis();
            // The touch lands 4.5/27 of the way down the bar, the middle of the fifth of 27 equal
            // bands. The screen is destroyed right after, before any reply.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 4.5f / 27, 0));
            region.pause().stop().destroy();
        }
        // Gives the held-back reply two seconds to land on the destroyed picker; the test passes
        // if nothing throws.
        HomeTest.idleFor(2000);
    }

    @Test
    public void typeAndModeWheelsNarrowTheList() {
        NCompanyListActivity list = open("");
        SelectTypeActivity type = tap(list, R.id.click2, SelectTypeActivity.class);
        ((WheelView) type.findViewById(R.id.type)).setCurrentItem(2);
        type.findViewById(R.id.finish_type).performClick();
        listShows(list, supplier().and(c -> c.getIntValue("Type") == 2));
        assertEquals("制品企业", text(list.getWindow().getDecorView(), R.id.txt_leixing));

        SelectModeAvtivity mode = tap(list, R.id.click3, SelectModeAvtivity.class);
        ((WheelView) mode.findViewById(R.id.mode)).setCurrentItem(2);
        mode.findViewById(R.id.finish_mode).performClick();
        // The mode pick keeps the earlier type pick, so expected rows must have both Type 2 and
        // Model 2.
        listShows(list, supplier().and(c -> c.getIntValue("Type") == 2 && c.getIntValue("Model") == 2));
        assertEquals("经商贸易", text(list.getWindow().getDecorView(), R.id.txt_moshi));
    }

    @Test
    public void productPickerListsEachCategoryAndAPickNarrowsTheList() {
        NCompanyListActivity list = open("");
        SelectGoodsActivity goods = tap(list, R.id.click4, SelectGoodsActivity.class);
        ListView products = (ListView) goods.findViewById(R.id.listview_all_city);
        int[] tabs = {R.id.txt_naihuo, R.id.txt_naicai, R.id.txt_yejin, R.id.txt_shengchan};
        for (int tp = 0; tp < tabs.length; tp++) {
            // Tab 0 is already showing when the picker opens, so only later tabs are clicked.
            // category copies tp because the lambda needs an effectively final value.
            if (tp > 0) goods.findViewById(tabs[tp]).performClick();
            int category = tp;
            // Each tab must list exactly its category's names in Pinyin order, compared as ordered
            // lists.
            waitFor(() -> products.getAdapter() != null && names(products).equals(products(category)));
        }
        // Returning to tab 1 after the last tab checks that an earlier category reloads before a
        // row is picked.
        goods.findViewById(R.id.txt_naicai).performClick();
        waitFor(() -> names(products).equals(products(1)));
        row(products, "镁碳砖").performClick();
        assertTrue(goods.isFinishing());
        // The match is a substring test on Product, so companies listing the pick among other
        // products count too.
        listShows(list, supplier().and(c -> c.getString("Product").contains("镁碳砖")));
        assertEquals("镁碳砖", text(list.getWindow().getDecorView(), R.id.txt_chanpin));
        assertEquals(View.VISIBLE, list.findViewById(R.id.gongcai).getVisibility());

        // A picker opened directly with this type extra shows products(2), that is, the third tab.
        // The earlier pick comes first as a history row.
        SelectGoodsActivity again = Robolectric.buildActivity(SelectGoodsActivity.class,
                new Intent(list, SelectGoodsActivity.class).putExtra("type", "冶金辅料")).setup().get();
        ListView third = (ListView) again.findViewById(R.id.listview_all_city);
        waitFor(() -> third.getAdapter() != null);
        assertEquals(Arrays.asList("镁碳砖"), names(third).subList(0, 1));
        assertEquals(products(2), names(third).subList(1, names(third).size()));
        Picks picks = new Picks();
        // Picks is registered only around the tap and unregistered before asserting. It catches
        // just the event this tap posts and stays out of later tests.
        EventBus.getDefault().register(picks);
        row(third, products(2).get(0)).performClick();
        EventBus.getDefault().unregister(picks);
        assertEquals("冶金辅料", picks.type);
        landed();
    }

    /** Hears the product picker's choice. */
    public static class Picks {
        /**
         * Type of the latest UserEvent5 received; null until one arrives.
         */
        String type;

        @Subscribe
        public void onPick(UserEvent5 event) {
            type = event.getType();
        }
    }

    @Test
    public void productLetterBarTouchedBeforeTheListHasLoaded() {
        SelectGoodsActivity goods;
        synchronized (server) { // the stand-in answers once the touch is done
            goods = Robolectric.setupActivity(SelectGoodsActivity.class);
            SideLetterBar bar = (SideLetterBar) goods.findViewById(R.id.side_letter_bar);
            long t = SystemClock.uptimeMillis();
            // The touch at half the bar's height comes while the product list has no adapter yet.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        }
        ListView products = (ListView) goods.findViewById(R.id.listview_all_city);
        waitFor(() -> products.getAdapter() != null);
        // Once the list has loaded the picker is still open, so the early touch neither crashed it
        // nor closed it.
        assertFalse(goods.isFinishing());
    }

    @Test
    public void purchaseTabIsForLoggedInMembers() {
        NCompanyListActivity list = open("");
        // Posting a UserEvent5 by hand sets the product filter the way the picker would, without
        // opening it.
        UserEvent5 pick = new UserEvent5();
        pick.setText("镁碳砖");
        pick.setType("耐材制品");
        EventBus.getDefault().post(pick);
        landed();

        list.findViewById(R.id.rb_caigou).performClick();
        // Logged out, the purchase tab only opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        AccountTest.logIn("13903710001", "123456");
        list.findViewById(R.id.rb_caigou).performClick();
        // A logged-in account without membership gets the permission toast instead of purchase
        // rows.
        assertEquals("抱歉,你的权限不足详情\n请致电400-000-0000", ShadowToast.getTextOfLatestToast());

        // isLogin is cleared and the toast reset before the second login, so the checks below see
        // only this login's state.
        BaseApplication.isLogin = false;
        ShadowToast.reset();
        // The account gets CompanyMember 1 before logging in, and the next line shows logIn copies
        // it to BaseApplication.companyMember.
        Accounts.account("13803710002").put("CompanyMember", "1");
        AccountTest.logIn("13803710002", "123456");
        assertEquals("1", BaseApplication.companyMember);
        list.findViewById(R.id.rb_caigou).performClick();
        // Purchase rows drop the supplier predicate. They need IsPurchase 1 and the pick somewhere
        // in Product joined with Material.
        listShows(list, c -> c.getIntValue("IsPurchase") == 1
                && (c.getString("Product") + c.getString("Material")).contains("镁碳砖"));
        ListView rows = CompanyListTest.list(list);
        // getHeaderViewsCount skips the list's header views, so this is the first company row.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("镁碳砖、铝镁碳砖、镁铬砖", text(first, R.id.txt_comp_yuanliao));

        // Back on the supply tab, supplier rows return with the product pick still applied.
        list.findViewById(R.id.rb_gongying).performClick();
        listShows(list, supplier().and(c -> c.getString("Product").contains("镁碳砖")));
    }
}
