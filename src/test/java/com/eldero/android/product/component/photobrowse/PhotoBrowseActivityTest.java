/*
 * Opens a three-picture album through ItemRouter, as a list row would, then drives
 * PhotoBrowseActivity's pager, tap handling and toolbar against the portal stub. open checks that
 * routing picks PhotoBrowseActivity. It also waits until the pager holds all three pages before
 * any test reads it. The from argument is passed on to ItemRouter, and "push" changes what closing
 * the album does.
 */
package com.eldero.android.product.component.photobrowse;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo album opened from a list: swipe with texts, tap, favourite, share, comments, save, push return. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    /**
     * Title id "20031" is the id the favourite and comment checks look for later; infoType "4" is
     * the type under which ItemRouter opens the album viewer.
     */
    private PhotoBrowseActivity open(String from) {
        InfoListItem album = new InfoListItem();
        album.setTitleId("20031");
        album.setResourceId("2003");
        album.setInfoType("4");
        album.setTitleText("图集：雨后彩虹映江城");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.open(list, album, from);
        // The started intent is read from the host's shadow and used to build the real viewer, so
        // its extras are exactly those ItemRouter set.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), started.getComponent().getClassName());
        PhotoBrowseActivity photos = Robolectric.buildActivity(PhotoBrowseActivity.class, started).setup().get();
        ViewPager pager = photos.findViewById(R.id.picture_viewPager);
        Portal.waitUntil(() -> pager.getAdapter().getCount() == 3);
        return photos;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void albumIsSwipedWithItsTexts() {
        PhotoBrowseActivity photos = open("");
        // The counter reads position plus one over the page count: page 0 of 3 shows "1/3", and
        // after setCurrentItem(1) it shows "2/3" with the second picture's title and text.
        assertEquals("1/3", text(photos, R.id.picture_count));
        assertEquals("江面彩虹", text(photos, R.id.picture_title));
        assertEquals("雨后江面上出现双彩虹", text(photos, R.id.picture_text));
        ((ViewPager) photos.findViewById(R.id.picture_viewPager)).setCurrentItem(1);
        assertEquals("2/3", text(photos, R.id.picture_count));
        assertEquals("桥上观景", text(photos, R.id.picture_title));
        assertEquals("市民在大桥上驻足拍照", text(photos, R.id.picture_text));

        // A tap on the picture hides the bars around it.
        ViewPager pager = photos.findViewById(R.id.picture_viewPager);
        PhotoView page = null;
        // The pager also keeps neighbouring pages as children, so the loop scans all of them and
        // keeps the last PhotoView it meets.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PhotoView) page = (PhotoView) pager.getChildAt(i);
        }
        // A 40 by 30 bitmap and a 400 by 300 layout give the view an image and a size, so the tap
        // at its centre, 200 by 150, lands on the picture.
        page.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        page.layout(0, 0, 400, 300);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 150, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 150, 0));
        // Running the looper 50 ms past the double-tap timeout lets tap handling that waits out a
        // possible second tap finish before the bars are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertEquals(View.GONE, photos.findViewById(R.id.picture_bottom).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.top_toolbar).getVisibility());
    }

    @Test
    public void albumToolsFavouriteShareCommentAndSave() {
        PhotoBrowseActivity photos = open("");
        photos.findViewById(R.id.picture_collect).performClick();
        // The favourite is read back through a new FavoriteAppRequest under the album's title id.
        assertTrue(new FavoriteAppRequest().isFavorite("20031"));

        photos.findViewById(R.id.picture_share).performClick();
        // Idling the main looper runs the work the click posted before the toast is read; its text
        // is the album title after the 分享： prefix.
        shadowOf(getMainLooper()).idle();
        assertEquals("分享：图集：雨后彩虹映江城", ShadowToast.getTextOfLatestToast());

        photos.findViewById(R.id.picture_comment).performClick();
        Intent comments = shadowOf(photos).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("20031", comments.getStringExtra("TITLE_ID"));

        // Saving needs the storage write permission; granting it first keeps the click from
        // stopping at a permission request.
        shadowOf((Application) photos.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.findViewById(R.id.picture_down).performClick();
        // Waits for the toast naming the saved path; String.valueOf turns a null text into "null"
        // instead of throwing.
        Portal.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存路径为："));
    }

    @Test
    public void closingAnAlbumFromAPushReturnsHome() {
        // Opened with from "push", going back starts the configured home activity and finishes the
        // viewer.
        PhotoBrowseActivity photos = open("push");
        photos.onBackPressed();
        Intent home = shadowOf(photos).getNextStartedActivity();
        assertEquals(AppConfig.homeActivityName, home.getComponent().getClassName());
        assertTrue(photos.isFinishing());
    }
}
