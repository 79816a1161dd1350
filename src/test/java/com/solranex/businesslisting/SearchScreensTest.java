package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.businesslisting.categorysearch.domesticsearch.DomesticSearchActivity;
import com.solranex.businesslisting.categorysearch.foreignsearch.ForeignSearchActivity;
import com.solranex.businesslisting.categorysearch.search.SearchActivity;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.utils.utils;
import com.solranex.businesslisting.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The keyword, domestic and foreign search screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Before
    public void setUp() {
        TestSupport.standIn();
    }

    /** A tap more than a second after the last one (utils.isDoblue reads the wall clock). */
    static void notDouble() {
        try {
            // Sets the static lastClickTime to zero through reflection. This makes the next tap
            // look far from the previous one instead of being dropped as a double tap.
            Field last = utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of a chip (R.id.one ... six) of a NotesView. */
    private static String chip(Activity activity, int notes, int chip) {
        // Finds the NotesView first and then the chip inside it, since each NotesView has its own
        // chips with the same ids.
        return ((TextView) activity.findViewById(notes).findViewById(chip)).getText().toString();
    }

    /** The next screen started must be CompanyList with the one extra key=value. */
    private static void opensCompanyList(Activity from, String key, String value) {
        // Takes the oldest queued start, so consecutive calls check consecutive taps.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CompanyList.class.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    @Test
    public void keywordSearchShowsChipsOpensCompanyListAndKeepsHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Hot chips appear only once loaded. History is hidden while it is empty.
        waitFor(() -> search.findViewById(R.id.notes_remen).getVisibility() == View.VISIBLE);
        assertEquals("高铝砖", chip(search, R.id.notes_remen, R.id.one));
        assertEquals(View.GONE, search.findViewById(R.id.notes_lishi).getVisibility());

        search.findViewById(R.id.imgbtn_search).performClick();
        // An empty search box is refused with a toast, and no screen starts.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // The empty-box tap was less than a second ago, so the double-tap guard is reset before
        // the real search.
        notDouble();
        ((EditText) search.findViewById(R.id.edit_search)).setText("镁碳砖");
        search.findViewById(R.id.imgbtn_search).performClick();
        opensCompanyList(search, "keyword", "镁碳砖");
        // A keyword search finishes the search screen after opening CompanyList.
        assertTrue(search.isFinishing());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("镁碳砖", chip(again, R.id.notes_lishi, R.id.one));
        waitFor(() -> again.findViewById(R.id.notes_remen).getVisibility() == View.VISIBLE);
        // Hot chips pass their text under the "type" extra, not "keyword".
        assertEquals("原料企业", chip(again, R.id.notes_remen, R.id.four));
        again.findViewById(R.id.notes_remen).findViewById(R.id.four).performClick();
        opensCompanyList(again, "type", "原料企业");
    }

    @Test
    public void domesticSearchOpensCompanyListWithThePickedRegion() {
        DomesticSearchActivity domestic = Robolectric.buildActivity(DomesticSearchActivity.class).setup().get();
        WheelView province = domestic.findViewById(R.id.country);
        // The province wheel starts at item 1. City item 1 under it is 郑州市, sent under the "city"
        // extra.
        assertEquals(1, province.getCurrentItem());
        ((WheelView) domestic.findViewById(R.id.city)).setCurrentItem(1);
        domestic.findViewById(R.id.finish).performClick();
        opensCompanyList(domestic, "city", "郑州市");

        ((WheelView) domestic.findViewById(R.id.ccity)).setCurrentItem(4);
        domestic.findViewById(R.id.finish).performClick();
        opensCompanyList(domestic, "county", "新密市");

        DomesticSearchActivity again = Robolectric.buildActivity(DomesticSearchActivity.class).setup().get();
        // History shows the newest pick first: the county, then the city before it.
        assertEquals("新密市", chip(again, R.id.notes_lishi, R.id.one));
        assertEquals("郑州市", chip(again, R.id.notes_lishi, R.id.two));
        again.findViewById(R.id.notes_lishi).findViewById(R.id.two).performClick();
        opensCompanyList(again, "city", "郑州市");
        waitFor(() -> again.findViewById(R.id.notes_remen).getVisibility() == View.VISIBLE);
        // Hot chips on this screen send the "province" extra.
        assertEquals("河南省", chip(again, R.id.notes_remen, R.id.one));
        again.findViewById(R.id.notes_remen).findViewById(R.id.one).performClick();
        opensCompanyList(again, "province", "河南省");
    }

    @Test
    public void domesticHistoryKeepsTheFourNewestRegions() {
        DomesticSearchActivity domestic = Robolectric.buildActivity(DomesticSearchActivity.class).setup().get();
        ((WheelView) domestic.findViewById(R.id.city)).setCurrentItem(1);
        // Five counties are picked in turn, each recorded in history.
        for (int county = 1; county <= 5; county++) {
            ((WheelView) domestic.findViewById(R.id.ccity)).setCurrentItem(county);
            domestic.findViewById(R.id.finish).performClick();
        }
        List<HotsBean> history = ACache.get(domestic).getAsList("DomesticlishiHot");
        StringBuilder names = new StringBuilder();
        for (HotsBean h : history) names.append(h.getKeyword()).append(' ');
        // Only the four newest remain, newest first. County 5 is 登封市 and county 4 is 新密市, and
        // county 1 was dropped.
        assertEquals("登封市 新密市 巩义市 金水区 ", names.toString());
    }

    @Test
    public void searchScreensRebuiltAfterARotationKeepOneWorkingFragment() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        // After recreate, exactly one fragment must remain, and its hot chip must still open
        // CompanyList.
        assertEquals(1, search.getSupportFragmentManager().getFragments().size());
        waitFor(() -> search.findViewById(R.id.notes_remen).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.notes_remen).findViewById(R.id.four).performClick();
        opensCompanyList(search, "type", "原料企业");

        ForeignSearchActivity foreign = Robolectric.buildActivity(ForeignSearchActivity.class).setup().recreate().get();
        assertEquals(1, foreign.getSupportFragmentManager().getFragments().size());
        ListView list = foreign.findViewById(R.id.listview_all_city);
        waitFor(() -> list.getAdapter() != null);
        tapCountry(foreign, "巴西");
        opensCompanyList(foreign, "country", "巴西");
    }

    /** Taps the last row of the foreign list showing name (a country row, after the hot rows). */
    private static void tapCountry(Activity foreign, String name) {
        // The last matching row is used because the name can also appear in the hot or history
        // rows above the country rows. With no match, row stays -1 and getView fails.
        ListView list = foreign.findViewById(R.id.listview_all_city);
        ListAdapter adapter = list.getAdapter();
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) row = i;
        }
        adapter.getView(row, null, list).findViewById(R.id.tv_item_city_name).performClick();
    }

    @Test
    public void foreignSearchListsCountriesOpensCompanyListAndKeepsThreeInHistory() {
        ForeignSearchActivity foreign = Robolectric.buildActivity(ForeignSearchActivity.class).setup().get();
        ListView list = foreign.findViewById(R.id.listview_all_city);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("美国", list.getAdapter().getItem(0));
        // On first open, with no history yet, the list holds 17 rows.
        assertEquals(6 + 11, list.getAdapter().getCount());

        for (String country : new String[]{"巴西", "韩国", "泰国", "土耳其"}) {
            tapCountry(foreign, country);
            opensCompanyList(foreign, "country", country);
        }
        List<HotsBean> history = ACache.get(foreign).getAsList("forignSearchHistoryHot");
        // Four taps leave three entries, newest first. 土耳其 leads, 韩国 is last, and 巴西 was dropped.
        assertEquals(3, history.size());
        assertEquals("土耳其", history.get(0).getKeyword());
        assertEquals("韩国", history.get(2).getKeyword());

        ForeignSearchActivity again = Robolectric.buildActivity(ForeignSearchActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.listview_all_city);
        waitFor(() -> list2.getAdapter() != null);
        // On reopening, the newest history entry is the first row, and tapping it opens that
        // country.
        assertEquals("土耳其", list2.getAdapter().getItem(0));
        list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_item_city_name).performClick();
        opensCompanyList(again, "country", "土耳其");
    }
}
