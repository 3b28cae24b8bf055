/*
 * Robolectric tests of CommentActivity against the data served after Portal.start: listing, paging
 * by ten, posting with blank input refused, and liking. open launches the screen the same way an
 * article does. It takes the intent that CommentActivity.start fires from a plain Activity and
 * builds the comment screen from it, so the extras are exactly those start writes. After that, it
 * waits until the progress bar is no longer visible before any test reads the list.
 */
package com.eldero.android.product.component.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The comments of an article: listed with paging, posted (an empty one refused), liked once. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    private static CommentActivity open(String titleId, String resourceId) {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity.start(article, titleId, resourceId, "1");
        Intent started = shadowOf(article).getNextStartedActivity();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        // The progress bar leaving the visible state marks the end of the first load; reading the
        // adapter earlier could see an empty list.
        Portal.waitUntil(() -> comments.findViewById(R.id.comment_progressbar).getVisibility() != android.view.View.VISIBLE);
        return comments;
    }

    private static CommentAdapter adapter(CommentActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.comment_list)).getAdapter();
        // Works whether or not the list wraps its adapter for a header or footer.
        return (CommentAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    private static void submit(String text) {
        // Takes the latest dialog, so writeOnClick must have opened the comment dialog before
        // submit is called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
        // Idling the main looper runs the work the submit click posted, so any toast exists before
        // the caller checks it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void commentsAreListedNewestFirst() {
        CommentActivity activity = open("20011", "2001");
        List<CommentBean> shown = adapter(activity).getComments();
        assertEquals(3, shown.size());
        assertEquals("点赞！", shown.get(0).getContext());
        assertEquals("家门口就能办事，太方便了！", shown.get(2).getContext());
    }

    @Test
    public void commentsArePagedTenAtATime() {
        // A one-element array, and the copy of i below, because the lambdas need effectively final
        // captures while the count still changes.
        int[] posted = {0};
        for (int i = 1; i <= 11; i++) {
            new CommentApi().addComment("20013", "2001", "第" + i + "条", "", "", "1").execute(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String answer) {
                    posted[0]++;
                }
            });
            int expected = i;
            // Each post waits for its own success before the next is sent, so all 11 comments
            // exist on the server before the screen opens.
            Portal.waitUntil(() -> posted[0] == expected);
        }
        CommentActivity activity = open("20013", "2001");
        List<CommentBean> shown = adapter(activity).getComments();
        // Only the first page of ten is loaded, though 11 comments exist.
        assertEquals(10, shown.size());
        Set<String> firstPage = new HashSet<>();
        for (CommentBean comment : shown) firstPage.add(comment.getContext());

        // The list's foot loads the next page, after the last comment shown.
        ListView list = activity.findViewById(R.id.comment_list);
        // The last position of the ListView's adapter is the load-more footer, since that adapter
        // includes header and footer rows.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Portal.waitUntil(() -> adapter(activity).getComments().size() == 11);
        // The 11th comment must be new, not a repeat of the first page: with 11 posted, the second
        // page holds exactly one.
        assertFalse(firstPage.contains(adapter(activity).getComments().get(10).getContext()));
    }

    @Test
    public void aPostedCommentIsListedAndAnEmptyOneRefused() {
        CommentActivity activity = open("20012", "2001");
        activity.writeOnClick(null);
        // An empty text and a text of spaces only get different toasts, so each blank case is
        // checked on its own.
        submit("");
        assertEquals(activity.getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
        submit("   ");
        assertEquals(activity.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());

        submit("  希望多建几个  ");
        Portal.waitUntil(() -> adapter(activity).getComments().size() > 0);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The text was submitted with spaces around it and is expected back trimmed, listed first.
        assertEquals("希望多建几个", adapter(activity).getComments().get(0).getContext());
        // Opened again, the comment is still there.
        assertEquals("希望多建几个", adapter(open("20012", "2001")).getComments().get(0).getContext());
    }

    @Test
    public void aLikeIsCountedOnce() {
        CommentActivity activity = open("10021", "1002");
        CommentAdapter adapter = adapter(activity);
        // Counts and the liked flag are strings: "5" becomes "6" and isgood becomes "true".
        assertEquals("5", adapter.getComments().get(0).getGoodnum());
        ListView list = activity.findViewById(R.id.comment_list);
        adapter.getView(0, null, list).findViewById(R.id.comment_item_parise).performClick();
        Portal.waitUntil(() -> "true".equals(adapter.getComments().get(0).getIsgood()));
        assertEquals("6", adapter.getComments().get(0).getGoodnum());

        // Liked already: the row refuses a second like.
        adapter.getView(0, null, list).findViewById(R.id.comment_item_parise).performClick();
        // The second tap only toasts; the local count must not change, which the reopened screen
        // below confirms from the server.
        assertEquals(activity.getString(R.string.parise_already), ShadowToast.getTextOfLatestToast());
        // Reopened, the server counts the like once and knows it is this device's.
        CommentBean again = adapter(open("10021", "1002")).getComments().get(0);
        assertEquals("6", again.getGoodnum());
        assertEquals("true", again.getIsgood());
    }

    @Test
    public void aFirstLikeOnACommentWithoutACountShowsOne() {
        CommentActivity activity = open("20011", "2001");
        CommentAdapter adapter = adapter(activity);
        // The count is blanked on the local bean before its row is drawn, so the tap sees an empty
        // count and must treat it as 0, giving "1".
        adapter.getComments().get(2).setGoodnum("");
        ListView list = activity.findViewById(R.id.comment_list);
        adapter.getView(2, null, list).findViewById(R.id.comment_item_parise).performClick();
        Portal.waitUntil(() -> "true".equals(adapter.getComments().get(2).getIsgood()));
        assertEquals("1", adapter.getComments().get(2).getGoodnum());
    }
}
