/*
 * Covers older screens: MainActivity with its drawer and list header, the promotion pop-up
 * MainHuoDongActivity and its claim page, MyCollectionActivity and ApplytoJoinActivity. main()
 * builds MainActivity, waits for its list and takes the pop-up it may start, so later
 * getNextStartedActivity calls see only what taps start. State is arranged through the standin
 * classes directly: Accounts alters a stored password, Collections reports a user's collected ids
 * and serves CollectList, Joins records join requests, and a StandInServer route replaces a
 * handler to make a request fail. Several tests pause and resume an ActivityController to check
 * what a screen reloads on return.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.AccountTest.click;
import static com.solranex.businesslisting.AccountTest.toastShows;
import static com.solranex.businesslisting.AccountTest.type;
import static com.solranex.businesslisting.NewsTest.rows;
import static com.solranex.businesslisting.NewsTest.text;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.businesslisting.companylist.NCompanyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Accounts;
import standin.Collections;
import standin.Joins;
import standin.StandInServer;

/** The older screens kept in the build: drawer home, promotion pop-up, my collection, apply to join. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    @Before
    public void setUp() {
        TestSupport.standIn();
    }

    /** Taps the view and returns the screen it started. */
    private static Intent opened(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** MainActivity with its home data loaded; the promotion pop-up it starts on a first run is taken. */
    private static ActivityController<MainActivity> main() {
        // setup runs create, start and resume, which starts the first home load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PullToRefreshListView list = main.findViewById(R.id.lv_com);
        // More than one row means the company rows arrived after the header row.
        waitFor(() -> rows(list).getCount() > 1);
        // Takes the pop-up off the queue; when none was started the null result is simply ignored.
        shadowOf(main).getNextStartedActivity();
        return controller;
    }

    @Test
    public void homeListShowsItsHeaderAndOpensListsRankingsAndCompanies() {
        MainActivity main = main().get();
        PullToRefreshListView list = main.findViewById(R.id.lv_com);
        // One header row plus four company rows.
        assertEquals(4 + 1, rows(list).getCount());
        // The header row as the list has laid it out (the banner fills its pager on layout).
        waitFor(() -> main.findViewById(R.id.ad_view) != null);
        View header = main.getWindow().getDecorView();
        ViewGroup pager = (ViewGroup) ((ViewGroup) header.findViewById(R.id.ad_view)).getChildAt(0);
        // At least two banner pages must be in the pager before its first child is tapped.
        waitFor(() -> pager.getChildCount() >= 2);
        Intent ad = opened(main, pager.getChildAt(0));
        assertEquals(IssueCompanyActivity.class.getName(), screen(ad));
        // The banner opens the company page of company 10002.
        assertEquals(10002, ad.getIntExtra("id", 0));

        ViewGroup words = header.findViewById(R.id.hotsearch);
        // Eight hot words; the third opens NCompanyListActivity with that word as valus.
        assertEquals(8, words.getChildCount());
        Intent word = opened(main, words.getChildAt(2));
        assertEquals(NCompanyListActivity.class.getName(), screen(word));
        assertEquals("刚玉", word.getStringExtra("valus"));

        // tiles[i] must open NCompanyListActivity with values[i]; both arrays have to keep the
        // same order.
        int[] tiles = {R.id.rl_guonei, R.id.rl_guowai, R.id.rl_naihuocailiao, R.id.rl_naicai, R.id.rl_yejin, R.id.rl_zhuangbei};
        String[] values = {"国内", "国外", "耐火原料", "耐材制品", "冶金辅料", "生产装备"};
        for (int i = 0; i < tiles.length; i++) {
            Intent tile = opened(main, header.findViewById(tiles[i]));
            assertEquals(NCompanyListActivity.class.getName(), screen(tile));
            assertEquals(values[i], tile.getStringExtra("valus"));
        }

        // The header shows the fetched ranking titles in their fixed slots.
        assertEquals("2023年度中国耐火材料行业销售收入十强", text(header, R.id.tv_red));
        assertEquals("2023年度耐火材料出口额前十企业", text(header, R.id.tv_blue));
        assertEquals("镁碳砖产能排行榜", text(header, R.id.tv_paihang_one));
        assertEquals("高铝矾土熟料产量排行榜", text(header, R.id.tv_paihang_three));
        Intent top = opened(main, header.findViewById(R.id.tv_garee));
        assertEquals(RankingListActivity.class.getName(), screen(top));
        // Each ranking entry opens RankingListActivity with its own id: tv_garee gives 302,
        // tv_paihang_three gives 403.
        assertEquals(302, top.getIntExtra("id", 0));
        assertEquals(403, opened(main, header.findViewById(R.id.tv_paihang_three)).getIntExtra("id", 0));

        // A tap on the header row outside its buttons opens nothing.
        list.getRefreshableView().performItemClick(rows(list).getView(0, null, list.getRefreshableView()), 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        View row = rows(list).getView(2, null, list.getRefreshableView());
        assertEquals("巩义市恒泰耐材有限公司", text(row, R.id.tv_adapter_main_title));
        // The ListView adds one header of its own ahead of the adapter, so adapter row 2 is list
        // position 3, as the header row 0 was position 1 above.
        list.getRefreshableView().performItemClick(row, 3, 2);
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), screen(company));
        // The company row opens its page with Id 20101 and its name as title.
        assertEquals(20101, company.getIntExtra("id", 0));
        assertEquals("巩义市恒泰耐材有限公司", company.getStringExtra("title"));

        // Another batch of hot words is fetched; the wait rebuilds the header view until its first
        // word shows the new batch.
        header.findViewById(R.id.OtherHotSearch).performClick();
        waitFor(() -> {
            View h = rows(list).getView(0, null, list.getRefreshableView());
            return "铝矾土".equals(((TextView) ((ViewGroup) h.findViewById(R.id.hotsearch)).getChildAt(0)).getText());
        });
        // The search box opens the list with an empty valus.
        assertEquals("", opened(main, main.findViewById(R.id.tv_search)).getStringExtra("valus"));
    }

    @Test
    public void drawerShowsTheUserAndOpensItsScreens() {
        MainActivity main = main().get();
        // Logged out, both the avatar and the collection row lead to LoginActivity.
        assertEquals(LoginActivity.class.getName(), screen(opened(main, main.findViewById(R.id.img_login))));
        assertEquals(LoginActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_collect))));

        AccountTest.logIn(AccountTest.SEEDED, "123456");
        CollectionTest.collect(20101);
        // Two companies are collected before MainActivity is rebuilt, so the drawer counter should
        // read 2.
        CollectionTest.collect(20105);
        // A new MainActivity is built after the login so its drawer shows the logged-in user.
        ActivityController<MainActivity> controller = main();
        main = controller.get();
        TextView num = main.findViewById(R.id.num);
        waitFor(() -> "2".equals(num.getText().toString()));
        assertEquals("李建华", ((TextView) main.findViewById(R.id.tv_com_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.img_login).getVisibility());

        assertEquals(ApplytoJoinActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_jiaru))));
        assertEquals(MyCollectionActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_collect))));
        assertEquals(FeedBackActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_feekback))));
        assertEquals(AboutUsActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_women))));
        assertEquals(EditionStatementActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_banben))));
        assertEquals(ZuiXinHuoDong_Activity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_news))));
        // The seeded account, a person, opens the person profile from rl_ziliao.
        assertEquals(BasicInformationPersonActivity.class.getName(), screen(opened(main, main.findViewById(R.id.rl_ziliao))));

        main.findViewById(R.id.rl_tele).performClick();
        // The call button sits in a popup window, reached through the application's latest popup.
        Intent dial = opened(main, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_call));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // This drawer dials a different number from the one MineFragment uses.
        assertEquals("tel:4000000000", dial.getDataString());
        Intent share = opened(main, main.findViewById(R.id.rl_fenxiang));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.directory-app.example/CompanyApp/download"));

        // The password changed elsewhere: the count request is refused and its own message shows.
        Accounts.account(AccountTest.SEEDED).put("Rcode", Accounts.md5("654321"));
        // Earlier toasts are cleared so toastShows can match only what the reload produces.
        ShadowToast.reset();
        // Resuming sends the request again with a password that no longer matches the stored one.
        controller.pause().resume();
        toastShows("请先登录");
    }

    @Test
    public void promotionIsShownOnceAndClaimingMakesTheUserAMember() {
        // The first MainActivity starts the pop-up.
        Intent popup = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(MainHuoDongActivity.class.getName(), screen(popup));
        MainHuoDongActivity huodong = Robolectric.buildActivity(MainHuoDongActivity.class, popup).setup().get();
        // Logged out, taking part leads to registration.
        assertEquals(RegisterActivity.class.getName(), screen(opened(huodong, huodong.findViewById(R.id.canyu))));
        // A second MainActivity starts nothing: the pop-up is shown only once.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());

        AccountTest.logIn(AccountTest.SEEDED, "123456");
        huodong = Robolectric.buildActivity(MainHuoDongActivity.class).setup().get();
        Intent details = opened(huodong, huodong.findViewById(R.id.canyu));
        assertEquals(ZuiXinHuoDongDetailsActivity.class.getName(), screen(details));
        // Logged in, the same button opens the details page and closes the pop-up.
        assertTrue(huodong.isFinishing());

        ZuiXinHuoDongDetailsActivity claim = Robolectric.buildActivity(ZuiXinHuoDongDetailsActivity.class, details).setup().get();
        click(claim, R.id.btn_lingqu);
        toastShows("领取成功，您已成为名录会员");
        // Claiming sets FmMember to "1" on the stored account.
        assertEquals("1", Accounts.account(AccountTest.SEEDED).getString("FmMember"));
        click(claim, R.id.btn_lingqu);
        // A second claim is refused with its own toast.
        toastShows("您已领取过免费会员");
    }

    @Test
    public void myCollectionListsRemovesAndOpensACompany() {
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        CollectionTest.collect(20101);
        CollectionTest.collect(20105);
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        MyCollectionActivity mine = controller.get();
        PullToRefreshListView list = mine.findViewById(R.id.mListView);
        // Two collected companies give two rows.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("我的收藏", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        View top = rows(list).getView(0, null, list.getRefreshableView());
        // The row on top is the company collected last, 20105, since 20101 is what remains after
        // removing it.
        assertEquals("海城市华宇镁砂有限公司", text(top, R.id.companyName));

        // The row's collect button removes that company from the collection.
        top.findViewById(R.id.collect).performClick();
        waitFor(() -> rows(list).getCount() == 1);
        // Only 20101 remains stored for user 10001, the seeded account.
        assertEquals(Arrays.asList(20101), Collections.of(10001));

        View left = rows(list).getView(0, null, list.getRefreshableView());
        // List position 1 is adapter row 0, past the list's own header.
        list.getRefreshableView().performItemClick(left, 1, 0);
        Intent company = shadowOf(mine).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), screen(company));
        assertEquals(20101, company.getIntExtra("id", 0));

        // Back from the company page the list is loaded again, not doubled.
        boolean[] reloaded = {false};
        // Registered before the resume so it sees the reload's change notice.
        rows(list).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        controller.pause().resume();
        waitFor(() -> reloaded[0]);
        // The reload replaces the rows: still one, not two.
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void myCollectionPagesOnAfterComingBackRemovingOneAndAFailedPull() {
        JSONArray companies = TestSupport.standIn().data().getJSONArray("companies");
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        // Nine collected companies fit on one page, so the list turns pulling off.
        for (int i = 0; i < 9; i++) CollectionTest.collect(companies.getJSONObject(i).getIntValue("Id"));
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        PullToRefreshListView list = controller.get().findViewById(R.id.mListView);
        waitFor(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED);

        // Three more collected on a company page; back here, one removed: the rest can still be pulled.
        for (int i = 9; i < 12; i++) CollectionTest.collect(companies.getJSONObject(i).getIntValue("Id"));
        // Resume reloads the first page: 10 of the 12 now collected.
        controller.pause().resume();
        waitFor(() -> rows(list).getCount() == 10);
        rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.collect).performClick();
        // Removing the top row leaves nine shown while pulling is available again.
        waitFor(() -> rows(list).getCount() == 9);

        // A pull that fails skips no page.
        StandInServer server = StandInServer.start();
        // This route takes over CollectList on the started server so the next page request throws.
        server.route("CompanyApp/CollectList", form -> {
            throw new IllegalStateException("down");
        });
        NewsTest.pullUp(list);
        // The failed pull shows the connection toast and leaves the rows as they were.
        toastShows("无法连接服务器");
        Collections.register(server); // its own CollectList again
        NewsTest.pullUp(list);
        // The retry loads the page the failed pull missed.
        waitFor(() -> rows(list).getCount() > 9);
        View last = rows(list).getView(rows(list).getCount() - 1, null, list.getRefreshableView());
        // The test expects the first company collected as the final row.
        assertEquals(companies.getJSONObject(0).getString("Name"), text(last, R.id.companyName));
    }

    @Test
    public void applyToJoinSendsTheFormAndPromptsForAnEmptyField() {
        ApplytoJoinActivity join = Robolectric.setupActivity(ApplytoJoinActivity.class);
        type(join, R.id.name, "王强");
        type(join, R.id.phonenumber, "13700001111");
        // The company name is left empty, so submitting is refused.
        click(join, R.id.tijiao);
        toastShows("请输入公司名称");
        // The refused form records no request.
        assertTrue(Joins.requests().isEmpty());

        type(join, R.id.gongsimingcheng, "荥阳市金源耐材有限公司");
        click(join, R.id.tijiao);
        toastShows("提交成功，我们会尽快与您联系");
        // A successful send finishes the screen.
        assertTrue(join.isFinishing());
        JSONObject request = Joins.requests().get(0);
        assertEquals("荥阳市金源耐材有限公司", request.getString("company"));
        assertEquals("王强", request.getString("name"));
        assertEquals("13700001111", request.getString("phone"));
        // The request also marks its source as ANDROID.
        assertEquals("ANDROID", request.getString("srcVal"));
    }
}
