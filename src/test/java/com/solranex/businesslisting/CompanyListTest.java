/*
 * Robolectric tests that open NCompanyListActivity with a valus extra, as the home screen does,
 * and compare its rows with the companies in the server's data file, filtered the same way. rows
 * turns each list row into name|address|product|date, and expected builds the same strings from
 * the data, so the two can be compared. landed is the sync point: a search shows a progress
 * dialog, and tests wait for it to close before they read the rows or the count. Further tests
 * cover paging by pull-up, an error reply on the second page, the empty view, a row's detail,
 * keyword suggestions and the search history.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.companylist.presenter.CompanyListPresenter;
import com.solranex.businesslisting.companylist.view.NCompanyListFragment;
import com.solranex.businesslisting.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import standin.Companies;
import standin.StandInServer;

/** The company list as the home screen opens it (rows, count, paging, empty result, a row's detail) and its search bar. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {
    /**
     * The server from TestSupport.standIn. Tests read its data file, and one test reroutes its
     * Search handler.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.standIn();
    }

    /** Opens the list with valus as the home screen does and waits for the first page. */
    static NCompanyListActivity open(String valus) {
        // Running the activity through setup starts its first search, and landed then waits for
        // the reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCompanyListActivity.class).putExtra("valus", valus);
        NCompanyListActivity activity = Robolectric.buildActivity(NCompanyListActivity.class, intent).setup().get();
        landed();
        return activity;
    }

    /** Waits until the search in flight has answered (its progress dialog is gone). */
    static void landed() {
        // Before the first dialog is shown d is null and the wait continues. After that, the
        // latest dialog must be hidden.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !d.isShowing();
        });
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listv_comp)).getRefreshableView();
    }

    /** The rows shown, each as name|address|product|date. */
    static List<String> rows(Activity activity) {
        ListView list = list(activity);
        List<String> rows = new ArrayList<>();
        // Header and footer views are skipped, so only company rows are read.
        int from = list.getHeaderViewsCount();
        for (int i = from; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.txt_comp_name) + "|" + text(row, R.id.txt_comp_add) + "|"
                    + text(row, R.id.txt_comp_goods) + "|" + text(row, R.id.txt_comp_time));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The companies of the data file that match, as rows are shown. */
    static Set<String> expected(StandInServer server, Predicate<JSONObject> match) {
        Set<String> rows = new HashSet<>();
        for (Object o : server.data().getJSONArray("companies")) {
            JSONObject c = (JSONObject) o;
            if (match.test(c)) {
                // Date is cut to its first ten characters, because the row's time text is compared
                // against that.
                rows.add(c.getString("Name") + "|" + c.getString("Address") + "|" + c.getString("Product") + "|"
                        + c.getString("Date").substring(0, 10));
            }
        }
        return rows;
    }

    static Predicate<JSONObject> supplier() {
        // The screen lists only companies with IsPurchase 0, so every expected set starts from
        // this filter.
        return c -> c.getIntValue("IsPurchase") == 0;
    }

    static String count(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.kongbai);
    }

    /** Pulls the list up as a finger would, past its end: the next page is asked for. */
    @SuppressWarnings("unchecked")
    static void pullUp(Activity activity) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.listv_comp);
        // Reads the private listener field of PullToRefreshBase by reflection and calls it
        // directly, as a finished pull-up would, because no touch drag is simulated.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
        // Waiting here makes sure the next page's reply has been added before the rows are read.
        landed();
    }

    @Test
    public void openedWithoutFilterListsEveryCompanyAndPagesOnPullUp() throws Exception {
        NCompanyListActivity activity = open("");
        Set<String> all = expected(server, supplier());
        List<String> page1 = rows(activity);
        assertEquals(10, page1.size());
        assertTrue(all.containsAll(page1));

        pullUp(activity);
        List<String> both = rows(activity);
        // Page two must be appended after page one rather than replace it. Pulling is turned off
        // once every matching company is shown.
        assertEquals(page1, both.subList(0, 10));
        assertEquals(all, new HashSet<>(both));
        assertEquals(all.size(), both.size());
        assertEquals(PullToRefreshBase.Mode.DISABLED,
                ((PullToRefreshListView) activity.findViewById(R.id.listv_comp)).getMode());
    }

    @Test
    public void aReplyWithoutTotalCountKeepsTheRowsAndTheCount() throws Exception {
        NCompanyListActivity activity = open("");
        List<String> page1 = rows(activity);
        String shown = count(activity);
        // Search now answers with an error reply that has no total count. The finally block
        // registers the normal company routes again, even if pullUp throws.
        server.route("CompanyApp/Search", form -> StandInServer.error("没有更多数据了"));
        try {
            pullUp(activity);
        } finally {
            Companies.register(server);
        }
        // The failed page must leave both the rows and the count text as they were.
        assertEquals(page1, rows(activity));
        assertEquals(shown, count(activity));
    }

    @Test
    public void homeScreenStartsNarrowTheListAndShowTheCount() {
        // Each pair is a valus value the home screen sends and the filter the data must pass for
        // it. The first page shows at most ten of the matches, while the count text reports them
        // all.
        Object[][] starts = {
                {"国内", (Predicate<JSONObject>) c -> "中国".equals(c.getString("Country"))},
                {"国外", (Predicate<JSONObject>) c -> !"中国".equals(c.getString("Country"))},
                {"制品企业", (Predicate<JSONObject>) c -> c.getIntValue("Type") == 2},
                {"镁砂", (Predicate<JSONObject>) c -> c.getString("Product").contains("镁砂")},
        };
        for (Object[] start : starts) {
            NCompanyListActivity activity = open((String) start[0]);
            Set<String> match = expected(server, supplier().and((Predicate<JSONObject>) start[1]));
            List<String> rows = rows(activity);
            // Only the first page, of up to ten rows, is loaded, hence Math.min(10, ...).
            assertEquals(start[0].toString(), Math.min(10, match.size()), rows.size());
            assertTrue(match.containsAll(rows));
            assertEquals("搜索到" + match.size() + "家企业", count(activity));
        }
        NCompanyListActivity activity = open("镁砂");
        // A product word sent as valus is also shown in the search box.
        assertEquals("镁砂", ((TextView) activity.findViewById(R.id.edit_search)).getText().toString());
        // A region word sent as valus is shown in the region label txt_diqu.
        assertEquals("国外", text(open("国外").getWindow().getDecorView(), R.id.txt_diqu));
    }

    @Test
    public void aSearchWithoutHitShowsTheEmptyView() {
        // This keyword is expected to match no company, so the list is empty.
        NCompanyListActivity activity = open("硅酸铝棉");
        assertEquals(0, rows(activity).size());
        assertEquals("搜索到0家企业", count(activity));
        // relativeLayout2 is the empty view that must be visible when a search finds nothing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout2).getVisibility());
    }

    @Test
    public void aRowOpensThatCompanysDetail() {
        NCompanyListActivity activity = open("国外");
        ListView list = list(activity);
        // The ListView's adapter positions include header rows, so the second company sits at the
        // header count plus one.
        int second = list.getHeaderViewsCount() + 1;
        String name = text(list.getAdapter().getView(second, null, list), R.id.txt_comp_name);
        list.performItemClick(null, second, 0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, detail.getStringExtra("title"));
        // The name is matched back to the data file to check the id extra. If the name occurs more
        // than once, each occurrence must have that id.
        for (Object o : server.data().getJSONArray("companies")) {
            if (name.equals(((JSONObject) o).getString("Name"))) {
                assertEquals(((JSONObject) o).getIntValue("Id"), detail.getIntExtra("id", 0));
            }
        }
    }

    static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // An overlay that has no adapter yet gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) words.add((String) adapter.getItem(i));
        return words;
    }

    /** The soft keyboard comes up: the window's visible part shrinks before the next layout pass. */
    static void keyboardUp(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Halving the display height makes the visible frame smaller than the root view, which the
        // screen takes as the keyboard being up. Dispatching the global layout event runs the
        // screen's listener without waiting for a real layout pass.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setHeight(root.getHeight() / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void searchBarSuggestsAndSearchesAKeyword() throws Exception {
        NCompanyListActivity activity = open("");
        activity.findViewById(R.id.imgbtn_search).performClick();
        // Tapping search with an empty box only gives a prompt toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_search)).setText("刚玉");
        ListView overlay = (ListView) activity.findViewById(R.id.list_hoisty);
        waitFor(() -> overlay.getAdapter() != null);
        assertEquals(Arrays.asList("白刚玉", "刚玉砖", "棕刚玉"), words(overlay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_hoisty).getVisibility());

        Thread.sleep(1100); // a second search tap within a second is taken as a double tap
        activity.findViewById(R.id.imgbtn_search).performClick();
        landed();
        // The keyword is matched against name, address and product joined together.
        Set<String> match = expected(server, supplier().and(c -> (c.getString("Name") + c.getString("Address")
                + c.getString("Product")).contains("刚玉")));
        assertEquals(match, new HashSet<>(rows(activity)));
        assertEquals("搜索到" + match.size() + "家企业", count(activity));
        // The searched word is stored in ACache under history, as that list's only entry.
        assertEquals(Arrays.asList("刚玉"), ACache.get(activity).getAsList("history"));
    }

    @Test
    public void historyKeepsTheFiveNewestOnceAndRowsCanBeDeletedOrSearched() throws Exception {
        NCompanyListActivity activity = open("");
        NCompanyListFragment fragment = (NCompanyListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A second presenter over the same fragment. The words it inserts show up in the screen's
        // overlay, so both use the same history store.
        CompanyListPresenter presenter = new CompanyListPresenter(activity, fragment);
        // Seven inserts with one repeat. The repeated word moves to the front rather than being
        // stored twice, and only the five newest are kept, so the first word drops out.
        for (String word : new String[]{"高铝砖", "镁碳砖", "硅砖", "浇注料", "莫来石", "刚玉", "硅砖"}) {
            presenter.insert(word);
        }
        List<String> newest = Arrays.asList("硅砖", "刚玉", "莫来石", "浇注料", "镁碳砖");
        assertEquals(newest, presenter.backhistory());

        keyboardUp(activity);
        ListView overlay = (ListView) activity.findViewById(R.id.list_hoisty);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_hoisty).getVisibility());
        assertEquals(newest, words(overlay));
        // Deleting row 2 removes the third word from the stored history and from the overlay
        // together.
        overlay.getAdapter().getView(2, null, overlay).findViewById(R.id.img_delete).performClick();
        assertEquals(Arrays.asList("硅砖", "刚玉", "浇注料", "镁碳砖"), presenter.backhistory());
        assertEquals(presenter.backhistory(), words(overlay));

        // Tapping row 1 puts that word in the search box, runs the search and moves the word to
        // the front of the history.
        overlay.performItemClick(null, 1, 1);
        landed();
        assertEquals("刚玉", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(expected(server, supplier().and(c -> (c.getString("Name") + c.getString("Product")).contains("刚玉"))),
                new HashSet<>(rows(activity)));
        assertEquals("刚玉", presenter.backhistory().get(0));
    }
}
