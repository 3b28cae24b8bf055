/*
 * Walks the news channel's column editor. openNews starts MainActivity, waits for the channel tabs
 * and selects the news channel, and openDialog taps the more button and waits for the manager
 * dialog's grid. Tests edit the grid, then compare the channel's tabs, read from their custom
 * views, with what stored reads straight from the local column table. Opening the main screen a
 * second time shows the order is kept in the database, not only in memory.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.model.ColumnModel;
import com.eldero.android.product.input.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The columns chosen in the drag dialog are kept in the local database, in their order, and the
 * channel shows them as its tabs the next time it opens; the first column stays in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnDragDialogFragmentTest {

    /** Starts the main screen on the channel "新闻" and waits for its column tabs. */
    private static ColumnScrollFragment openNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout channels = main.findViewById(R.id.main_tab_layout);
        // Seven channel tabs mean the channel list has loaded; tab index 1 is the news channel.
        Portal.waitUntil(() -> channels.getTabCount() == 7);
        channels.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first ColumnScrollFragment in the manager as the news channel; get throws if
        // none was added.
        ColumnScrollFragment news = (ColumnScrollFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ColumnScrollFragment).findFirst().get();
        TabLayout tabs = news.getView().findViewById(R.id.column_tl);
        // The column tabs load asynchronously, after the channel is selected.
        Portal.waitUntil(() -> tabs.getTabCount() > 0);
        return news;
    }

    private static List<String> tabs(ColumnScrollFragment news) {
        TabLayout layout = news.getView().findViewById(R.id.column_tl);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            titles.add(((TextView) layout.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    /**
     * rows is the expected row count; the wait also requires the last row to be bound, so row can
     * fetch any position without getting null.
     */
    private static RecyclerView openDialog(ColumnScrollFragment news, int rows) {
        news.getView().findViewById(R.id.column_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its "managerColumn" tag in the channel fragment's manager.
        RecyclerView grid = news.getFragmentManager().findFragmentByTag("managerColumn").getView().findViewById(R.id.recy);
        Portal.waitUntil(() -> grid.getAdapter().getItemCount() == rows && grid.findViewHolderForAdapterPosition(rows - 1) != null);
        return grid;
    }

    private static View row(RecyclerView grid, int position) {
        // Idling first lets an earlier click rebind the grid, so the holder fetched matches the
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The channel's stored columns, in the order the tabs and the dialog read them. */
    private static List<String> stored(String isTop) {
        // detachAll drops the entities the DAO keeps, so the query reads rows as they now stand in
        // the database, not objects held from an earlier read.
        DaoManager.getInstance().getColumnCache().getDao().detachAll();
        List<String> names = new ArrayList<>();
        // Channel "200" is the news channel; isTop "1" selects the shown columns and "0" those
        // moved to the more section, each sorted by OrderId.
        for (ColumnItem item : DaoManager.getInstance().getColumnCache().queryBuilder()
                .where(ResourceBeanDao.Properties.ChannelId.eq("200"), ResourceBeanDao.Properties.IsTop.eq(isTop))
                .orderAsc(ResourceBeanDao.Properties.OrderId).build().list()) {
            names.add(item.getResourceName());
        }
        return names;
    }

    @Test
    public void chosenColumnsAreKeptInOrderAndShownAsTabs() throws Exception {
        Portal.start();
        ColumnScrollFragment news = openNews();
        assertEquals(Arrays.asList("要闻", "本地", "图片", "视频", "政务公开", "运动员技术等级查询", "职业资格证书查询"), tabs(news));
        RecyclerView grid = openDialog(news, 9);
        // 第一个栏目固定：没有删除，也不能拖动或被挤开
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.item_delete_iv).getVisibility());
        assertFalse(new ColumnModel().onMove(grid, grid.findViewHolderForAdapterPosition(3), grid.findViewHolderForAdapterPosition(1)));

        // The shown columns sit at positions 1 to 7. Removing 图片 (3) and then 本地 (2) leaves five
        // shown at 1 to 5, with 本地 and 图片 at 7 and 8 in the more section. Tapping 8 brings 图片 back
        // as the sixth shown column at 6, and that is the row dragged to 2.
        row(grid, 3).findViewById(R.id.item_delete_iv).performClick();   // 删除"图片"
        row(grid, 2).findViewById(R.id.item_delete_iv).performClick();   // 删除"本地"，排在更多栏目最前
        row(grid, 8).performClick();                                      // 添加"图片"，排在最后
        // Called only for its idle, so the grid is rebound before holder 6 is fetched for the
        // drag.
        row(grid, 6);
        new ColumnModel().onMove(grid, grid.findViewHolderForAdapterPosition(6), grid.findViewHolderForAdapterPosition(2)); // "图片"拖到第二位
        // The tabs change at once, while the dialog is still open.
        assertEquals(Arrays.asList("要闻", "图片", "视频", "政务公开", "运动员技术等级查询", "职业资格证书查询"), tabs(news));
        // Saving is asynchronous, so the test waits until both stored lists match.
        Portal.waitUntil(() -> stored("1").equals(Arrays.asList("要闻", "图片", "视频", "政务公开", "运动员技术等级查询", "职业资格证书查询")) && stored("0").equals(Arrays.asList("本地")));

        // 重新打开首页：频道的标签按保存的顺序显示，删除的栏目在"更多栏目"里
        ColumnScrollFragment reopened = openNews();
        assertEquals(Arrays.asList("要闻", "图片", "视频", "政务公开", "运动员技术等级查询", "职业资格证书查询"), tabs(reopened));
        // Still nine rows: six shown columns, with 本地 alone in the more section at position 8.
        RecyclerView again = openDialog(reopened, 9);
        assertEquals("本地", ((TextView) row(again, 8).findViewById(R.id.item_more_tv)).getText().toString());
    }
}
