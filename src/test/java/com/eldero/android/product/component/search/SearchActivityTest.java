/*
 * Drives SearchActivity as a user would, typing a keyword and tapping 搜索, against the portal stub.
 * Results are read by laying out the RecyclerView at a tall size and gathering the texts of
 * visible TextViews. Rows are tapped after being found by their text, and pause waits out the
 * click throttle before each tap. History is checked through DaoManager's search cache.
 */
package com.eldero.android.product.component.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.input.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    /** Types the keyword and taps 搜索, as a user does. */
    private static void search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(keyword);
        activity.findViewById(R.id.search_tv).performClick();
    }

    /** Lays the result list out and returns the texts of its rows. */
    private static List<String> rows(SearchActivity activity) {
        // The 4000 px height lets every row of a short result list be laid out and bound at once,
        // so texts below a phone-sized screen are gathered too.
        RecyclerView rv = activity.findViewById(R.id.info_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        collect(rv, texts);
        return texts;
    }

    /**
     * Depth-first walk: a visible TextView adds its text, a ViewGroup is searched child by child,
     * and other views are skipped, so texts come in layout order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static View rowWithText(SearchActivity activity, String text) {
        // rows is called only for its layout pass, so the row views exist before they are
        // searched.
        rows(activity);
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>; the raw cast passes the list created here,
        // which is an ArrayList, so the cast holds at run time.
        activity.findViewById(R.id.info_rv).findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no row " + text, found.isEmpty());
        return found.get(0);
    }

    /** ClickUtils lets one tap through per half second. */
    private static void pause() throws InterruptedException {
        Thread.sleep(510);
    }

    @Test
    public void searchShowsMatchingNewsAndOpensALightApp() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "地铁");
        // The progress layout is hidden once the search answer is handled, which marks when the
        // results can be read.
        Portal.waitUntil(() -> activity.findViewById(R.id.proRelLayout).getVisibility() == View.GONE);
        assertTrue(rows(activity).contains("地铁三号线南延段开通试运营"));

        // Only apps match: the 服务应用 section, and a tap opens the app's page.
        search(activity, "查询");
        Portal.waitUntil(() -> rows(activity).contains("公交查询"));
        assertTrue(rows(activity).contains("服务应用"));
        pause();
        ((View) rowWithText(activity, "公交查询").getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebviewActivity.class.getName(), opened.getComponent().getClassName());
        // The app's URL and app_id come from the stub's match for 查询.
        assertTrue(opened.getStringExtra("URL").endsWith("/jmportalnew/app/bus.html"));
        assertEquals("a01", opened.getStringExtra("app_id"));
    }

    @Test
    public void moreAppsFooterOpensTheAppsOfTheKeyword() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "查询");
        Portal.waitUntil(() -> rows(activity).contains("公交查询"));
        // A full first page of apps (15) ends with the 查看更多服务应用 footer.
        List<LightAppItem> apps = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            LightAppItem app = new LightAppItem();
            app.setTitle("查询" + i);
            apps.add(app);
        }
        // showResults gets no news and fifteen made-up apps named 查询0 to 查询14; fifteen fills the
        // first page, the case in which the footer is added.
        activity.showResults(new ArrayList<>(), apps);
        pause();
        rowWithText(activity, "查看更多服务应用").performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        // The footer passes the current keyword on as "keyword".
        assertEquals("查询", more.getStringExtra("keyword"));
    }

    @Test
    public void noMatchShowsTheNoDataText() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "没有这个词");
        Portal.waitUntil(() -> activity.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyKeepsEachKeywordOnceAndIsCleared() throws Exception {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(first, "城市");
        // " 城市 " is stored as the same keyword as "城市", so three searches give two records: 城市 and
        // 地铁.
        search(first, " 城市 ");
        search(first, "地铁");
        assertEquals(2, DaoManager.getInstance().getSearchCache().loadAll().size());

        // A new search screen lists the history, newest first, under 历史记录 with 清空.
        SearchActivity second = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<String> shown = rows(second);
        // The first text is the 历史记录 heading; the keywords follow it.
        assertEquals("历史记录", shown.get(0));
        assertTrue(shown.contains("城市") && shown.contains("地铁"));
        pause();
        rowWithText(second, "清空").performClick();
        // Clearing empties both the stored history and the shown list.
        assertFalse(DaoManager.getInstance().getSearchCache().hasRecords());
        assertTrue(rows(second).isEmpty());
    }

    @Test
    public void emptyKeywordOnlyAsksForOne() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Only spaces count as no keyword: a toast asks for one, nothing is saved, and the
        // progress layout stays hidden.
        search(activity, "   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());
        assertFalse(DaoManager.getInstance().getSearchCache().hasRecords());
        assertEquals(View.GONE, activity.findViewById(R.id.proRelLayout).getVisibility());
    }
}
