/*
 * Drives the songs and stories screens end to end against the test server. Each test hands
 * playFromGrid the menu title, screen class, server table, name column, search word, expected
 * item, row id and page path. playFromGrid checks paging, search, the pull-down reset and playing
 * an item. The play count is read from the server before and after, which shows that the tap was
 * recorded exactly once.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.WebLoadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MediaTest extends AppTest {

    @Test
    public void songsPagedSearchedAndPlayed() {
        playFromGrid("儿歌学堂", ChildSongActivity.class, "songs", "song_name", "星", "小星星", "1",
                "client/song.html?song_id=1");
    }

    @Test
    public void storiesPagedSearchedAndPlayed() {
        playFromGrid("故事会", StoryWillActivity.class, "stories", "story_name", "猪", "三只小猪", "2",
                "client/story.html?story_id=2");
    }

    /**
     * Opens the menu's grid: it pages (10 then 12 with ten copies added), a search finds the one named item
     * and a pull-down brings the full list back; tapping the item counts the play and opens its page.
     */
    private static void playFromGrid(String menu, Class<? extends Activity> screen, String table, String nameKey,
                                     String keyword, String name, String id, String page) {
        // With ten copies added the table holds enough rows for a first page of 10, and the
        // pull-up that follows brings the total to 12.
        copies(table, id, nameKey, 10);
        // The count is read before login, so the comparison at the end counts only the play from
        // the tap.
        int plays = server.row(table, id).get("brown_count").getAsInt();
        MainActivity main = login();
        openMenu(main, menu);
        Activity grid = launched(main, screen);
        PullToRefreshGridView gvVideo = grid.findViewById(R.id.gvVideo);
        GridView cells = gvVideo.getRefreshableView();
        waitFor(() -> cells.getAdapter() != null && cells.getChildCount() > 0);
        assertEquals(10, cells.getAdapter().getCount());
        // With false, pull loads the next page; with true (below) it refreshes, as the counts
        // awaited after each call show.
        pull(gvVideo, false);
        waitFor(() -> cells.getAdapter().getCount() == 12);

        type(grid, R.id.edSearch, keyword);
        click(grid, R.id.btnSearch);
        waitFor(() -> cells.getAdapter().getCount() == 1 && cells.getChildCount() == 1);
        assertNotNull(findText(cells.getChildAt(0), name));
        pull(gvVideo, true);
        // The refresh drops the filter and the second page, leaving the first ten items.
        waitFor(() -> cells.getAdapter().getCount() == 10);
        assertEquals("", text(grid, R.id.edSearch));

        type(grid, R.id.edSearch, keyword);
        click(grid, R.id.btnSearch);
        waitFor(() -> cells.getAdapter().getCount() == 1 && cells.getChildCount() == 1);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        // The tap shows a dialog while the play is recorded, and the web screen is checked only
        // after the dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        WebLoadActivity web = launched(grid, WebLoadActivity.class);
        assertEquals(name, text(web, R.id.tvTopTitle));
        // The URL is the server host, the kindergarten-wap/page/ prefix and the item's page with
        // its id.
        assertEquals(server.host() + "kindergarten-wap/page/" + page,
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(plays + 1, server.row(table, id).get("brown_count").getAsInt());
    }
}
