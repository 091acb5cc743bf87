/*
 * Covers growth articles and class notices. The first test pages through the 全部 tab and switches
 * tabs. It then opens an article and toggles praise and collect, checking the server counters
 * after each toast, and finally finds the article in the mine page's collection. The second test
 * first marks a notice read as another parent by fetching the WAP page directly, then pages the
 * notices and opens the newest one. shownList finds the list inside whichever tab fragment is
 * visible, since each tab holds its own lvData.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.ui.user.CollectListActivity;

import org.junit.Test;

import java.net.URL;

public class ArticleTest extends AppTest {

    @Test
    public void articleTabsPageAndAnArticleIsPraisedAndCollected() {
        // Eleven copies of article 1 give the 14 articles counted in 全部, so the first page shows
        // 10 and a pull up adds the remaining 4.
        copies("articles", "1", "title", 11);
        MainActivity main = login();
        openMenu(main, "成长资讯");
        GrowUpInforActivity infor = launched(main, GrowUpInforActivity.class);

        // The tab labels appear only after the categories load, so the test waits for the first
        // label before reading any list.
        waitFor(() -> findText(infor.getWindow().getDecorView(), "全部") != null);
        assertNotNull(findText(infor.getWindow().getDecorView(), "育儿知识"));
        // 全部: 14 articles, 10 a page; pulling up loads the rest.
        PullToRefreshListView all = shownList(infor);
        waitFor(() -> all.getRefreshableView().getAdapter() != null);
        assertEquals(10, all.getRefreshableView().getAdapter().getCount());
        pull(all, false);
        waitFor(() -> all.getRefreshableView().getAdapter().getCount() == 14);

        clickText(infor, "健康饮食");
        PullToRefreshListView diet = shownList(infor);
        waitFor(() -> diet.getRefreshableView().getChildCount() > 0);
        // Only one article belongs to 健康饮食, so the tab's list holds a single row.
        assertEquals(1, diet.getRefreshableView().getAdapter().getCount());
        tapItem(diet.getRefreshableView(), "春季儿童饮食建议");

        NewsDetailActivity detail = launched(infor, NewsDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        // The detail page loads the WAP article page, and the URL must end with the id of article
        // 3.
        assertTrue(url, url.contains("kindergarten-wap/page/") && url.endsWith("&info_id=3"));
        CheckBox like = detail.findViewById(R.id.cbLike);
        CheckBox collect = detail.findViewById(R.id.cbCollect);
        assertFalse(like.isChecked() || collect.isChecked());

        click(detail, R.id.cbLike);
        waitFor(() -> "点赞成功".equals(toast()));
        assertTrue(like.isChecked());
        // praise_count goes 0 to 1 and back to 0 on the server, which shows that each tap sends a
        // request and does not only flip the checkbox.
        assertEquals(1, server.row("articles", "3").get("praise_count").getAsInt());
        click(detail, R.id.cbLike);
        waitFor(() -> "已取消点赞".equals(toast()));
        assertFalse(like.isChecked());
        assertEquals(0, server.row("articles", "3").get("praise_count").getAsInt());

        click(detail, R.id.cbCollect);
        waitFor(() -> "收藏成功".equals(toast()));
        assertTrue(collect.isChecked());
        assertEquals(1, server.row("articles", "3").get("collect_count").getAsInt());

        // The mine page's collection now holds the article.
        clickText(main, "我的");
        clickText(main, "我的收藏");
        CollectListActivity collection = launched(main, CollectListActivity.class);
        RecyclerView rv = collection.findViewById(R.id.rvData);
        // The collection list is polled until it holds three entries, with the newly collected
        // article among them.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        assertNotNull(findText(rv, "春季儿童饮食建议"));
    }

    @Test
    public void noticesArePagedAndANoticeOpensItsPage() throws Exception {
        // Ten copies of notice 3 take the list past one page; after the pull it holds 13 notices.
        copies("notices", "3", "title", 10);
        // Another parent of the class has read the newest notice: it stays unread for this one.
        new URL(Api.WAP_NOTICE_DETAIL + "?school_id=1&user_id=2&user_type=1&notice_id=2").openStream().close();
        MsgCenterActivity notices = launchedFromMenu("通知中心", MsgCenterActivity.class);
        ListView list = notices.findViewById(R.id.slvData);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        // Notices page through a separate refreshLayout, not a PullToRefreshListView, so the pull
        // targets that view.
        pull(notices.findViewById(R.id.refreshLayout), false);
        waitFor(() -> list.getAdapter().getCount() == 13);

        // The newest notice, unread, is first; opening it shows its page and marks it read.
        View unread = list.getChildAt(0).findViewById(R.id.tvMsgUnread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // In the plain list state the row's delete button is not shown.
        assertFalse(list.getChildAt(0).findViewById(R.id.btnMsgtemDel).isShown());
        clickText(notices, "大一班家长会通知");
        WebLoadActivity page = launched(notices, WebLoadActivity.class);
        assertNotNull(findText(page.findViewById(R.id.tvTopTitle), "详情"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("kindergarten-wap/page/") && url.endsWith("&notice_id=2"));
        // Returning from the page marks the notice read, so its badge becomes INVISIBLE, which
        // keeps its space in the row layout.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tvMsgUnread).getVisibility());
    }

    /** The article list of the tab now shown. */
    private static PullToRefreshListView shownList(GrowUpInforActivity infor) {
        // Walks the activity's fragments in order and returns the first visible one's list; if no
        // fragment is visible it throws AssertionError, failing the test.
        for (Fragment f : infor.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(R.id.lvData);
            }
        }
        throw new AssertionError("no tab shown");
    }
}
