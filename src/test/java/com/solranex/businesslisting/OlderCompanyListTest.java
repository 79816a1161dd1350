/*
 * Exercises CompanyList, opened by one intent extra such as keyword or country, against the data
 * from TestSupport.standIn(). Each search shows a loading dialog, so each step waits in loaded()
 * until the newest dialog has closed before reading rows through shown(). Filters open picker
 * screens whose choice comes back to the list; picker() builds them from the captured intent, and
 * the tests check that each choice updates its label and narrows the rows further. Search history
 * is read back from ACache.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.utils.ACache;
import com.solranex.businesslisting.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older company list (CompanyList) the search screens open, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderCompanyListTest {

    @Before
    public void setUp() {
        TestSupport.standIn();
        NCompanyListActivity.Wai = ""; // an overseas list opened by another test would turn the region picker overseas
    }

    private static CompanyList open(String key, String value) {
        // The single extra decides the first search; open waits for that search before returning.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyList.class).putExtra(key, value);
        CompanyList list = Robolectric.buildActivity(CompanyList.class, intent).setup().get();
        loaded();
        return list;
    }

    /** Waits for the search reply (its "加载中..." dialog closes). */
    private static void loaded() {
        // ShadowDialog.getLatestDialog() gives the most recent dialog, so the wait holds only
        // while the newest one is showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The names of the companies the list shows. */
    private static List<String> shown(CompanyList list) {
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.listv_comp)).getRefreshableView();
        List<String> names = new ArrayList<>();
        // getCount includes the list's header and footer rows; the instanceof test keeps only
        // company entries.
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            if (item instanceof Complentity) names.add(((Complentity) item).getName());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static void pullUp(CompanyList list) throws ReflectiveOperationException {
        PullToRefreshListView view = list.findViewById(R.id.listv_comp);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
        loaded();
    }

    @Test
    public void listsMatchingCompaniesAndOpensARow() {
        CompanyList list = open("keyword", "新密");
        // The keyword matches exactly one company.
        assertEquals(Arrays.asList("新密市宏远耐火材料有限公司"), shown(list));

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listv_comp)).getRefreshableView();
        // Positions count the ListView's headers, so the first company sits at
        // getHeaderViewsCount().
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the company's Id and its name as title.
        assertEquals(10002, detail.getIntExtra("id", 0));
        assertEquals("新密市宏远耐火材料有限公司", detail.getStringExtra("title"));
    }

    @Test
    public void pagesOnPullUpAndTheSearchBarSearchesFromPageOneAndKeepsHistory() throws Exception {
        CompanyList list = open("country", "中国");
        // Ten rows on the first page; one pull adds one more.
        assertEquals(10, shown(list).size());
        pullUp(list);
        assertEquals(11, shown(list).size());

        SearchScreensTest.notDouble();
        EditText edit = list.findViewById(R.id.edit_search);
        // The edit box is given focus as it would have after a user typed in it.
        shadowOf(list).setCurrentFocus(edit);
        edit.setText("镁碳砖");
        list.findViewById(R.id.imgbtn_search).performClick();
        loaded();
        // The bar's search replaces the country rows with its single match instead of appending to
        // them.
        assertEquals(Arrays.asList("巩义市恒泰耐材有限公司"), shown(list));
        // The word is saved as the only history entry.
        assertEquals(Arrays.asList("镁碳砖"), ACache.get(list).getAsList("history"));

        CompanyListTest.keyboardUp(list);
        ListView history = list.findViewById(R.id.list_hoisty);
        // With the keyboard up, the history list shows the saved word.
        assertTrue(history.isShown());
        assertEquals(Arrays.asList("镁碳砖"), CompanyListTest.words(history));
        // Its history word searches again from a cleared list.
        history.performItemClick(null, 0, 0);
        loaded();
        assertEquals(Arrays.asList("巩义市恒泰耐材有限公司"), shown(list));
    }

    @Test
    public void theSupplyTabShowsItsResults() {
        CompanyList list = open("keyword", "新密");
        list.findViewById(R.id.rb_gongying).performClick();
        // A one-element array lets the anonymous observer set a flag the test can read afterwards.
        boolean[] told = {false};
        ((PullToRefreshListView) list.findViewById(R.id.listv_comp)).getRefreshableView().getAdapter()
                .registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        told[0] = true;
                    }
                });
        loaded();
        // The adapter was notified after switching to rb_gongying, so the rows were refreshed
        // rather than left from the keyword search.
        assertTrue(told[0]);
        assertEquals(Arrays.asList("新密市宏远耐火材料有限公司"), shown(list));
    }

    /** Clicks a filter of the list and starts the picker it opens. */
    private static <T extends Activity> T picker(CompanyList list, int filter, Class<T> screen) {
        list.findViewById(filter).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the picker sees the extras the list sent it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String label(CompanyList list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void filtersComeBackAndNarrowTheList() {
        CompanyList list = open("country", "中国");

        SelectTypeActivity type = picker(list, R.id.click2, SelectTypeActivity.class);
        ((WheelView) type.findViewById(R.id.type)).setCurrentItem(1);
        type.findViewById(R.id.finish_type).performClick();
        loaded();
        assertEquals("原料企业", label(list, R.id.txt_leixing));
        // Four of the country list's companies have that type.
        assertEquals(4, shown(list).size());

        DiquActivity region = picker(list, R.id.click1, DiquActivity.class);
        ((WheelView) region.findViewById(R.id.country)).setCurrentItem(2);
        region.findViewById(R.id.finish).performClick();
        loaded();
        // Region item 2 on top of the type filter leaves two companies.
        assertEquals("辽宁省", label(list, R.id.txt_diqu));
        assertEquals(Arrays.asList("海城市华宇镁砂有限公司", "大石桥市金鼎镁矿有限公司"), shown(list));

        SelectGoodsActivity goods = picker(list, R.id.click4, SelectGoodsActivity.class);
        ListView products = goods.findViewById(R.id.listview_all_city);
        // Products arrive asynchronously, so the wait is for a non-empty adapter.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        ListAdapter rows = products.getAdapter();
        int row = 0;
        while (!"电熔镁砂".equals(rows.getItem(row))) row++;
        // The click listener sits on the row's name text, so that child is clicked rather than the
        // row.
        rows.getView(row, null, products).findViewById(R.id.tv_item_city_name).performClick();
        loaded();
        assertEquals("电熔镁砂", label(list, R.id.txt_chanpin));
        // Filters stack: type, region and product together leave one company.
        assertEquals(Arrays.asList("海城市华宇镁砂有限公司"), shown(list));

        SelectModeAvtivity mode = picker(list, R.id.click3, SelectModeAvtivity.class);
        ((WheelView) mode.findViewById(R.id.mode)).setCurrentItem(2);
        mode.findViewById(R.id.finish_mode).performClick();
        loaded();
        assertEquals("经商贸易", label(list, R.id.txt_moshi));
        // Mode item 2 leaves no match, and relativeLayout2 becomes visible for the empty result.
        assertEquals(0, shown(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayout2).getVisibility());
    }
}
