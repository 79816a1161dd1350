/*
 * Robolectric tests for the four product-category screens and the fuzzy search they lead to. For
 * each category screen, a test reads the list rows, taps a product, and expects CompanyList to
 * start with that product. After a pause and resume, it expects the product to appear as the first
 * history row. It then submits the search box and expects FuzzySearchActivity to start with the
 * category's table, cache key and type extras. The other two tests start FuzzySearchActivity with
 * the equipment extras, create the MyService it starts, and check matching, row clicks, the
 * no-result view and behaviour after a rotation.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.businesslisting.categorysearch.fuzzysearch.FuzzySearchActivity;
import com.solranex.businesslisting.categorysearch.metallurgysearch.MetallurgyActivity;
import com.solranex.businesslisting.categorysearch.naicaisearch.NaicaiActivity;
import com.solranex.businesslisting.categorysearch.produceequipmentSearch.EquipmentActivity;
import com.solranex.businesslisting.categorysearch.refractorysearch.RefractoryActivity;
import com.solranex.businesslisting.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The four product-category screens and the quick product search over the "chanpin" database. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    /**
     * Table-name prefix. Three screens append their own bean suffix to it, while the equipment
     * screen uses a separate table name.
     */
    private static final String TABLE = "com_solranex_businesslisting_categorysearch_naicaisearch_model_";

    @Before
    public void setUp() {
        TestSupport.standIn();
    }

    /** Each row of a product list as "letter or section|name". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflates each row fresh from the adapter with no recycled view, so rows that would
            // be off screen are read as well.
            View row = adapter.getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.tv_item_city_letter);
            // The letter text is used only when visible, so only the first row of a group carries
            // it. For example, the hot section reads "热门|高铝砖", then "|镁碳砖".
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() : "") + "|"
                    + ((TextView) row.findViewById(R.id.tv_item_city_name)).getText());
        }
        return rows;
    }

    private static void assertOpens(Activity from, Class<?> screen, String key, String value) {
        // getNextStartedActivity takes the oldest queued start, so successive calls check
        // successive screens.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    @Test
    public void categoryScreensListProductsOpenCompanyListKeepHistoryAndOpenTheirFuzzySearch() {
        // Columns are the screen, a product to tap, a row that must exist, the first three rows as
        // one space-joined string, and the three extras FuzzySearchActivity must receive.
        Object[][] screens = {
                // screen, a product, a letter row, the hot rows, table, cache key, type
                {NaicaiActivity.class, "硅砖", "G|刚玉砖", "热门|高铝砖 |镁碳砖 |浇注料", TABLE + "naicaibeans", "NaicaiSearchHistoryHot", "4"},
                {MetallurgyActivity.class, "球化剂", "B|保护渣", "热门|保护渣 |增碳剂 |覆盖剂", TABLE + "yejinbeans", "MetallurgySearchHistoryHot", "5"},
                {EquipmentActivity.class, "球磨机", "C|成型模具", "热门|隧道窑 |梭式窑 |干燥窑", "com_solranex_businesslisting_model_city", "EquipmentSearchHistoryHot", "6"},
                {RefractoryActivity.class, "红柱石", "B|白刚玉", "热门|棕刚玉 |电熔镁砂 |莫来石", TABLE + "naihuobeans", "RefractorySearchHistoryHot", "3"},
        };
        for (Object[] s : screens) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup();
            Activity activity = controller.get();
            ListView list = (ListView) activity.findViewById(R.id.listview_all_city);
            // The list adapter is set after the data arrives, not during setup, so the test waits
            // for it.
            waitFor(() -> list.getAdapter() != null);
            List<String> rows = rows(list);
            // Splitting on spaces gives the three expected rows. For example, "热门|高铝砖 |镁碳砖 |浇注料"
            // gives "热门|高铝砖", "|镁碳砖" and "|浇注料".
            assertEquals(Arrays.asList(((String) s[3]).split(" ")), rows.subList(0, 3));
            assertTrue(rows.toString(), rows.contains(s[2]));

            // Keeps the last matching index, so a product that also appears higher up (hot or
            // history) is tapped in its letter section. With no match the index stays -1 and
            // getView fails.
            int product = -1;
            for (int i = 0; i < rows.size(); i++) {
                product = rows.get(i).endsWith("|" + s[1]) ? i : product;
            }
            // The click goes to the name TextView, not through performItemClick, because that view
            // is what opens CompanyList.
            list.getAdapter().getView(product, null, list).findViewById(R.id.tv_item_city_name).performClick();
            assertOpens(activity, CompanyList.class, "product", (String) s[1]);

            // The current adapter is kept so the wait below can detect that resuming installed a
            // new one.
            ListAdapter before = list.getAdapter();
            controller.pause().resume();
            waitFor(() -> list.getAdapter() != before);
            // The product opened above now heads the list under the history header.
            assertEquals("历史记录|" + s[1], rows(list).get(0));

            // The search box sits inside the product_search layout, so it is looked up within that
            // view.
            EditText box = (EditText) activity.findViewById(R.id.product_search).findViewById(R.id.edit_search);
            box.setText("gao");
            // Simulates the keyboard's search key, which is what starts the fuzzy search here.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent fuzzy = shadowOf(activity).getNextStartedActivity();
            assertEquals(FuzzySearchActivity.class.getName(), fuzzy.getComponent().getClassName());
            assertEquals(Arrays.asList(s[4], s[5], s[6]), Arrays.asList(fuzzy.getStringExtra("dbTable"),
                    fuzzy.getStringExtra("AChacheType"), fuzzy.getStringExtra("urlType")));
            // Each screen is torn down before the next one is built, so only one is live at a
            // time.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void fuzzySearchListsTheCategorysMatchesAndShowsItsHotProductsWhenNothingMatches() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FuzzySearchActivity.class)
                .putExtra("dbTable", "com_solranex_businesslisting_model_city")
                .putExtra("AChacheType", "EquipmentSearchHistoryHot")
                .putExtra("urlType", "6");
        // Setup starts MyService, and the next line checks that the started service is MyService.
        FuzzySearchActivity activity = Robolectric.buildActivity(FuzzySearchActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test creates MyService from
        // the same intent.
        Robolectric.buildService(MyService.class, service).create();

        EditText box = (EditText) activity.findViewById(R.id.edit_search);
        ListView list = (ListView) activity.findViewById(R.id.list_search);
        // Latin letters match products of this category. "mo" gives exactly these two names in
        // this order.
        box.setText("mo");
        assertEquals(Arrays.asList("球磨机", "成型模具"), names(list));
        box.setText("窑");
        assertEquals(new HashSet<>(Arrays.asList("干燥窑", "梭式窑", "隧道窑")), new HashSet<>(names(list)));
        box.setText("刚玉");
        // A name from another category yields an empty list, so matches are limited to the dbTable
        // passed in.
        assertEquals(new ArrayList<String>(), names(list));

        box.setText("mo");
        // Position 1 is the second match for "mo", so CompanyList must receive 成型模具.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertOpens(activity, CompanyList.class, "product", "成型模具");

        box.setText("xyz");
        // A query with no matches, submitted with the search key, hides the list and shows the
        // no-result layout.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noResult = activity.findViewById(R.id.relativeLayout2);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertFalse(list.isShown());
        View hots = activity.findViewById(R.id.notes_wuremen);
        // The hot chips fill in later, so the test waits for the first one. They must repeat the
        // equipment hot rows in order.
        waitFor(() -> "隧道窑".contentEquals(((TextView) hots.findViewById(R.id.one)).getText()));
        assertEquals("梭式窑", ((TextView) hots.findViewById(R.id.two)).getText().toString());
    }

    @Test
    public void fuzzySearchListsEachMatchOnceAndWorksAfterARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuzzySearchActivity.class)
                .putExtra("dbTable", "com_solranex_businesslisting_model_city")
                .putExtra("AChacheType", "EquipmentSearchHistoryHot")
                .putExtra("urlType", "6");
        // recreate rebuilds the activity as on a rotation. Exactly one fragment afterwards means
        // the fragment was not added a second time.
        FuzzySearchActivity activity = Robolectric.buildActivity(FuzzySearchActivity.class, intent).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Robolectric.buildService(MyService.class).create();

        ListView list = (ListView) activity.findViewById(R.id.list_search);
        ((EditText) activity.findViewById(R.id.edit_search)).setText("ao");
        // Three names, each listed once, with 梭式窑 third. The click below must open that same row.
        assertEquals(3, names(list).size());
        assertEquals(new HashSet<>(Arrays.asList("干燥窑", "隧道窑", "梭式窑")), new HashSet<>(names(list)));
        assertEquals("梭式窑", names(list).get(2));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertOpens(activity, CompanyList.class, "product", "梭式窑");
    }

    /**
     * Reads the adapter items themselves as the match strings, unlike rows, which inflates views.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }
}
