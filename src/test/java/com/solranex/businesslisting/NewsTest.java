/*
 * Checks ZixunFragment's paged news list: a first page of 20 rows, the next page on a pull up, a
 * row's texts against the news array from TestSupport.standIn().data(), and the page a row opens.
 * rows() strips the list's own header and footer so positions match the data, and pullUp() invokes
 * the list's pull-up listener by reflection, since it sits in a private field of
 * PullToRefreshBase. OlderScreensTest reuses rows, text and pullUp.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.businesslisting.fragment.ZixunFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The 资讯 tab against the stand-in's news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The rows behind a pull-to-refresh list (its own header and footer left out). */
    static ListAdapter rows(PullToRefreshListView list) {
        // The cast expects the inner ListView to wrap its adapter with loading views; the wrapped
        // adapter's position 0 is the first data row.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Pulls the list up for the next page: what the list calls when a finger lets go past its end, if its mode allows. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView list) {
        // A mode with no footer, as on a list that has turned pulling off, ignores the pull just
        // as a real drag would.
        if (!list.getMode().showFooterLoadingLayout()) {
            return;
        }
        try {
            // The field name belongs to the pull-to-refresh library; if it were renamed this
            // lookup would throw and the helper would fail.
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked so callers need not declare reflection exceptions.
            throw new IllegalStateException(e);
        }
    }

    static String text(View row, int id) {
        // Trimmed because row texts may carry surrounding whitespace.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void newsListPagesAndOpensTheNewsPage() throws Exception {
        JSONArray news = TestSupport.standIn().data().getJSONArray("news");
        TestTabHost host = TestTabHost.show(ZixunFragment.newInstance("", ""));
        PullToRefreshListView list = host.findViewById(R.id.mListView);
        // The first load fills one page of 20.
        waitFor(() -> rows(list).getCount() == 20);

        View row = rows(list).getView(0, null, list.getRefreshableView());
        JSONObject first = news.getJSONObject(0);
        assertEquals(first.getString("Title"), text(row, R.id.tv_title));
        // The row shows Content with every HTML tag removed, so <p>text</p> is expected as text.
        assertEquals(first.getString("Content").replaceAll("<[^>]+>", ""), text(row, R.id.tv_content));
        assertEquals(first.getString("Time"), text(row, R.id.tv_time));

        pullUp(list);
        // After one pull the list holds every news item, so the second page carries the rest.
        waitFor(() -> rows(list).getCount() == news.size());
        View last = rows(list).getView(news.size() - 1, null, list.getRefreshableView());
        assertEquals(news.getJSONObject(news.size() - 1).getString("Title"), text(last, R.id.tv_title));

        // row was built for position 0 before paging; its layout click still opens the first item.
        row.findViewById(R.id.layout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The news page is opened with the zixun extra set to true.
        assertTrue(intent.getBooleanExtra("zixun", false));
        IssueCompanyActivity page = Robolectric.buildActivity(IssueCompanyActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wb_issue)).getLastLoadedUrl();
        // The loaded URL carries the item's Id.
        assertEquals("https://api.listing.example/CompanyApp/IndNews?id=" + first.getIntValue("Id"), url);
        String html = TestSupport.fetch(url);
        // The fetched page holds the item's title, time and content and defines getTitleAndroid.
        assertTrue(html, html.contains("<title>" + first.getString("Title") + "</title>")
                && html.contains(first.getString("Time")) && html.contains(first.getString("Content"))
                && html.contains("function getTitleAndroid()"));
        // An id with no news item gets the not-found page.
        assertTrue(TestSupport.fetch("https://api.listing.example/CompanyApp/IndNews?id=1").contains("Page not find!"));
    }

    @Test
    public void comingBackReloadsFromTheFirstPage() {
        TestSupport.standIn();
        // Building TestTabHost directly keeps the ActivityController that pause and resume below
        // need; next names the fragment it will host.
        TestTabHost.next = ZixunFragment.newInstance("", "");
        ActivityController<TestTabHost> controller = Robolectric.buildActivity(TestTabHost.class).setup();
        PullToRefreshListView list = controller.get().findViewById(R.id.mListView);
        waitFor(() -> rows(list).getCount() == 20);
        pullUp(list);
        // Here the second page adds two rows, 20 to 22.
        waitFor(() -> rows(list).getCount() == 22);

        // Pause and resume make the list reload from page one: the count drops back to 20 with the
        // first item on top, not 22 plus a repeated page.
        controller.pause().resume();
        waitFor(() -> rows(list).getCount() == 20);
        assertEquals("2024年一季度耐火材料行业运行情况",
                text(rows(list).getView(0, null, list.getRefreshableView()), R.id.tv_title));
    }
}
