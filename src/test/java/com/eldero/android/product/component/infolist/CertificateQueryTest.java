/*
 * Robolectric tests of the two certificate queries. openColumn places the query fragment as a
 * child of ColumnPage inside a FragmentActivity and keeps the fragment's root view as form. pick
 * taps a form field, waits until the field is enabled, and builds the picker screen from the
 * intent it started. Choices are made in the pickers, and returnToForm pauses and resumes the host
 * so the form picks them up. The search intent, result list and detail screens are then checked
 * for the level query; the qualification query is checked through its toasts and its result
 * screen.
 */
package com.eldero.android.product.component.infolist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.fragment.DjSearchFragment;
import com.eldero.android.product.component.infolist.fragment.SearchDJ_Level;
import com.eldero.android.product.component.infolist.fragment.SearchDJ_List;
import com.eldero.android.product.component.infolist.fragment.SearchDJ_Person;
import com.eldero.android.product.component.infolist.fragment.SearchDJ_Sports;
import com.eldero.android.product.component.infolist.fragment.ShenPidanwei;
import com.eldero.android.product.component.infolist.fragment.ZSResultActivity;
import com.eldero.android.product.component.infolist.fragment.ZsSearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two certificate queries, through the fragments that FragmentFactory gives the two query columns. */
@RunWith(RobolectricTestRunner.class)
public class CertificateQueryTest {

    /** A column page holding the query fragment as a child, as the column tabs do. */
    public static class ColumnPage extends Fragment {
        /**
         * Must be set before the page is added, because onViewCreated commits it as a child.
         */
        Fragment query;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            // A generated id gives the child transaction a container id of its own inside this
            // frame.
            frame.setId(View.generateViewId());
            return frame;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // A plain commit leaves the child pending; openColumn idles the main looper so the
            // query view exists before it is read.
            getChildFragmentManager().beginTransaction().add(view.getId(), query).commit();
        }
    }

    /**
     * The controller is kept, not just the activity, so returnToForm can drive pause and resume.
     */
    private ActivityController<FragmentActivity> host;
    private View form;

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    private void openColumn(Fragment query) {
        ColumnPage page = new ColumnPage();
        page.query = query;
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs the child fragment's pending commit; without it page.query.getView() would still be
        // null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form = page.query.getView();
    }

    private Intent nextStarted() {
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Opens a picker from the form and returns the picker screen started with the loaded options. */
    private <T extends Activity> T pick(int field, Class<T> picker) {
        form.findViewById(field).performClick();
        // The test treats the field being enabled as the end of loading the options, before it
        // takes the started intent.
        Portal.waitUntil(() -> form.findViewById(field).isEnabled());
        Intent intent = nextStarted();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        // The picker is built from the very intent the form started, so it sees the same extras.
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    private void returnToForm() {
        // Pause then resume makes the form run its resume path, where the choices made in the
        // pickers reach the fields checked below.
        host.pause().resume();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches under the content root, since the helper taking a View needs a root to search.
        return text(screen.findViewById(android.R.id.content), id);
    }

    @Test
    public void levelQueryWithThePickersChoicesListsResultsAndOpensOne() {
        openColumn(new DjSearchFragment());
        SearchDJ_Level levels = pick(R.id.tech, SearchDJ_Level.class);
        ListView levelList = levels.findViewById(R.id.el);
        assertEquals(6, levelList.getCount()); // the clear row and five levels
        // Position 3, after the clear row at 0, is the third level, which later goes out as
        // level_num "3".
        levelList.performItemClick(null, 3, 3);
        assertTrue(levels.isFinishing());

        SearchDJ_Sports sports = pick(R.id.sport, SearchDJ_Sports.class);
        ((ListView) sports.findViewById(R.id.el)).performItemClick(null, 1, 1);

        ShenPidanwei units = pick(R.id.approver, ShenPidanwei.class);
        ExpandableListView unitList = units.findViewById(R.id.el);
        assertEquals(3, unitList.getExpandableListAdapter().getGroupCount()); // clear, 0100, 3200 (with its units)
        assertEquals(3, unitList.getExpandableListAdapter().getChildrenCount(2));
        unitList.expandGroup(2);
        // With group 2 expanded the flat positions are 0 clear, 1 group 0100, 2 group 3200, 3 its
        // first unit, 4 its second unit, which goes out as "3201".
        unitList.performItemClick(null, 4, 0); // 市体育局 under 省体育局
        assertTrue(units.isFinishing());

        returnToForm();
        assertEquals("一级运动员", text(form, R.id.tech));
        assertEquals("田径", text(form, R.id.sport));
        assertEquals("市体育局", text(form, R.id.approver));

        type(R.id.name, "李明远");
        form.findViewById(R.id.search).performClick();
        Intent search = nextStarted();
        assertEquals(SearchDJ_List.class.getName(), search.getComponent().getClassName());
        assertEquals("李明远", search.getStringExtra("name"));
        assertEquals("3", search.getStringExtra("level_num"));
        assertEquals("01", search.getStringExtra("item_num"));
        assertEquals("3201", search.getStringExtra("agree_unit_num"));
        // No start date was typed, so "2009-07-01" comes from the form itself.
        assertEquals("2009-07-01", search.getStringExtra("startday"));

        SearchDJ_List list = Robolectric.buildActivity(SearchDJ_List.class, search).setup().get();
        ListView results = list.findViewById(R.id.lv);
        Portal.waitUntil(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getCount() - 2); // header and footer rows
        // Position 1 is the first result, after the header row.
        results.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity person = Robolectric.buildActivity(SearchDJ_Person.class, detail).setup().get();
        assertEquals("证书编号：TY2021000123", text(person, R.id.certificate_num));
        assertEquals("所在单位：市体育运动学校", text(person, R.id.forunit));
    }

    @Test
    public void anApproverGroupClosesAgainAfterAnotherRowWasDrawn() {
        openColumn(new DjSearchFragment());
        ExpandableListView unitList = pick(R.id.approver, ShenPidanwei.class).findViewById(R.id.el);
        unitList.performItemClick(null, 2, 2); // 省体育局 opens
        assertTrue(unitList.isGroupExpanded(2));
        // The closed row is drawn only to make it the last row drawn before the second tap.
        unitList.getExpandableListAdapter().getGroupView(0, false, null, unitList); // a closed row drawn last
        unitList.performItemClick(null, 2, 2);
        // The second tap on the same group must close it, whatever row was drawn in between.
        assertFalse(unitList.isGroupExpanded(2));
    }

    @Test
    public void levelResultsComePageByPageAndNoMatchShowsTheEmptyView() {
        // The intent is built by hand with only a name, so the result list is tested without the
        // form; "张" matches more than one page.
        Intent search = new Intent().putExtra("certificate_num", "").putExtra("name", "张");
        SearchDJ_List list = Robolectric.buildActivity(SearchDJ_List.class, search).setup().get();
        ListView results = list.findViewById(R.id.lv);
        Portal.waitUntil(() -> results.getVisibility() == View.VISIBLE);
        ListAdapter rows = results.getAdapter();
        assertEquals(10, rows.getCount() - 2);

        // Clicking the footer asks for the next page; rows is the same adapter, so the lambda
        // below sees its count grow to 11.
        rows.getView(rows.getCount() - 1, null, results).performClick(); // the load-more footer
        Portal.waitUntil(() -> rows.getCount() - 2 == 11);

        // A certificate number that matches nothing, with an empty name.
        Intent none = new Intent().putExtra("certificate_num", "TY0000000000").putExtra("name", "");
        SearchDJ_List empty = Robolectric.buildActivity(SearchDJ_List.class, none).setup().get();
        Portal.waitUntil(() -> empty.findViewById(R.id.lv).getVisibility() == View.VISIBLE);
        // The list itself turns visible after loading, so the no-data layout must be checked on
        // its own.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_nodata_layout).getVisibility());
    }

    @Test
    public void levelQueryNeedsANumberOrAName() {
        openColumn(new DjSearchFragment());
        form.findViewById(R.id.search).performClick();
        assertEquals("证书编号和姓名不可同时为空", ShadowToast.getTextOfLatestToast());
        // The toast alone answers the empty form; no screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void qualificationQueryShowsTheCertificateOrTheServersAnswer() {
        openColumn(new ZsSearchFragment());
        form.findViewById(R.id.search).performClick();
        assertEquals("请输入证书号码", ShadowToast.getTextOfLatestToast());
        type(R.id.zs, "ZY20190001");
        form.findViewById(R.id.search).performClick();
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());

        // This id is refused by the server, and its message arrives as a toast after the request,
        // hence the wait.
        type(R.id.zj, "000000199001010099");
        form.findViewById(R.id.search).performClick();
        Portal.waitUntil(() -> "未查询到证书信息，请核对证件号码和证书编号".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.zj, "000000199001010011");
        form.findViewById(R.id.search).performClick();
        // peek leaves the intent queued, so nextStarted can still take it right after.
        Portal.waitUntil(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent result = nextStarted();
        assertEquals(ZSResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ZSResultActivity.class, result).setup().get();
        assertEquals("刘晓燕", text(shown, R.id.name));
        assertEquals("育婴员 四级", text(shown, R.id.level));
        assertEquals("合格", text(shown, R.id.result));
    }
}
