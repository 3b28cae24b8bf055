/*
 * Robolectric tests of FavoriteActivity. One test stores an article through FavoriteAppRequest,
 * the same call the article screen's favourite button makes, then opens the list and taps the
 * first favourite, which must start ArticleActivity. The other opens the screen with nothing
 * stored and expects the list's empty view to be visible.
 */
package com.eldero.android.product.component.favorite.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.infolist.InfoListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void listsTheFavouritedArticlesAndOpensThem() throws Exception {
        // There is no @Before here, so each test starts Portal itself before building any screen.
        Portal.start();
        // As the article screen's favourite button keeps it.
        InfoListItem item = new InfoListItem();
        item.setTitleId("10011");
        item.setResourceId("1001");
        item.setTitleText("城市绿道二期全线贯通");
        item.setInfoType("1");
        // Stored before the activity is built, so the screen's first load already finds the
        // favourite.
        new FavoriteAppRequest().addCollection(item);

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.infolist);
        // A count above 1 is needed because the header takes one row even when the list has no
        // favourites.
        Portal.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Row 0 is the list's header: the first favourite is at position 1.
        list.performItemClick(list, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withoutFavouritesTheEmptyViewShows() throws Exception {
        Portal.start();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.infolist);
        // The empty view is awaited before checking it, since it is attached only once loading
        // ends.
        Portal.waitUntil(() -> list.getEmptyView() != null);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }
}
