/*
 * Tests the favourites tab. Favourites are added by posting to the server's Collect route as the
 * logged-in user. The tab is then shown in TestTabHost, and its pull-to-refresh list is read
 * through NewsTest's rows and text helpers. The tests check that the newest favourite comes first,
 * that a row's collect button removes both the row and the server entry, and that a row opens
 * IssueCompanyActivity with the company's id and name. They also check that the list pages ten
 * rows at a time and reloads after a late login.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.NewsTest.rows;
import static com.solranex.businesslisting.NewsTest.text;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.fragment.CollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Collections;

/** The 收藏 tab: the logged-in user's favourites against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** Adds a favourite through the stand-in's CompanyApp/Collect. */
    static void collect(int companyId) {
        // The request is asynchronous, so replies collects the answer and waitFor blocks until one
        // arrives, whether it is a success or a failure.
        List<String> replies = new ArrayList<>();
        RequestParams params = new RequestParams();
        // The user's id and rcode are taken from BaseApplication, so collect has to run after
        // logIn.
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        params.addBodyParameter("CollectCompId", companyId + "");
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, "https://api.listing.example/CompanyApp/Collect",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        replies.add(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        replies.add(msg);
                    }
                });
        waitFor(() -> !replies.isEmpty());
    }

    @Test
    public void favouritesShowRemoveAndOpenTheCompany() {
        JSONArray companies = TestSupport.standIn().data().getJSONArray("companies");
        JSONObject older = companies.getJSONObject(0);
        JSONObject newer = companies.getJSONObject(1);
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        collect(older.getIntValue("Id"));
        collect(newer.getIntValue("Id"));

        TestTabHost host = TestTabHost.show(CollectionFragment.newInstance("", ""));
        PullToRefreshListView list = host.findViewById(R.id.mListView);
        waitFor(() -> rows(list).getCount() == 2);
        View top = rows(list).getView(0, null, list.getRefreshableView());
        // older was collected first and newer second, so in newest-first order newer is row 0.
        assertEquals(newer.getString("Name"), text(top, R.id.companyName));
        assertEquals(older.getString("Name"), text(rows(list).getView(1, null, list.getRefreshableView()), R.id.companyName));

        // The collect button on a row removes the favourite. Afterwards the server's list for user
        // 10001 must hold only the older company.
        top.findViewById(R.id.collect).performClick();
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(older.getIntValue("Id")), Collections.of(10001));

        View left = rows(list).getView(0, null, list.getRefreshableView());
        // The click is sent at list position 1 for the first data row, so the fragment's item
        // listener must map position 1 to row 0.
        list.getRefreshableView().performItemClick(left, 1, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.getIntValue("Id"), intent.getIntExtra("id", 0));
        assertEquals(older.getString("Name"), intent.getStringExtra("title"));
    }

    @Test
    public void loggingInAfterTheTabWasBuiltPagesAgain() {
        JSONArray companies = TestSupport.standIn().data().getJSONArray("companies");
        TestTabHost.next = CollectionFragment.newInstance("", "");
        ActivityController<TestTabHost> controller = Robolectric.buildActivity(TestTabHost.class).setup();
        PullToRefreshListView list = controller.get().findViewById(R.id.mListView);
        // Before logging in, the list's pull mode ends up DISABLED. Waiting for it lets the tab
        // settle in its logged-out state before the login.
        waitFor(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED);

        AccountTest.logIn(AccountTest.SEEDED, "123456");
        for (int i = 0; i < 12; i++) {
            collect(companies.getJSONObject(i).getIntValue("Id"));
        }
        // Pausing and resuming must reload the list now that a user is logged in, showing the
        // first ten of the twelve favourites.
        controller.pause().resume();
        waitFor(() -> rows(list).getCount() == 10);
        NewsTest.pullUp(list);
        waitFor(() -> rows(list).getCount() == 12);
        // Resuming again reloads from the first page, so the list drops back to ten rows instead
        // of keeping twelve.
        controller.pause().resume();
        waitFor(() -> rows(list).getCount() == 10);
    }

    @Test
    public void removingAFavouriteOfTheFirstPageLeavesTheRestReachable() {
        JSONArray companies = TestSupport.standIn().data().getJSONArray("companies");
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        for (int i = 0; i < 12; i++) {
            collect(companies.getJSONObject(i).getIntValue("Id"));
        }
        TestTabHost host = TestTabHost.show(CollectionFragment.newInstance("", ""));
        PullToRefreshListView list = host.findViewById(R.id.mListView);
        waitFor(() -> rows(list).getCount() == 10);
        // Removes the newest favourite from page one, which shifts the later pages by one.
        rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.collect).performClick();
        waitFor(() -> rows(list).getCount() == 9);
        NewsTest.pullUp(list);
        waitFor(() -> rows(list).getCount() > 9);
        View last = rows(list).getView(rows(list).getCount() - 1, null, list.getRefreshableView());
        // The oldest favourite must still be the last row after the pull-up, so paging skips no
        // company after the removal.
        assertEquals(companies.getJSONObject(0).getString("Name"), text(last, R.id.companyName));
    }
}
