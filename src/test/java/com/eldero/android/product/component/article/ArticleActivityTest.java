/*
 * Exercises ArticleActivity as a list opens it. The helper open routes an InfoListItem through
 * ItemRouter, builds the article from the started intent and waits until the loading spinner is
 * gone. Tests act on the screen through click, which waits past the tap guard and drains the main
 * looper, so toasts, started activities and stored settings can be read right after. Favourites
 * are checked through FavoriteAppRequest and font and colour through CacheStore, so a later
 * article or check sees what an earlier one saved. The portal server started in setUp supplies the
 * article data.
 */
package com.eldero.android.product.component.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.favorite.InfoItemMapper;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayerStandard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article opened from a list: its page, tools, favourite, kept font and colour, push return. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    /**
     * Package-private so ArticleWebviewActivityTest can build its items the same way; comments are
     * switched on (isComment 1) for every item.
     */
    static InfoListItem item(String titleId, String resourceId, String infoType, String title) {
        InfoListItem item = new InfoListItem();
        item.setTitleId(titleId);
        item.setResourceId(resourceId);
        item.setInfoType(infoType);
        item.setTitleText(title);
        item.setIsComment(1);
        return item;
    }

    /** Opens the item as a list does (ItemRouter) and waits for the article body. */
    private ArticleActivity open(InfoListItem item, String from) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.open(list, item, from);
        Intent started = shadowOf(list).getNextStartedActivity();
        // Asserting the screen here makes a test fail early if the item would be routed elsewhere.
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, started).setup().get();
        // The spinner being hidden marks the end of the body request, whether it ends with content
        // or with the empty view.
        Portal.waitUntil(() -> article.findViewById(R.id.content_progressbarloading).getVisibility() == View.GONE);
        return article;
    }

    private static WebView webView(Activity article) {
        // Relies on the article's WebView being the first child of webview_linearlayout.
        return (WebView) ((ViewGroup) article.findViewById(R.id.webview_linearlayout)).getChildAt(0);
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(550); // the page drops a tap within 500 ms of the last one
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the test checks its
        // effect.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void articleShowsItsPageAndTools() throws Exception {
        ArticleActivity article = open(item("20011", "2001", "1", "新一批便民服务中心投入使用"), "");
        // The body is given to loadDataWithBaseURL rather than loaded by URL, so the assertions
        // search the HTML string itself.
        String page = shadowOf(webView(article)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("新一批便民服务中心投入使用"));
        assertTrue(page.contains("可办理社保、户籍等八十余项业务"));
        TextView count = article.findViewById(R.id.comment_num_txt);
        // The comment count arrives separately and is shown only once loaded, hence the second
        // wait.
        Portal.waitUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("3", count.getText().toString());

        click(article, R.id.voice_btn); // read aloud: the speech stand-in reports its start
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        click(article, R.id.content_share);
        assertEquals("分享：新一批便民服务中心投入使用", ShadowToast.getTextOfLatestToast());

        click(article, R.id.content_comment);
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("20011", comments.getStringExtra("TITLE_ID"));
        assertEquals("2001", comments.getStringExtra("RESOURCE_ID"));

        // A tapped picture in the page opens the photo browser at that picture.
        WebView web = webView(article);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webview?arg1=http://p/a.jpg;http://p/b.jpg;&arg2=http://p/b.jpg&arg3=摘要;标题");
        Intent photos = shadowOf(article).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        List<String> urls = photos.getBundleExtra("PIC").getStringArrayList("PIC_IMGS");
        assertEquals(2, urls.size());
        assertEquals(1, photos.getBundleExtra("PIC").getInt("CUR_POSITION"));
    }

    @Test
    public void videoArticlePlaysItsVideo() {
        // The video URL set on the item must reach the player unchanged; type "6" is routed to
        // ArticleActivity like any other article.
        InfoListItem video = item("20041", "2004", "6", "视频：城市宣传片《家在江城》");
        video.setUrl("http://127.0.0.1/jmportalnew/upload/city.mp4");
        video.setImageUrl("http://127.0.0.1/jmportalnew/upload/video_middle.jpg");
        ArticleActivity article = open(video, "");
        JZVideoPlayerStandard player = Portal.find(article.getWindow().getDecorView(), JZVideoPlayerStandard.class);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(video.getUrl(), player.getCurrentUrl());
    }

    @Test
    public void missingOrEmptyArticleShowsTheEmptyView() {
        // Title id "99999" has no article; the result is the empty view plus the toast checked
        // below.
        ArticleActivity article = open(item("99999", "2001", "1", "不存在"), "");
        assertEquals(View.VISIBLE, article.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals("信息不存在或已删除", ShadowToast.getTextOfLatestToast());

        // A reply without a body and without a message: the empty view, and no toast at all.
        int toasts = ShadowToast.shownToastCount();
        ArticleActivity empty = open(item("20021", "2002", "1", "市图书馆新馆开放 地址公布"), "");
        // The extra idle lets any late toast post before it is counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void favouriteIsToggledAndKept() throws Exception {
        // A separate FavoriteAppRequest reads the favourite store the article writes to, so the
        // check does not depend on the article's own state.
        FavoriteAppRequest favourites = new FavoriteAppRequest();
        ArticleActivity article = open(item("10022", "1002", "1", "地铁三号线南延段开通试运营"), "");
        click(article, R.id.content_collect);
        assertTrue(favourites.isCollected("10022"));
        List<InfoListItem> kept = new ArrayList<>();
        // loadCollects delivers asynchronously; the subscriber fills kept, and the test waits
        // until it is non-empty.
        favourites.loadCollects().subscribe(list -> kept.addAll(InfoItemMapper.toInfoList(list)));
        Portal.waitUntil(() -> !kept.isEmpty());
        assertEquals("地铁三号线南延段开通试运营", kept.get(0).getTitleText());

        // Opened again, the article shows it as a favourite; a second tap removes it.
        ArticleActivity again = open(item("10022", "1002", "1", "地铁三号线南延段开通试运营"), "");
        Drawable icon = ((ImageView) again.findViewById(R.id.content_collect)).getDrawable();
        // The pressed icon's resource id is how the reopened article shows the item is already a
        // favourite.
        assertEquals(R.drawable.article_collectbtn_press, shadowOf(icon).getCreatedFromResId());
        click(again, R.id.content_collect);
        assertFalse(favourites.isCollected("10022"));
    }

    @Test
    public void fontAndColourAreKeptForTheNextArticle() throws Exception {
        ArticleActivity article = open(item("10021", "1002", "1", "市政府召开常务会议部署防汛工作"), "");
        // Choosing size05 stores font_pos 4 and choosing color03 stores color_pos 3; the getInt
        // defaults 1 and 5 cannot be what is returned, because both keys have just been written.
        click(article, R.id.font_set);
        click(article, R.id.size05);
        click(article, R.id.bg_btn);
        click(article, R.id.color03);
        assertEquals(4, CacheStore.getInstance().getInt("font_pos", 1));
        assertEquals(3, CacheStore.getInstance().getInt("color_pos", 5));

        ArticleActivity next = open(item("10023", "1002", "1", "全市中小学暑期托管服务启动报名"), "");
        // The next article marks the kept size by giving that button the theme colour.
        assertEquals(next.getResources().getColor(R.color.app_theme_color),
                ((TextView) next.findViewById(R.id.size05)).getCurrentTextColor());
        WebView web = webView(next);
        // The colour is applied only when a page finishes, so the test calls onPageFinished itself
        // and reads the doColor call that the kept colour position 3 produces.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("javascript:doColor('#000000', '#ffff00')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closingAnArticleFromAPushReturnsHome() {
        // Passing "push" as from changes what back does: the article starts the home activity
        // named in AppConfig and finishes, not just closes.
        ArticleActivity article = open(item("10021", "1002", "1", "防汛提醒"), "push");
        article.onBackPressed();
        Intent home = shadowOf(article).getNextStartedActivity();
        assertEquals(AppConfig.homeActivityName, home.getComponent().getClassName());
        assertTrue(article.isFinishing());
    }
}
