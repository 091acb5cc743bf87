/*
 * Checks the collection list reached from the mine tab. It waits for two collected articles, then
 * opens one and expects NewsDetailActivity to receive the GrowUpInfo with id 2 and to show a
 * checked collect box. It then switches to edit mode, checks the toast for an empty selection, and
 * deletes the second row. The deletion is verified both on screen and in the server's collects
 * table, whose only remaining row must point at info_id 2, and the page must fall back to normal
 * mode with the delete button hidden.
 */
package com.valsazo.anbei.parent.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.bean.GrowUpInfo;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.home.NewsDetailActivity;

import org.junit.Test;

public class CollectTest extends AppTest {

    @Test
    public void collectionListsOpensAndDeletesCheckedArticles() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "我的收藏");
        CollectListActivity collect = launched(main, CollectListActivity.class);
        RecyclerView rv = collect.findViewById(R.id.rvData);
        // Both conditions are needed because the adapter is set before its rows are laid out, and
        // the later findText and getChildAt calls need the two rows attached.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        View root = collect.getWindow().getDecorView();
        assertNotNull(findText(root, "孩子入园焦虑怎么办"));
        assertNotNull(findText(root, "如何培养孩子的阅读习惯"));

        // A collected article opens its detail page, marked as collected.
        clickText(collect, "孩子入园焦虑怎么办");
        NewsDetailActivity detail = launched(collect, NewsDetailActivity.class);
        // The detail page receives the article as a serializable extra under "data"; its id ties
        // the tapped title to the info_id 2 checked at the end.
        assertEquals("2", ((GrowUpInfo) detail.getIntent().getSerializableExtra("data")).id);
        assertTrue(((CheckBox) detail.findViewById(R.id.cbCollect)).isChecked());

        // Edit mode shows a check box on each row; deleting with none checked is refused.
        click(collect, R.id.btnTopRight1);
        // The check box in row 1 becoming shown signals that edit mode has re-bound the rows.
        waitFor(() -> rv.getChildAt(1).findViewById(R.id.cbItemCollect).isShown());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.btnDelete).getVisibility());
        click(collect, R.id.btnDelete);
        assertEquals("请选择删除项", toast());

        // Deleting the checked article removes it from the list and from the stand-in.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbItemCollect).performClick();
        click(collect, R.id.btnDelete);
        // Waiting on both the item count and the child count makes sure the reloaded list is laid
        // out before findText looks for the removed title.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals("删除成功", toast());
        assertNull(findText(root, "如何培养孩子的阅读习惯"));
        assertNotNull(findText(root, "孩子入园焦虑怎么办"));
        assertEquals(1, server.table("collects").size());
        assertEquals("2", server.table("collects").get(0).get("info_id").getAsString());
        // The reloaded list is in normal mode again, and so are the header and the delete bar.
        assertEquals("编辑", ((Button) collect.findViewById(R.id.btnTopRight1)).getText().toString());
        assertEquals(View.GONE, collect.findViewById(R.id.btnDelete).getVisibility());
    }
}
