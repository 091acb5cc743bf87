/*
 * Checks the class album and homework screens opened from the home menu. Both are fed by `server`
 * and filtered to the logged-in child's class. Loading is asynchronous, so each test waits for
 * adapters or child counts before asserting. Each test then follows a photo tap into
 * ImagePagerActivity and checks that the pager opens on the tapped photo's index.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;

import org.junit.Test;

public class AlbumTest extends AppTest {

    @Test
    public void classAlbumsOpenTheirPhotosAndThePagerAtThePhoto() {
        ClassAlbumActivity albums = launchedFromMenu("班级相册", ClassAlbumActivity.class);
        GridView grid = ((PullToRefreshGridView) albums.findViewById(R.id.gvAlbum)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null);
        // The child's class (大一班) has two albums; the other class's album is not shown.
        assertEquals(2, grid.getAdapter().getCount());
        // 3张 is the photo-count text on an album tile, while the other class's album title must
        // not appear anywhere in the grid.
        assertNotNull(findText(grid, "3张"));
        assertNull(findText(grid, "中二班日常"));
        tapItem(grid, "春游");

        AlbumPhotoActivity photos = launched(albums, AlbumPhotoActivity.class);
        assertNotNull(findText(photos.findViewById(R.id.tvTopTitle), "春游"));
        RecyclerView rv = photos.findViewById(R.id.rvData);
        // Waiting for three laid-out children ensures the photo views exist before one of them is
        // clicked.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        rv.getChildAt(1).performClick();

        ImagePagerActivity pager = launched(photos, ImagePagerActivity.class);
        ViewPager vp = pager.findViewById(R.id.vpImages);
        assertEquals(3, vp.getAdapter().getCount());
        // Clicking child 1 of the three photos must open the pager at item 1, not at the start.
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void homeworkIsListedWithItsPhotosAndPaged() {
        // Ten copies of homework row 2 bring the class to the 12 counted below, so the first page
        // holds 10 and a second page holds 2.
        copies("homework", "2", "work_desc", 10);
        HomeworkActivity homework = launchedFromMenu("今日作业", HomeworkActivity.class);
        PullToRefreshListView refresh = homework.findViewById(R.id.lvData);
        ListView list = refresh.getRefreshableView();
        waitFor(() -> list.getChildCount() > 0);
        // 12 homework of the child's class (大一班), 10 a page; the other class's is not shown.
        assertEquals(10, list.getAdapter().getCount());
        assertNull(findText(list, "数一数"));
        View first = list.getChildAt(0);
        assertNotNull(findText(first, "和爸爸妈妈一起读一本绘本"));
        assertNotNull(findText(first, "大一班"));
        // The per-item statistics block stays hidden on this screen.
        assertEquals(View.GONE, first.findViewById(R.id.llItemStatistics).getVisibility());

        GridView photos = first.findViewById(R.id.gvPhoto);
        waitFor(() -> photos.getChildCount() == 2);
        // Simulates tapping the second photo of the first homework (position 1, id 1); the pager
        // must then hold both photos and open on the second.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        ViewPager vp = launched(homework, ImagePagerActivity.class).findViewById(R.id.vpImages);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());

        // A pull up loads the next page, so the adapter grows from 10 to 10 + 2 = 12.
        pull(refresh, false);
        waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
