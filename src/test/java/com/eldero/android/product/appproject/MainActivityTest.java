/*
 * Robolectric tests of the main screen against the local portal server started by Portal. Before
 * each test, setUp builds a fresh MainActivity and runs the main looper until the served channel
 * list has become seven tabs. The select helper picks a tab by its title and returns the single
 * visible page in the main content container, so each test can check one channel type's page class
 * and its behaviour. The texts and tabTitles helpers gather the shown strings for comparison. The
 * last test follows the start-up version check from its prompt, through the download service, to
 * the install request.
 */
package com.eldero.android.product.appproject;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.activity.ColumnMultiActivity;
import com.eldero.android.product.component.column.fragment.ColumnDragDialogFragment;
import com.eldero.android.product.component.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.columnwithinfo.ColumnInfoListFragment;
import com.eldero.android.product.component.home.HomeFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.mine.RightFragment;
import com.eldero.android.product.component.versionupdate.DownloadIntentService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with the stand-in server: one page per channel, switched by the tabs; the pages
 * of the channel types; the back key; the version check at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt by setUp before each test; aRecreatedMainScreenShowsOnePageAtATime replaces both
     * with those of the recreated activity.
     */
    private MainActivity main;
    private TabLayout tabs;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = main.findViewById(R.id.main_tab_layout);
        // Seven tabs means the server's channel list has arrived and been turned into tabs; the
        // page counts and titles in every test depend on this.
        Portal.waitUntil(() -> tabs.getTabCount() == 7);
    }

    /** Selects the channel's tab and returns the page shown. */
    private Fragment select(String channel) {
        // Every tab whose text matches is selected; an unknown channel selects nothing, and
        // whatever page is already visible is returned.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (channel.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        // Runs whatever the selection queued on the main looper before the pages are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main content container that are not hidden count as the
            // shown page.
            if (page.getId() == R.id.main_content_fl && !page.isHidden()) {
                // A second visible page means two channel pages overlap, so the assertion fails at
                // once.
                assertTrue(shown == null);
                shown = page;
            }
        }
        return shown;
    }

    /** Runs the main looper, with its clock, until the condition holds (animations). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Unlike Portal.waitUntil, each round advances the looper's clock by 50 ms, which timed
        // work such as animations needs; after ten seconds the final assertion fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Collects strings depth first in child order into out and returns it; the exact-list
     * assertions below rely on that order.
     */
    private static List<String> texts(View view, List<String> out) {
        // Only visible TextViews with text are taken, but the children of a hidden group are still
        // walked, unlike ProgramStartTest.collectTexts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> tabTitles(TabLayout layout) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            // Each tab must have a TextView as its custom view; a tab without one throws here.
            titles.add(((TextView) layout.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    @Test
    public void eachChannelGetsItsPageKeptAcrossSwitches() {
        // The home page is kept so that later selecting its tab again can be checked to return
        // this same instance.
        Fragment home = select("首页");
        assertEquals(HomeFragment.class, home.getClass());
        assertEquals(ColumnScrollFragment.class, select("新闻").getClass());
        assertEquals(ColumnLevelFragment.class, select("服务").getClass());
        Fragment notices = select("公告");
        assertEquals(InfoListNewFragment.class, notices.getClass());
        // The "公告" page must have been built with showToolbar set to true.
        assertTrue(notices.getArguments().getBoolean("showToolbar"));
        assertEquals(ColumnInfoListFragment.class, select("政务").getClass());
        assertEquals(WebviewFragment.class, select("地图").getClass());
        assertEquals(RightFragment.class, select("我的").getClass());
        // assertSame shows that pages are kept in the fragment manager and reused across switches,
        // not rebuilt.
        assertSame(home, select("首页"));
        assertEquals(8, main.getSupportFragmentManager().getFragments().size()); // 7 个页面 + 版本检查
    }

    @Test
    public void aRecreatedMainScreenShowsOnePageAtATime() {
        // A second activity is built through a controller so that it can be recreated; the one
        // from setUp is left alone.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Portal.waitUntil(() -> ((TabLayout) controller.get().findViewById(R.id.main_tab_layout)).getTabCount() == 7);
        // recreate destroys and rebuilds the activity, so its fragment manager comes back with
        // saved pages; select's single-visible-page check then catches any duplicates.
        controller.recreate();
        // The fields now point at the recreated activity so that select works on it.
        main = controller.get();
        tabs = main.findViewById(R.id.main_tab_layout);
        Portal.waitUntil(() -> tabs.getTabCount() == 7);
        assertEquals(HomeFragment.class, select("首页").getClass());
        assertEquals(ColumnScrollFragment.class, select("新闻").getClass());
    }

    @Test
    public void homeChannelShowsBannerNewsNoticesAndApps() {
        HomeFragment home = (HomeFragment) select("首页");
        RecyclerView list = home.getView().findViewById(R.id.home_rv);
        // Eleven items is the full home list built from the server's answer.
        Portal.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // 整页排开，看全部栏目
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        // shown.toString() is the failure message, so a miss prints every text that was found.
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("城市绿道二期全线贯通", "今日要闻", "市政府召开常务会议部署防汛工作",
                "关于端午节放假安排的通知", "便民应用", "公交查询")));

        // 下拉刷新：重新请求后收起
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.home_refresh_layout);
        List<RefreshState> states = new ArrayList<>();
        // Every state is recorded, because Refreshing may pass between two looper rounds and never
        // be seen through getState.
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        // The wait needs both a Refreshing state seen on the way and a final return to None, which
        // only the clock-advancing waitFor can drive.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> states.contains(RefreshState.Refreshing) && refresh.getState() == RefreshState.None);
    }

    @Test
    public void columnChannelShowsItsColumnsAsTabsAndTheDialogSelectsOne() {
        ColumnScrollFragment news = (ColumnScrollFragment) select("新闻");
        TabLayout columnTabs = news.getView().findViewById(R.id.column_tl);
        // Waits for the exact column titles in order, read from the tabs' custom views.
        Portal.waitUntil(() -> tabTitles(columnTabs).equals(Arrays.asList("要闻", "本地", "图片", "视频", "政务公开", "运动员技术等级查询", "职业资格证书查询")));

        news.getView().findViewById(R.id.column_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag it was shown under.
        ColumnDragDialogFragment dialog = (ColumnDragDialogFragment) main.getSupportFragmentManager().findFragmentByTag("managerColumn");
        RecyclerView grid = dialog.getView().findViewById(R.id.recy);
        // Position 4 must have a bound holder before it can be clicked.
        Portal.waitUntil(() -> grid.findViewHolderForAdapterPosition(4) != null);
        // The two header rows bracket the user's columns, which appear in the same order as the
        // tabs.
        assertEquals(Arrays.asList("我的栏目（长按拖动排序）", "要闻", "本地", "图片", "视频", "政务公开", "运动员技术等级查询", "职业资格证书查询", "更多栏目（点击添加）"),
                texts(grid, new ArrayList<>()));
        // Grid position 4 is "视频", the fourth column after the header at 0, so the expected tab
        // index is 3.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, columnTabs.getSelectedTabPosition());
        // Picking a column also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void columnGridOpensColumnsAndNestedCategories() {
        ColumnLevelFragment services = (ColumnLevelFragment) select("服务");
        RecyclerView grid = services.getView().findViewById(R.id.column_rv);
        // Waits for one expected text before comparing the whole list, so a partly bound grid does
        // not fail the check.
        Portal.waitUntil(() -> texts(grid, new ArrayList<>()).contains("办事指南"));
        assertEquals(Arrays.asList("办事指南", "便民卡片", "城市服务"), texts(grid, new ArrayList<>()));

        // Position 0 is "办事指南", which opens in a WrapFragmentActivity that shows its child
        // columns.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), column.getComponent().getClassName());
        WrapFragmentActivity guide = Robolectric.buildActivity(WrapFragmentActivity.class, column).setup().get();
        RecyclerView children = guide.findViewById(R.id.column_rv);
        Portal.waitUntil(() -> texts(children, new ArrayList<>()).contains("出入境办理"));
        assertEquals(Arrays.asList("户籍办理", "社保须知", "出入境办理"), texts(children, new ArrayList<>()));

        // Position 2, "出入境办理", leads to a further level and so opens ColumnMultiActivity.
        children.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent nested = shadowOf(guide).getNextStartedActivity();
        assertEquals(ColumnMultiActivity.class.getName(), nested.getComponent().getClassName());
        ColumnMultiActivity exit = Robolectric.buildActivity(ColumnMultiActivity.class, nested).setup().get();
        RecyclerView rows = exit.findViewById(R.id.column_rv);
        Portal.waitUntil(() -> texts(rows, new ArrayList<>()).contains("护照办理"));
        // The nested screen shows its parent column's title among its texts.
        assertTrue(texts(exit.getWindow().getDecorView(), new ArrayList<>()).contains("出入境办理"));
    }

    /** The panel drops a tap that follows another within half a second (ClickUtils, real time). */
    private static void tap(View view) throws InterruptedException {
        // Sleeping 600 ms passes the half-second window on the wall clock, which idling the looper
        // would not move.
        Thread.sleep(600);
        view.performClick();
    }

    @Test
    public void shortcutsPanelOpensItsScreens() throws Exception {
        RightFragment panel = (RightFragment) select("我的");
        tap(panel.getView().findViewById(R.id.home_right_seeting));
        // Each tap starts one activity, and getNextStartedActivity reads them off in order.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(panel.getView().findViewById(R.id.home_right_message));
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(panel.getView().findViewById(R.id.home_right_yszc));
        // The privacy entry opens a web page whose address travels in the URL extra.
        assertEquals("https://portal.example/gjtyzj/privacyservices/yhyszc.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void backKeyGoesToAFullscreenVideoFirst() {
        JZVideoPlayerStandard player = new JZVideoPlayerStandard(main);
        // With this fullscreen player registered as the first floor, the back press must not
        // finish the activity.
        player.setUp("http://127.0.0.1/video.mp4", JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN);
        JZVideoPlayerManager.setFirstFloor(player);
        // Reset before each press so that the time of an earlier press cannot affect this one.
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // With no first floor left, the same key finishes the main screen.
        JZVideoPlayerManager.setFirstFloor(null);
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startCheckFindsTheNewVersionAndDownloadsIt() throws Exception {
        // The version check runs at start, so the prompt appears once the server's answer has
        // arrived.
        Portal.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts DownloadIntentService, not an activity.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the service is created and given
        // the start command by hand.
        Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Portal.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install request views the downloaded file with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(notifications.getNotificationChannel("download"));
        // Once the download is done, no notification is left, but the download channel remains.
        assertEquals(0, shadowOf(notifications).size());
        // Saved under the name that the notification's tap opens while it downloads.
        File apk = new File(com.eldero.android.complat.utils.PathUtils.getDirPath(android.os.Environment.DIRECTORY_DOWNLOADS), "productAndroid.apk");
        assertTrue(apk.exists());
    }
}
