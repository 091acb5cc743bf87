/*
 * Exercises the campus news and works lists, both opened from the home menu and paged 10 at a time
 * against `server`. The news test pages down and back, then opens news 1 in InforDetailActivity
 * and checks its counts, photos and comments. It then posts a comment, replies and toggles praise,
 * checking each server change after its toast. Finally it hands the detail's result back to the
 * list so the row shows the new comment count. The works test reuses InforDetailActivity for a
 * work item.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;

public class CampusNewsTest extends AppTest {

    @Test
    public void newsPagedThenCommentedRepliedAndPraised() {
        // Ten copies of news 1 give 12 news in all: one page of 10 and 2 on the next.
        copies("news", "1", "title", 10);
        MainActivity main = login();
        openMenu(main, "校园动态");
        CampusInforActivity campus = launched(main, CampusInforActivity.class);
        ViewPager banner = campus.findViewById(R.id.bannerPhoto);
        PullToRefreshListView lvData = campus.findViewById(R.id.lvData);
        ListView list = lvData.getRefreshableView();
        waitFor(() -> banner.getAdapter() != null && list.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(10, list.getAdapter().getCount());
        pull(lvData, false);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // A pull down reloads from the first page, so the count falls back to 10 rather than
        // staying at 12.
        pull(lvData, true);
        waitFor(() -> list.getAdapter().getCount() == 10);

        // The second newest is news 1: two photos, two comments, praised by this user.
        View row = list.getChildAt(1);
        assertNotNull(findText(row, "大一班开展植树活动"));
        // Opens the second-newest row, news 1, in the detail activity.
        row.performClick();
        InforDetailActivity detail = launched(campus, InforDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.rvData);
        waitFor(() -> detail.findViewById(R.id.tvItemContent) != null && comments.getAdapter() != null);
        assertEquals("大一班开展植树活动", text(detail, R.id.tvItemContent));
        assertEquals("大一班", text(detail, R.id.tvItemClass));
        // The detail header shows a browse count of 13 and a praise count of 1, and the praise box
        // starts checked.
        assertEquals("13", text(detail, R.id.tvItemBrowseCount));
        assertEquals("1", text(detail, R.id.cbItemPraiseCount));
        assertTrue(((CheckBox) detail.findViewById(R.id.cbInforPraise)).isChecked());
        assertEquals(2, comments.getAdapter().getItemCount());
        // A reply is rendered as 回复, the replied-to name, a colon, then the content.
        assertNotNull(findText(comments, "回复陈思思爸爸:是啊，辛苦老师了。"));

        GridView photos = detail.findViewById(R.id.gvPhoto);
        // Clicking photo position 1 must open the pager on the second URL, news1b.png.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        ImagePagerActivity pager = launched(detail, ImagePagerActivity.class);
        assertEquals(server.host() + "files/news1b.png", pager.getIntent().getStringArrayListExtra("urls")
                .get(((ViewPager) pager.findViewById(R.id.vpImages)).getCurrentItem()));

        click(detail, R.id.btnCommentSubmit);
        // An empty submit only shows a toast; the comment count stays at 2.
        assertEquals("请输入内容", toast());
        type(detail, R.id.edCommentContent, "很有意义的活动");
        click(detail, R.id.btnCommentSubmit);
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("评论成功", toast());
        assertNotNull(findText(comments, "很有意义的活动"));

        // A reply to 陈思思爸爸's comment.
        clickText(detail, "孩子们真棒！");
        // Tapping a comment switches the input to reply mode and names that comment's author in
        // tvReplyName.
        assertEquals("回复陈思思爸爸", text(detail, R.id.tvReplyName));
        type(detail, R.id.edCommentContent, "谢谢");
        click(detail, R.id.btnCommentSubmit);
        waitFor(() -> comments.getAdapter().getItemCount() == 4);
        assertNotNull(findText(comments, "回复陈思思爸爸:谢谢"));
        JsonObject reply = server.row("comments", "5");
        // The reply is stored as comments row 5, with parent_id 1 (the comment it answers) and
        // is_reply 1.
        assertEquals("1", reply.get("parent_id").getAsString());
        assertEquals(1, reply.get("is_reply").getAsInt());

        // The news starts praised, so the first tap cancels (1 to 0) and the second praises again
        // (0 to 1), leaving the server count at 1.
        click(detail, R.id.cbInforPraise);
        waitFor(() -> "0".equals(text(detail, R.id.cbItemPraiseCount)));
        assertEquals("已取消点赞", toast());
        click(detail, R.id.cbInforPraise);
        waitFor(() -> "1".equals(text(detail, R.id.cbItemPraiseCount)));
        assertEquals("点赞成功", toast());
        assertEquals(1, server.row("news", "1").get("praise_count").getAsInt());

        // Back on the list, the changed news shows its new comment count.
        shadowOf(campus).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        // Polls until row 1 is rebound with a count of 4, made of the two original comments, the
        // new comment and the reply.
        waitFor(() -> list.getChildAt(1) != null && "4".equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.tvItemCommentCount)).getText().toString()));
    }

    @Test
    public void worksPagedAndAWorkOpens() {
        // Ten copies of work 1 bring the list to 12, so a pull up loads 2 more after the first 10.
        copies("works", "1", "title", 10);
        MainActivity main = login();
        openMenu(main, "作品展示");
        WorksShowActivity works = launched(main, WorksShowActivity.class);
        PullToRefreshListView lvData = works.findViewById(R.id.lvData);
        ListView list = lvData.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
        assertNotNull(findText(list.getChildAt(0), "春天的花园"));
        assertNotNull(findText(list.getChildAt(0), "陈思思"));
        pull(lvData, false);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // A pull down resets the list to its first page before the first row is opened.
        pull(lvData, true);
        waitFor(() -> list.getAdapter().getCount() == 10);
        list.getChildAt(0).performClick();
        InforDetailActivity detail = launched(works, InforDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.rvData);
        waitFor(() -> detail.findViewById(R.id.tvItemTitle) != null && comments.getAdapter() != null);
        assertEquals("春天的花园", text(detail, R.id.tvItemTitle));
        assertEquals("陈思思", text(detail, R.id.tvItemName));
        assertEquals("2", text(detail, R.id.cbItemPraiseCount));
        // The work has no comments, so the adapter is attached but empty.
        assertEquals(0, comments.getAdapter().getItemCount());
    }
}
