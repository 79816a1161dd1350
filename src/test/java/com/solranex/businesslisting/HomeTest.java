/*
 * Puts MainFragment in a bare AppCompat activity and checks the home screen built from the
 * server's reply: ranking titles, hot words, recommended companies and ads, plus the Intents its
 * taps record. From there it follows the ranking lists into QuanWeiListActivity and one
 * RankingListActivity. It also covers missing and unknown rankings, a failed home request and a
 * host destroyed while its request is held back. Tests that edit server.data() do so before the
 * host is built, since home() waits for the reply right after setup. idleFor is shared with
 * FilterTest.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The home tab (hosted as HomeActivity will host it), the lists of rankings and one ranking. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Reassigned before every test; tests edit its data() and lock its monitor.
     */
    private StandInServer server;

    /** A plain activity holding the home tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate because AppCompatActivity needs an AppCompat
            // theme in place when it sets up its window.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment synchronously, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MainFragment.newInstance("", "")).commitNow();
        }
    }

    @Before
    public void setUp() {
        server = TestSupport.standIn();
    }

    private static Host home() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView list = host.findViewById(R.id.listViewMain);
        // Every test using home() relies on this wait for the list adapter before reading any
        // other view.
        waitFor(() -> list.getAdapter() != null);
        return host;
    }

    /** Runs the main looper for a while: long enough for a reply the test cannot see to land. */
    static void idleFor(long millis) {
        // end is wall-clock time, so the call never returns before millis have passed.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it started. */
    private static Intent opened(Activity a, View v) {
        v.performClick();
        // Returns null when the tap started nothing, which the missing-ranking test asserts.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent opened(Activity a, int id) {
        return opened(a, a.findViewById(id));
    }

    private static Intent tapRow(Activity a, AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row view is built fresh and passed with its position as both position and id, which
        // is what the list's item-click listener receives.
        list.performItemClick(row, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeShowsBannerRankingsHotWordsAndRecommendedCompanies() {
        // One recommended company without membership: no VIP badge.
        for (Object c : server.data().getJSONArray("companies")) {
            if (((JSONObject) c).getIntValue("Id") == 20104) ((JSONObject) c).put("CompanyMember", 0);
        }
        // The data edit above must come before home(), because the reply is read as the host sets
        // up.
        Host home = home();

        assertEquals("2023年度中国耐火材料行业销售收入十强", text(home, R.id.tv_one));
        assertEquals("2023年度耐火材料行业授权专利十强", text(home, R.id.tv_six));
        assertEquals("镁碳砖产能排行榜", text(home, R.id.tv_paihang_one));
        assertEquals("耐火纤维产能排行榜", text(home, R.id.tv_paihang_six));

        AdapterView<?> grid = home.findViewById(R.id.gridViewMain);
        // Eight hot words; the first cell holds the first word.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("镁碳砖", text(row(grid, 0), R.id.tv_gridview));

        ListView list = home.findViewById(R.id.listViewMain);
        assertEquals(4, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("新密市宏远耐火材料有限公司", text(first, R.id.tv_adapter_main_title));
        assertEquals("河南省郑州市新密市曲梁镇工业园区8号", text(first, R.id.tv_adapter_main_address_nr));
        assertEquals("高铝砖、低蠕变砖、浇注料", text(first, R.id.tv_adapter_main_product_nr));
        assertEquals("2024-05-20", text(first, R.id.tv_adapter_main_time));
        // The first recommended row shows both the promotion and the VIP badge; row 2 shows
        // neither.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_adapter_main_tuiguang).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.vip).getVisibility());
        View plain = row(list, 2);
        assertEquals(View.GONE, plain.findViewById(R.id.img_adapter_main_tuiguang).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.vip).getVisibility());

        assertEquals(View.VISIBLE, home.findViewById(R.id.guanggaoLayout).getVisibility());
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
        // The pager's children and the first image's drawable are polled, so the ad image is set
        // before it is tapped.
        waitFor(() -> pager.getChildCount() >= 2);
        ImageView ad = (ImageView) pager.getChildAt(0);
        waitFor(() -> ad.getDrawable() != null && ad.getDrawable().getIntrinsicWidth() == 360);
        // The first ad opens a company screen with id 10002; the second opens a browser VIEW
        // Intent for its link.
        Intent company = opened(home, ad);
        assertEquals(IssueCompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(10002, company.getExtras().getInt("id"));
        Intent browser = opened(home, pager.getChildAt(1));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.businesslisting.example/expo2024", browser.getDataString());
    }

    @Test
    public void tapsOpenCompaniesRankingsAndCompanyListsAndLoadNewHotWords() {
        Host home = home();

        Intent company = tapRow(home, home.findViewById(R.id.listViewMain), 1);
        assertEquals(IssueCompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(20101, company.getIntExtra("id", 0));
        assertEquals("巩义市恒泰耐材有限公司", company.getStringExtra("title"));

        // A ranking title opens the same company screen, with the ranking id and the TopDetail
        // flag.
        Intent top = opened(home, R.id.tv_two);
        assertEquals(IssueCompanyActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(302, top.getIntExtra("id", 0));
        assertTrue(top.getBooleanExtra("TopDetail", false));
        assertEquals(401, opened(home, R.id.tv_paihang_one).getIntExtra("id", 0));

        Intent tile = opened(home, R.id.rl_naicai);
        assertEquals(NCompanyListActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("制品企业", tile.getStringExtra("valus"));
        // Tile taps also set the static qiyeId, and each tap overwrites it: 2 after one tile, 9
        // after the other.
        assertEquals(2, NCompanyListActivity.qiyeId);
        assertEquals("陶瓷企业", opened(home, R.id.rl_taoci).getStringExtra("valus"));
        assertEquals(9, NCompanyListActivity.qiyeId);
        assertEquals("国内", opened(home, R.id.rl_guonei).getStringExtra("valus"));
        assertEquals("国外", opened(home, R.id.rl_guowai).getStringExtra("valus"));
        assertEquals("", opened(home, R.id.relativeLayoutSearch).getStringExtra("valus"));
        // Tapping a hot word opens the list with that word as valus.
        Intent word = tapRow(home, home.findViewById(R.id.gridViewMain), 2);
        assertEquals(NCompanyListActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("刚玉", word.getStringExtra("valus"));

        AdapterView<?> grid = home.findViewById(R.id.gridViewMain);
        home.findViewById(R.id.OtherHotSearch).performClick();
        // OtherHotSearch swaps in another batch; the test waits until the first cell changes, and
        // the count stays at eight.
        waitFor(() -> "铝矾土".equals(text(row(grid, 0), R.id.tv_gridview)));
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void moreListsTheRankingsAndARankingOpensItsCompanies() {
        Host home = home();
        Intent quanwei = opened(home, R.id.tv_quanwei_more);
        assertEquals(QuanWeiListActivity.class.getName(), quanwei.getComponent().getClassName());
        assertEquals("权威发布", quanwei.getStringExtra("from"));
        Intent more = opened(home, R.id.tv_paihang_more);
        assertEquals("排行榜", more.getStringExtra("from"));

        // The list screen is built from the more Intent, so its title follows the from extra.
        QuanWeiListActivity lists = Robolectric.buildActivity(QuanWeiListActivity.class, more).setup().get();
        ListView all = lists.findViewById(R.id.listViewQuanWei);
        // The seven rankings arrive after setup, so the count is polled.
        waitFor(() -> all.getAdapter().getCount() == 7);
        assertEquals("排行榜", text(lists, R.id.tv_title));
        assertEquals("滑板砖产能排行榜", text(row(all, 6), R.id.txtQuanWeiFaBuTitle));
        // The click goes to a layout inside the row, not the list item, and that layout starts the
        // ranking screen with the ranking's id.
        row(all, 0).findViewById(R.id.relativeLayoutQuanWeiFaBu).performClick();
        Intent ranking = shadowOf(lists).getNextStartedActivity();
        assertEquals(RankingListActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(401, ranking.getIntExtra("id", 0));

        RankingListActivity one = Robolectric.buildActivity(RankingListActivity.class, ranking).setup().get();
        ListView rows = one.findViewById(R.id.lv_ranking_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("镁碳砖产能排行榜", text(one, R.id.tv_title));
        // Six adapter rows, with row 0 holding the unit header. Row 3 shows rank 3.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("产能(万吨/年)", text(row(rows, 0), R.id.tv_adapter_list_head_danwei));
        View third = row(rows, 3);
        assertEquals("3", text(third, R.id.tv_adapter_ranking_list_number));
        assertEquals("Rheinland Feuerfest GmbH", text(third, R.id.tv_adapter_ranking_list_name));
        assertEquals("6.0", text(third, R.id.tv_adapter_ranking_list_channeng));
        // getCreatedFromResId tells which drawable resource set the number's background: red for
        // row 3, yellow for row 5, whose capacity cell is empty.
        assertEquals(R.mipmap.red, shadowOf(third.findViewById(R.id.tv_adapter_ranking_list_number)
                .getBackground()).getCreatedFromResId());
        View fifth = row(rows, 5);
        assertEquals(R.mipmap.yellow, shadowOf(fifth.findViewById(R.id.tv_adapter_ranking_list_number)
                .getBackground()).getCreatedFromResId());
        assertEquals("", text(fifth, R.id.tv_adapter_ranking_list_channeng));

        // Row 2's tap carries the company id, the ranking id as topId and a RankingListActivity
        // flag.
        Intent company = tapRow(one, rows, 2);
        assertEquals(IssueCompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(20106, company.getIntExtra("id", 0));
        assertEquals(401, company.getIntExtra("topId", 0));
        assertTrue(company.getBooleanExtra("RankingListActivity", false));
        assertEquals("大石桥市金鼎镁矿有限公司", company.getStringExtra("title"));
    }

    @Test
    public void missingRankingsShowNoneYetAndAnUnknownRankingSaysSo() {
        // Drops every Tp 0 ranking with Id above 302. The second title slot still has a ranking,
        // and the third falls back to the zanwu text.
        server.data().getJSONArray("rankings").removeIf(r -> ((JSONObject) r).getIntValue("Id") > 302
                && ((JSONObject) r).getIntValue("Tp") == 0);
        Host home = home();
        assertEquals("2023年度耐火材料行业利润总额十强", text(home, R.id.tv_two));
        assertEquals(home.getString(R.string.zanwu), text(home, R.id.tv_three));
        // A slot without a ranking records no Intent when tapped.
        assertNull(opened(home, R.id.tv_three));

        Intent unknown = new Intent().putExtra("id", 999).putExtra("title", "镁碳砖产能排行榜");
        // An id with no ranking behind it ends in a toast.
        Robolectric.buildActivity(RankingListActivity.class, unknown).setup();
        waitFor(() -> "该榜单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hotWordsLoadAfterTheHomeRequestFailed() {
        server.data().getJSONArray("ads").add(0); // a bad ad entry: the stand-in answers Home with an error
        Host home = Robolectric.buildActivity(Host.class).setup().get();
        // The home request fails with a connection toast, yet the hot-word button below still
        // fills the grid with eight words.
        waitFor(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.OtherHotSearch).performClick();
        AdapterView<?> grid = home.findViewById(R.id.gridViewMain);
        waitFor(() -> grid.getAdapter().getCount() == 8);
    }

    @Test
    public void leavingBeforeTheHomeReplyLandsIsHarmless() {
        // The host is created and destroyed while the server's monitor is held, so its home reply
        // can only arrive afterwards.
        synchronized (server) {
            ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
            controller.pause().stop().destroy();
        }
        // Gives that reply time to land on the destroyed fragment; the test passes if nothing
        // throws.
        idleFor(2000);
    }
}
