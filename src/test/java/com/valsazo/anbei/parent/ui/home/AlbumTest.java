package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;

public class AlbumTest extends AppTest {

    @Test
    public void classAlbumsOpenTheirPhotosAndThePagerAtThePhoto() {
        ClassAlbumActivity albums = launchedFromMenu("班级相册", ClassAlbumActivity.class);
        GridView grid = ((PullToRefreshGridView) albums.findViewById(R.id.gvAlbum)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null);
        // The child's class (大一班) has two albums; the other class's album is not shown.
        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(findText(grid, "3张"));
        assertNull(findText(grid, "中二班日常"));
        tapItem(grid, "春游");

        AlbumPhotoActivity photos = launched(albums, AlbumPhotoActivity.class);
        assertNotNull(findText(photos.findViewById(R.id.tvTopTitle), "春游"));
        RecyclerView rv = photos.findViewById(R.id.rvData);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        rv.getChildAt(1).performClick();

        ImagePagerActivity pager = launched(photos, ImagePagerActivity.class);
        ViewPager vp = pager.findViewById(R.id.vpImages);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void homeworkIsListedWithItsPhotosAndPaged() {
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
        assertEquals(View.GONE, first.findViewById(R.id.llItemStatistics).getVisibility());

        GridView photos = first.findViewById(R.id.gvPhoto);
        waitFor(() -> photos.getChildCount() == 2);
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        ViewPager vp = launched(homework, ImagePagerActivity.class).findViewById(R.id.vpImages);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());

        pullUp(refresh);
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    /** Taps the list or grid row that shows the given text, as a finger on the row would. */
    static void tapItem(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** Drags the list up from its end, as a finger would, to load the next page. */
    static void pullUp(PullToRefreshBase<?> view) {
        View inner = view.getRefreshableView();
        if (inner instanceof ListView) {
            ((ListView) inner).setSelection(((ListView) inner).getCount() - 1);
        } else {
            inner.scrollTo(0, ((ScrollView) inner).getChildAt(0).getHeight());
        }
        idleFor(100);
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        float to = from - 100 * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds n copies of a seed row (new ids, the key's text numbered) so that a list has more than one page. */
    static void copies(String table, String id, String key, int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject row = server.row(table, id).deepCopy();
            row.addProperty("id", "9" + id + i);
            row.addProperty(key, "第" + i + "条");
            server.table(table).add(row);
        }
    }

    /** Logs in and opens the home menu item with the given title. */
    static <A extends Activity> A launchedFromMenu(String title, Class<A> cls) {
        MainActivity main = login();
        openMenu(main, title);
        return launched(main, cls);
    }
}
