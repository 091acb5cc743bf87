/*
 * Checks the recipe and lesson screens, each opened from a home menu, against seed data whose
 * content depends on the weekday. TODAY and MON_WED_FRI are fixed once when the class loads, and
 * every expected text is chosen from them. Each test taps a day of the other kind, so the expected
 * texts must change. dayOf parses the date the screen shows, so the tests can confirm which
 * weekday the tap selected.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.course.CourseScheActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The seed's menus and lessons differ between Monday, Wednesday, Friday and the other days: each test checks
 * today's, then taps a day of the other kind (周二 or 周一) and checks that day's.
 */
public class ScheduleTest extends AppTest {

    /**
     * Calendar numbers the days from Sunday as 1 to Saturday as 7, in the default time zone.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    /**
     * On a Thursday (5) this is false: the tests expect 小米粥 today, then tap 周一 and expect 牛奶馒头.
     */
    private static final boolean MON_WED_FRI = TODAY == Calendar.MONDAY || TODAY == Calendar.WEDNESDAY
            || TODAY == Calendar.FRIDAY;

    @Test
    public void recipesOfTodayThenOfAnotherDay() {
        RecipeActivity recipes = launchedFromMenu("今日食谱", RecipeActivity.class);
        GridView grid = recipes.findViewById(R.id.gvRecipe);
        TextView date = recipes.findViewById(R.id.tvCurDate);
        // Before any tap the header shows today's date, formatted the same way as here.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
        waitFor(() -> grid.getChildCount() > 0);
        assertNotNull(findText(grid, "早餐"));
        assertNotNull(findText(grid, MON_WED_FRI ? "牛奶馒头" : "小米粥"));
        assertNotNull(findText(grid, "番茄炒蛋"));
        assertNotNull(findText(grid, "水果拼盘"));

        // Today and the tapped day are always of different kinds, so the seed gives them different
        // dishes.
        clickText(recipes, MON_WED_FRI ? "周二" : "周一");
        assertEquals(MON_WED_FRI ? Calendar.TUESDAY : Calendar.MONDAY, dayOf(date));
        waitFor(() -> findText(grid, MON_WED_FRI ? "小米粥" : "牛奶馒头") != null);
        // The old day's dish must be gone, which proves the grid replaced its items rather than
        // adding to them.
        assertNull(findText(grid, MON_WED_FRI ? "牛奶馒头" : "小米粥"));
        assertNotNull(findText(grid, MON_WED_FRI ? "红烧排骨" : "清蒸鱼"));
    }

    @Test
    public void lessonsOfTodayThenOfAnotherDay() {
        CourseScheActivity sche = launchedFromMenu("课程安排", CourseScheActivity.class);
        View morning = sche.findViewById(R.id.cvMorning);
        View afternoon = sche.findViewById(R.id.cvAfternoon);
        View ext = sche.findViewById(R.id.cvExt);
        // Waiting until the morning card is shown lets the lessons load before the other two cards
        // are checked.
        waitFor(morning::isShown);
        assertTrue(afternoon.isShown() && ext.isShown());
        assertNotNull(findText(morning, "上午"));
        assertNotNull(findText(morning, "第1节课"));
        assertNotNull(findText(morning, "晨间律动 音乐律动操"));
        assertNotNull(findText(ext, "绘本阅读"));
        // Today's extra card holds exactly one item.
        assertEquals(1, ((ListView) ext.findViewById(R.id.lvItemData)).getCount());

        clickText(sche, MON_WED_FRI ? "周二" : "周一");
        assertEquals(MON_WED_FRI ? Calendar.TUESDAY : Calendar.MONDAY,
                dayOf(sche.findViewById(R.id.tvCurDate)));
        waitFor(() -> findText(afternoon, MON_WED_FRI ? "户外活动" : "美术") != null);
        assertNotNull(findText(morning, MON_WED_FRI ? "数学" : "语言"));
        // The whole window is searched, so the other day's lesson must appear in no card at all.
        assertNull(findText(sche.getWindow().getDecorView(), MON_WED_FRI ? "语言" : "户外活动"));
    }

    /** The day of the week of the date a TextView shows (yyyy-MM-dd). */
    private static int dayOf(View date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(((TextView) date).getText().toString()));
        } catch (java.text.ParseException e) {
            // A label that is not yyyy-MM-dd fails the test as an assertion, so the tests need no
            // throws clause.
            throw new AssertionError(e);
        }
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
