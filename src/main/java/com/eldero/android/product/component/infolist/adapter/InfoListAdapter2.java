/*
 * Binds a list of InfoListItem records to fifteen row layouts inside a vlayout DelegateAdapter,
 * choosing each row's layout from the item's list type string and, for list types "4" and "5",
 * from whether the item has an image. getItemViewType also re-reads the data-saving setting from
 * CacheStore, and loadImage, loadThumbnail and the big-video row use that setting to skip network
 * images. Taps on most rows go through openItem, which passes the item to the registered listener
 * or else opens it with ItemRouter. Audio rows share one static MediaPlayer and a one-second
 * Timer. playAudio, the prepared and error callbacks and the timer task coordinate through
 * playingIndex, playState, the seconds counters and each item's saved flag, then call
 * notifyDataSetChanged so that rebinding redraws the play icons.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseRecyclerAdapter;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance is tied to one Activity and one LayoutHelper. The Activity is the inflation
 * context, the source of colours, the MediaPlayer data-source context and the thread target for
 * timer updates.
 */
@SuppressLint("NewApi")
public class InfoListAdapter2 extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Each value must stay unique, because RecyclerView recycles holders by type
     * and casts them back by these codes.
     */
    private final int TYPE_TITLE_ONLY = 0;
    private final int TYPE_TITLE_TIME = 1;
    private final int TYPE_NO_PIC = 2;
    private final int TYPE_LEFT_PIC = 3;
    private final int TYPE_RIGHT_PIC = 4;
    private final int TYPE_THREE_PIC = 5;
    private final int TYPE_BIG_PIC = 6;
    private final int TYPE_LEFT_ONE_RIGHT_TWO = 7;
    private final int TYPE_LEFT_TWO_RIGHT_ONE = 8;
    /**
     * Reuses the left-picture layout file with its own holder, and shows the comment count where
     * other rows show the source.
     */
    private final int TYPE_LEFT_PIC_COUNT = 9;
    private final int TYPE_BIG_VIDEO = 10;
    private final int TYPE_LEFT_VIDEO = 11;
    /**
     * Chosen for list type "13"; this row shows a coloured tag label only when the item has a tag
     * name.
     */
    private final int TYPE_TAG = 12;
    /**
     * Chosen for list type "14"; this is the only row type wired to the shared MediaPlayer.
     */
    private final int TYPE_AUDIO = 13;
    /**
     * Chosen when the list type is null or empty; this row is a column header with a separate
     * "more" link.
     */
    private final int TYPE_COLUMN_MORE = 14;
    /**
     * Returned unchanged by onCreateLayoutHelper, so DelegateAdapter places this adapter's rows
     * with it.
     */
    com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    /**
     * Starts empty. setItems replaces the reference, so after that call the adapter and the caller
     * share one list.
     */
    private List<InfoListItem> items = new ArrayList<>();
    /**
     * Adapter position of the row last passed to playAudio, with -1 meaning none. The error
     * callbacks set it back to -1. playAudio compares a tapped row's position with it to choose
     * between toggling the current track and switching to a new one.
     */
    private int playingIndex = -1;
    //0代表初始状态 1代表正在播放 2代表正在暂停
    private int playState = 0;
    /**
     * Whole seconds played, taken from the player position on each timer tick. A paused audio row
     * shows this value through formatProgress.
     */
    private int playedSeconds = 0;
    /**
     * Player duration in milliseconds divided by 1000 and truncated, e.g. 125,900 ms gives 125. It
     * is set once each time a new source finishes preparing.
     */
    private int durationSeconds;
    /**
     * Created together with timerTask in startProgressTimer and cleared together with it in
     * stopProgressTimer; at most one of each exists at a time.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Activity activity;
    /**
     * Boxed copy of the data-saving setting, written by each getItemViewType call. While it is
     * true, the image helpers set placeholders instead of loading URLs. Reading it unboxes it, so
     * a null value throws; getItemViewType must therefore run before any bind reads it.
     */
    private Boolean isSaveFlow;
    /**
     * Static, so it is shared by every instance of this adapter in the process: releasing it from
     * one adapter also ends audio started by another. It is null before the first play, after
     * releaseVideos, and after a failed setDataSource.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * When non-null, it receives every openItem call in place of ItemRouter.
     */
    private BaseRecyclerAdapter.ItemClickListener<InfoListItem> itemClickListener;


    /**
     * Stores the context and layout helper only. Rows appear after setItems or addItems supplies
     * data.
     */
    public InfoListAdapter2(Activity activity, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        this.activity = activity;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Keeps the caller's list rather than a copy and rebinds every row. Later addItems calls
     * append to this same list, so passing an unmodifiable list here makes addItems throw.
     */
    public void setItems(List<InfoListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends, then refreshes the whole list rather than a range, so every visible row rebinds,
     * including audio rows and their timer.
     */
    public void addItems(List<InfoListItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it appear on screen only after a notify
     * call.
     */
    public List<InfoListItem> getItems() {
        return items;
    }

    /**
     * 设置后点击信息由监听处理，否则直接打开
     */
    public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<InfoListItem> listener) {
        // Pass null to go back to opening items directly with ItemRouter.
        this.itemClickListener = listener;
    }

    /**
     * 暂停音频播放
     */
    public void stopVideo() {
        // Does nothing when there is no player or it is not playing, for example while it is still
        // preparing or already paused. Setting state 2 makes the next tap on the same row resume
        // through the start branch of playAudio. Stopping the timer freezes the progress text. The
        // row icon is not changed here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playState = 2;
            stopProgressTimer();
        }
    }

    /**
     * 释放音频播放器
     */
    public void releaseVideos() {
        // Stops the timer, then releases and nulls the shared player, so the next playAudio call
        // takes the create-new branch whatever playingIndex holds.
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = 0;
        // Clearing every saved flag and refreshing rebinds all audio rows into their not-loaded
        // state, so none of them reads the now-null player.
        for (InfoListItem newsItem : items) {
            newsItem.saved = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates each layout with no parent, so the XML root's layout params are not applied at
        // inflation. The default branch returns null for codes outside 0 to 14, which
        // getItemViewType never returns.
        switch (i) {
            case TYPE_TITLE_ONLY:
                return new TitleOnlyViewHolder(View.inflate(activity, R.layout.infolist_item_onlytitle, null));
            case TYPE_TITLE_TIME:
                return new TitleTimeViewHolder(View.inflate(activity, R.layout.infolist_item_titletime, null));
            case TYPE_NO_PIC:
                return new NoPicViewHolder(View.inflate(activity, R.layout.infolist_item_nopic, null));
            case TYPE_LEFT_PIC:
                return new LeftPicViewHolder(View.inflate(activity, R.layout.infolist_item_leftpic, null));
            case TYPE_RIGHT_PIC:
                return new RightPicViewHolder(View.inflate(activity, R.layout.infolist_item_rightpic, null));
            case TYPE_THREE_PIC:
                return new ThreePicViewHolder(View.inflate(activity, R.layout.infolist_item_threepic, null));
            case TYPE_BIG_PIC:
                return new BigPicViewHolder(View.inflate(activity, R.layout.infolist_item_bigpic, null));
            case TYPE_LEFT_ONE_RIGHT_TWO:
                return new LeftOneRightTwoViewHolder(View.inflate(activity, R.layout.infolist_item_leftonerighttwo, null));
            case TYPE_LEFT_TWO_RIGHT_ONE:
                return new LeftTwoRightOneViewHolder(View.inflate(activity, R.layout.infolist_item_lefttworightone, null));
            case TYPE_LEFT_PIC_COUNT:
                // Same layout file as TYPE_LEFT_PIC, read through a holder that binds the comment
                // count.
                return new LeftPicCountViewHolder(View.inflate(activity, R.layout.infolist_item_leftpic, null));
            case TYPE_BIG_VIDEO:
                return new BigVideoViewHolder(View.inflate(activity, R.layout.infolist_item_bigvideo, null));
            case TYPE_LEFT_VIDEO:
                return new LeftVideoViewHolder(View.inflate(activity, R.layout.infolist_item_leftvideo, null));
            case TYPE_TAG:
                return new TagViewHolder(View.inflate(activity, R.layout.infolist_item_tag, null));
            case TYPE_AUDIO:
                return new AudioViewHolder(View.inflate(activity, R.layout.infolist_item_leftpic_audio, null));
            case TYPE_COLUMN_MORE:
                return new ColumnMoreViewHolder(View.inflate(activity, R.layout.infolist_column_more, null));
            default:
                return null;
        }
    }

    /**
     * Binds one row. It first splits the comma-separated image field into up to three URLs plus a
     * thumbnail, then switches on the view type to set text, colours, click listeners, sizes and
     * images. Settings that depend on a test, such as read or unread title colour and tag
     * visibility, are set on both sides of the test because recycled holders keep values from
     * earlier items.
     */
    @SuppressLint("")
    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder vHolder, int position) {
        final InfoListItem item = items.get(position);
        String contentImg = item.getImageUrl();
        // All four image strings default to empty, and a null or empty image field leaves them
        // that way. Empty URLs are still passed to the image helpers.
        String thumbImg = "";
        String imgurl_1 = "";
        String imgurl_2 = "";
        String imgurl_3 = "";
        if (null != contentImg && !"".equals(contentImg)) {
            // Example: "a_middle.jpg,b_middle.jpg" gives thumbImg "a.jpg", imgurl_1
            // "a_middle.jpg", imgurl_2 "b_middle.jpg" and imgurl_3 "". A value without a comma
            // takes the else branch and fills only imgurl_1.
            if (contentImg.contains(",")) {
                // String.split drops trailing empty strings, so "a.jpg," yields one element and
                // only imgurl_1 is set. With more than three entries, the first three are kept.
                String[] split = contentImg.split(",");
                // replaceAll reads "_middle" as a regular expression. It contains no special
                // characters, so every literal occurrence is removed, e.g. "x_middle.jpg" becomes
                // "x.jpg". Only the big picture and big video rows use this thumbnail.
                thumbImg = split[0].replaceAll("_middle", "");
                if (split.length == 1) {
                    imgurl_1 = split[0];
                } else if (split.length == 2) {
                    imgurl_1 = split[0];
                    imgurl_2 = split[1];
                } else {
                    imgurl_1 = split[0];
                    imgurl_2 = split[1];
                    imgurl_3 = split[2];
                }
            } else {
                thumbImg = contentImg.replaceAll("_middle", "");
                imgurl_1 = contentImg;
            }
        }
        // Calling getItemViewType again also re-reads the data-saving setting just before this
        // bind loads images.
        switch (getItemViewType(position)) {
            case TYPE_TITLE_ONLY:
                TitleOnlyViewHolder onlyViewHolder = (TitleOnlyViewHolder) vHolder;
                // The listener is replaced on every bind, so a recycled holder no longer opens the
                // item it showed before.
                onlyViewHolder.rootView.setOnClickListener(view -> onTitleClick(item, view));
                onlyViewHolder.titleText.setText(item.getTitleText());
                // isSelected chooses the read colour. The unread colour is set explicitly so a
                // recycled row does not keep the read colour.
                if (item.isSelected()) {
                    onlyViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    onlyViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                break;
            case TYPE_TITLE_TIME:
                TitleTimeViewHolder titleTimeViewHolder = (TitleTimeViewHolder) vHolder;
                titleTimeViewHolder.rootView.setOnClickListener(view -> onTimeTitleClick(item, view));
                // getTime must be a decimal long string; null or non-numeric text throws
                // NumberFormatException during bind. The formatted time is computed even when
                // bindTypeIcon replaces it with an icon.
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), titleTimeViewHolder.timeText);
                titleTimeViewHolder.titleText.setText(item.getTitleText());
                titleTimeViewHolder.sourceText.setText(item.getSource());
                if (item.isSelected()) {
                    titleTimeViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    titleTimeViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                break;
            case TYPE_NO_PIC:
                NoPicViewHolder noPicViewHolder = (NoPicViewHolder) vHolder;
                noPicViewHolder.rootView.setOnClickListener(view -> onNoPicClick(item, view));
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), noPicViewHolder.timeText);
                // Example: a 30-character title shows only its first 25 characters, with no
                // ellipsis. Appending "" turns the CharSequence from subSequence into a String.
                if (item.getTitleText().length() > 25) {
                    noPicViewHolder.titleText.setText(item.getTitleText().subSequence(0, 25) + "");
                } else {
                    noPicViewHolder.titleText.setText(item.getTitleText());
                }
                // The body text comes from the subtitle and is never truncated here, unlike the
                // title above.
                noPicViewHolder.contentText.setText(item.getTitleSubText());
                if (item.isSelected()) {
                    noPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    noPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                break;
            case TYPE_LEFT_PIC:
                LeftPicViewHolder leftPicViewHolder = (LeftPicViewHolder) vHolder;
                leftPicViewHolder.rootView.setOnClickListener(view -> onLeftPicClick(item, view));
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), leftPicViewHolder.timeText);
                leftPicViewHolder.titleText.setText(item.getTitleText());
                leftPicViewHolder.sourceText.setText(item.getSource());
                if (item.isSelected()) {
                    leftPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                // Left and right picture rows load only the first URL and ignore any others.
                loadImage(leftPicViewHolder.itemImage, imgurl_1);
                break;
            case TYPE_RIGHT_PIC:
                RightPicViewHolder rightPicViewHolder = (RightPicViewHolder) vHolder;
                rightPicViewHolder.rootView.setOnClickListener(view -> onRightPicClick(item, view));
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), rightPicViewHolder.timeText);
                rightPicViewHolder.titleText.setText(item.getTitleText());
                rightPicViewHolder.sourceText.setText(item.getSource());
                if (item.isSelected()) {
                    rightPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    rightPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage(rightPicViewHolder.itemImage, imgurl_1);
                break;
            case TYPE_THREE_PIC:
                ThreePicViewHolder threePicViewHolder = (ThreePicViewHolder) vHolder;
                threePicViewHolder.rootView.setOnClickListener(view -> onThreePicClick(item, view));
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), threePicViewHolder.timeText);
                threePicViewHolder.titleText.setText(item.getTitleText());
                if (item.isSelected()) {
                    threePicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    threePicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                threePicViewHolder.sourceText.setText(item.getSource());
                // Example at 1080 px width with dpToPx(44) = 132: each image is (1080 − 132) / 3 =
                // 316 px wide, and the height is 316 × 2 / 3 = 210 px after integer division.
                int width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(44.0F)) / 3;
                int picHeight = width * 2 / 3;
                // Width fills the parent with the computed height. One params object is shared by
                // all three images, and that is enough because they get identical sizes.
                LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, picHeight);
                threePicViewHolder.image1.setLayoutParams(photoParams);
                threePicViewHolder.image2.setLayoutParams(photoParams);
                threePicViewHolder.image3.setLayoutParams(photoParams);
                loadImage(threePicViewHolder.image1, imgurl_1);
                loadImage(threePicViewHolder.image2, imgurl_2);
                loadImage(threePicViewHolder.image3, imgurl_3);
                break;
            case TYPE_BIG_PIC:
                BigPicViewHolder bigPicViewHolder = (BigPicViewHolder) vHolder;
                bigPicViewHolder.rootView.setOnClickListener(view -> onBigPicClick(item, view));
                bigPicViewHolder.titleText.setText(item.getTitleText());
                if (item.isSelected()) {
                    bigPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    bigPicViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                // Full-screen width at a 2:1 ratio, e.g. 1080 gives 1080 × 540. This row loads the
                // thumbnail rather than imgurl_1.
                int picWidth = ScreenUtils.getScreenWidth();
                int picHght = picWidth / 2;
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(picWidth, picHght);
                bigPicViewHolder.itemImage.setLayoutParams(layout);
                loadThumbnail(bigPicViewHolder.itemImage, thumbImg);
                break;
            case TYPE_LEFT_ONE_RIGHT_TWO:
                LeftOneRightTwoViewHolder leftOneRightTwoViewHolder = (LeftOneRightTwoViewHolder) vHolder;
                leftOneRightTwoViewHolder.rootView.setOnClickListener(view -> onLeftOneRightTwoClick(item, view));
                leftOneRightTwoViewHolder.titleText.setText(item.getTitleText());
                if (item.isSelected()) {
                    leftOneRightTwoViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftOneRightTwoViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                // This row sets the time directly and shows no type icon.
                leftOneRightTwoViewHolder.timeText.setText(TimeUtils.formatTime(Long.parseLong(item.getTime())));
                // Example at 1080 px with dpToPx(34) = 102 and dpToPx(10) = 30: big image (1080 −
                // 102) × 2 / 3 = 652 wide by 434 high, and each small image 326 wide by (434 − 30)
                // / 2 = 202 high.
                int screenWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(34.0F)) * 2 / 3;
                int screenHeight = screenWidth * 2 / 3;
                int width1 = screenWidth / 2;
                int height1 = (screenHeight - DensityUtils.dpToPx(10.0F)) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width1, height1);
                leftOneRightTwoViewHolder.bigImage.setLayoutParams(params);
                leftOneRightTwoViewHolder.smallImage1.setLayoutParams(params1);
                leftOneRightTwoViewHolder.smallImage2.setLayoutParams(params1);
                loadImage(leftOneRightTwoViewHolder.bigImage, imgurl_1);
                loadImage(leftOneRightTwoViewHolder.smallImage1, imgurl_2);
                loadImage(leftOneRightTwoViewHolder.smallImage2, imgurl_3);
                break;
            case TYPE_LEFT_TWO_RIGHT_ONE:
                LeftTwoRightOneViewHolder leftTwoRightOneViewHolder = (LeftTwoRightOneViewHolder) vHolder;
                leftTwoRightOneViewHolder.rootView.setOnClickListener(view -> onLeftTwoRightOneClick(item, view));
                leftTwoRightOneViewHolder.titleText.setText(item.getTitleText());
                if (item.isSelected()) {
                    leftTwoRightOneViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftTwoRightOneViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                leftTwoRightOneViewHolder.timeText.setText(TimeUtils.formatTime(Long.parseLong(item.getTime())));
                // Same arithmetic as the left-one-right-two row, so both mirrored layouts get
                // identical image sizes.
                int width3 = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(34.0F)) * 2 / 3;
                int height3 = width3 * 2 / 3;
                int width4 = width3 / 2;
                int height4 = (height3 - DensityUtils.dpToPx(10.0F)) / 2;
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width3, height3);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width4, height4);
                leftTwoRightOneViewHolder.bigImage.setLayoutParams(params2);
                leftTwoRightOneViewHolder.smallImage1.setLayoutParams(params3);
                leftTwoRightOneViewHolder.smallImage2.setLayoutParams(params3);
                loadImage(leftTwoRightOneViewHolder.bigImage, imgurl_1);
                loadImage(leftTwoRightOneViewHolder.smallImage1, imgurl_2);
                loadImage(leftTwoRightOneViewHolder.smallImage2, imgurl_3);
                break;
            case TYPE_LEFT_PIC_COUNT:
                LeftPicCountViewHolder leftPicCountViewHolder = (LeftPicCountViewHolder) vHolder;
                leftPicCountViewHolder.rootView.setOnClickListener(view -> onLeftPicCountClick(item, view));
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), leftPicCountViewHolder.timeText);
                leftPicCountViewHolder.titleText.setText(item.getTitleText());
                // A count of zero or less clears the text so a recycled row does not show an
                // earlier item's count.
                if (item.getCommentCount() > 0) {
                    leftPicCountViewHolder.sourceText.setText(item.getCommentCount() + "");
                } else {
                    leftPicCountViewHolder.sourceText.setText("");
                }
                if (item.isSelected()) {
                    leftPicCountViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftPicCountViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage(leftPicCountViewHolder.itemImage, imgurl_1);
                break;
            case TYPE_BIG_VIDEO:
                BigVideoViewHolder bigVideoViewHolder = (BigVideoViewHolder) vHolder;
                bigVideoViewHolder.rootView.setOnClickListener(view -> onBigVideoClick(item, view));
                bigVideoViewHolder.titleText.setText(item.getTitleText());
                // A static field of the player class, so this assignment affects every JZ player
                // in the process, not only this row.
                JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = 6;
                // The video source is set up again on every bind, so a recycled player shows this
                // item's URL.
                bigVideoViewHolder.videoPlayer.setUp(item.getUrl(), 1, new Object[]{});
                bigVideoViewHolder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail loads only when data saving is off; in that mode the image view is
                // not touched here.
                if (!isSaveFlow) {
                    loadThumbnail(bigVideoViewHolder.videoPlayer.thumbImageView, thumbImg);
                }
                break;
            case TYPE_LEFT_VIDEO:
                LeftVideoViewHolder leftVideoViewHolder = (LeftVideoViewHolder) vHolder;
                leftVideoViewHolder.rootView.setOnClickListener(view -> onLeftVideoClick(item, view));
                bindTypeIcon(item.getInfoType(), item.getPoiType(), TimeUtils.formatTime(Long.parseLong(item.getTime())), leftVideoViewHolder.timeText);
                leftVideoViewHolder.titleText.setText(item.getTitleText());
                leftVideoViewHolder.sourceText.setText(item.getSource());
                if (item.isSelected()) {
                    leftVideoViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftVideoViewHolder.titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage(leftVideoViewHolder.itemImage, imgurl_1);
                break;
            case TYPE_TAG:
                TagViewHolder tagViewHolder = (TagViewHolder) vHolder;
                tagViewHolder.rootView.setOnClickListener(view -> onTagClick(item, view));
                tagViewHolder.titleText.setText(item.getTitleText());
                // The tag row sets the time directly and ignores the type icon logic.
                tagViewHolder.timeText.setText(TimeUtils.formatTime(Long.parseLong(item.getTime())));
                //标签颜色
                String tagColor = item.getTagColor();
                String tagName = item.getTagName();
                loadImage(tagViewHolder.itemImage, imgurl_1);
                // Color.parseColor throws on a null or malformed string, so whenever the tag name
                // is non-empty the item must carry a valid colour.
                if (tagName != null && !tagName.equals("")) {
                    tagViewHolder.tagText.setVisibility(View.VISIBLE);
                    tagViewHolder.tagText.setText(tagName);
                    tagViewHolder.tagText.setTextColor(Color.parseColor(tagColor));
                } else {
                    // GONE rather than INVISIBLE also drops the label's space when a recycled row
                    // has no tag.
                    tagViewHolder.tagText.setVisibility(View.GONE);
                }
                break;
            case TYPE_AUDIO:
                AudioViewHolder audioViewHolder = (AudioViewHolder) vHolder;
                // Two separate targets: tapping the row opens the item, and tapping the audio area
                // plays it. The lambda captures the position at bind time and passes it to
                // playAudio.
                audioViewHolder.rootView.setOnClickListener(view -> onAudioClick(item, view));
                audioViewHolder.audioTimeText.setText(item.getAudioTime());
                audioViewHolder.audioLayout.setOnClickListener(view -> onAudioPlayClick(item, position, vHolder, view));
                // saved becomes true only in the prepared callbacks, for the row whose audio
                // loaded. This branch calls mediaPlayer directly, so it relies on a player
                // existing while any item is flagged.
                if (item.saved) {
                    if (mediaPlayer.isPlaying()) {
                        // While playing, the timer is restarted so it writes into this holder's
                        // text view. startProgressTimer does nothing while a task exists, so
                        // without the stop the old task would keep updating a recycled view.
                        audioViewHolder.audioStateImage.setImageResource(R.drawable.audio_state_stop);
                        stopProgressTimer();
                        startProgressTimer(audioViewHolder.audioTimeText);
                    } else {
                        audioViewHolder.audioStateImage.setImageResource(R.drawable.audio_state_initial);
                        // Paused or finished: shows played and total time, e.g. 75 of 605 seconds
                        // gives "01:15/10:05".
                        audioViewHolder.audioTimeText.setText(formatProgress(playedSeconds, durationSeconds));
                        stopProgressTimer();
                    }
                } else {
                    // An item whose audio is not loaded shows the audio_state_playing drawable,
                    // and its time text keeps the getAudioTime value set above.
                    audioViewHolder.audioStateImage.setImageResource(R.drawable.audio_state_playing);
                }
                audioViewHolder.titleText.setText(item.getTitleText());
                audioViewHolder.timeText.setText(TimeUtils.formatTime(Long.parseLong(item.getTime())));
                loadImage(audioViewHolder.itemImage, imgurl_1);
                break;
            case TYPE_COLUMN_MORE:
                ColumnMoreViewHolder moreViewHolder = (ColumnMoreViewHolder) vHolder;
                // A tap on the header opens directly; the "more" link goes through the fast-click
                // guard first.
                moreViewHolder.rootView.setOnClickListener(view -> onColumnMoreClick(item, view));
                moreViewHolder.columnTitle.setText(item.getResName());
                moreViewHolder.moreText.setOnClickListener(view -> onGuardedClick(item, view));
                break;
        }
    }

    /**
     * This handler and the other per-type row handlers up to onColumnMoreClick, apart from
     * onAudioPlayClick, forward to openItem and ignore the view. Editing one changes only its own
     * row type.
     */
    private void onTitleClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onTimeTitleClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onNoPicClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onLeftPicClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onRightPicClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onThreePicClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onBigPicClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onLeftOneRightTwoClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onLeftTwoRightOneClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onLeftPicCountClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onBigVideoClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onLeftVideoClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onTagClick(InfoListItem item, View view) {
        openItem(item);
    }

    private void onAudioClick(InfoListItem item, View view) {
        openItem(item);
    }

    /**
     * Checks the network first, then the audio URL; each failure shows a short toast and returns
     * without touching player state. On success it hands the tapped holder's icon and time views
     * to playAudio, which needs them to update this row directly.
     */
    private void onAudioPlayClick(InfoListItem item, int position, android.support.v7.widget.RecyclerView.ViewHolder vHolder, View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (InputValidator.isEmpty(item.getAudioUrl())) {
                ToastUtils.showShort("音频文件不存在");
            } else {
                String url = item.getAudioUrl();
                AudioViewHolder audioViewHolder = (AudioViewHolder) vHolder;
                playAudio(url, position, audioViewHolder.audioStateImage, audioViewHolder.audioTimeText);
            }
        } else {
            ToastUtils.showShort("当前网络不给力");
        }
    }

    private void onColumnMoreClick(InfoListItem item, View view) {
        openItem(item);
    }

    /**
     * When ClickUtils reports a fast repeat click, the tap is dropped so a double tap on the
     * "more" link opens the item only once.
     */
    private void onGuardedClick(InfoListItem item, View view) {
        if (ClickUtils.isFastClick()) return;
        openItem(item);
    }

    /**
     * indexOf uses equals and returns the first matching index, or -1 if the item is no longer in
     * the list, for example after setItems replaced it.
     */
    private void openItem(InfoListItem item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, items.indexOf(item));
            return;
        }
        // Without a listener, the item opens from this activity through ItemRouter.
        ItemRouter.open(activity, item, "");
    }


    /**
     * Maps the item's list type string to a view type and, as a side effect, refreshes isSaveFlow
     * for the image helpers.
     */
    @Override
    public int getItemViewType(int position) {
        //缓存中获取省流量模式
        isSaveFlow = CacheStore.getInstance().getBoolean("issetting_saveflowopen", false);
        InfoListItem item = items.get(position);
        String imgurl = item.getImageUrl();
        String listType = item.getListType();
        if ("1".equals(listType)) {
            return TYPE_TITLE_ONLY;
        } else if ("2".equals(listType)) {
            return TYPE_TITLE_TIME;
        } else if ("3".equals(listType)) {
            return TYPE_NO_PIC;
        } else if ("4".equals(listType)) {
            // List types "4" and "5" need an image. Example: type "4" with a null or empty image
            // field falls back to TYPE_TITLE_TIME.
            if (imgurl != null && !"".equals(imgurl)) {
                return TYPE_LEFT_PIC;
            } else {
                return TYPE_TITLE_TIME;
            }
        } else if ("5".equals(listType)) {
            if (imgurl != null && !"".equals(imgurl)) {
                return TYPE_RIGHT_PIC;
            } else {
                return TYPE_TITLE_TIME;
            }
        } else if ("6".equals(listType)) {
            return TYPE_THREE_PIC;
        } else if ("7".equals(listType)) {
            return TYPE_BIG_PIC;
        } else if ("8".equals(listType)) {
            return TYPE_LEFT_ONE_RIGHT_TWO;
        } else if ("9".equals(listType)) {
            return TYPE_LEFT_TWO_RIGHT_ONE;
        } else if ("10".equals(listType)) {
            return TYPE_LEFT_PIC_COUNT;
        } else if ("11".equals(listType)) {
            return TYPE_BIG_VIDEO;
        } else if ("12".equals(listType)) {
            return TYPE_LEFT_VIDEO;
        } else if ("13".equals(listType)) {
            return TYPE_TAG;
        } else if ("14".equals(listType)) {
            return TYPE_AUDIO;
        } else if (null == listType || "".equals(listType)) {
            return TYPE_COLUMN_MORE;
        } else {
            return TYPE_TITLE_TIME;
        }
    }

    /**
     * The same drawable serves as placeholder and error image. With data saving on, no request is
     * made and the placeholder is set directly.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        if (!isSaveFlow) {
            new ImageLoader2()
                    .into(imageView)
                    .load(imageUrl)
                    .placeholder(R.drawable.general_default_imagebg3_2)
                    .error(R.drawable.general_default_imagebg3_2)
                    .show();
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }

    /**
     * Works like loadImage but with the drawable used for the wide picture and video rows; it
     * applies to thumbnails in both modes.
     */
    private void loadThumbnail(ImageView bigPicImageView, String thumbImg) {
        if (!isSaveFlow) {
            new ImageLoader2()
                    .into(bigPicImageView)
                    .load(thumbImg)
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1)
                    .show();
        } else {
            bigPicImageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }

    /**
     * Four infoType groups, "5", "6", "7", and "8" or "9", replace the time text with a left icon,
     * and type "7" also checks poitype. Any other type clears the icon and shows the time. The
     * text is always rewritten and the drawable always reset, because recycled rows keep both.
     */
    private void bindTypeIcon(final String infoType, final String poitype, final String time, final TextView text) {
        //绑定图标
        if ("5".equals(infoType)) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_link_icon, 0, 0, 0);
            text.setText("");
        } else if ("6".equals(infoType)) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_video_icon, 0, 0, 0);
            text.setText("");
        } else if ("7".equals(infoType)) {
            // poitype "3" chooses the street-view icon; every other value, including null, chooses
            // the map icon.
            if ("3".equals(poitype)) {
                // 街景
                text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsstreet_icon, 0, 0, 0);
            } else {
                // 地图
                text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsmap_icon, 0, 0, 0);
            }
            text.setText("");
        } else if ("8".equals(infoType) || "9".equals(infoType)) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_topic_icon, 0, 0, 0);
            text.setText("");
        } else {
            // Passing 0 for all four drawables removes any icon left by an earlier item.
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            text.setText(time);
        }
    }

    /**
     * There are three paths. With no player it creates one and prepares the URL. With a player and
     * a different row it tears down the old player and prepares a new one. With the same row it
     * toggles pause and play. Preparation is asynchronous, so start and the timer begin in the
     * prepared callbacks rather than here.
     */
    void playAudio(String url, final int position, final ImageView audioImg, final TextView textView) {
        Uri uri = Uri.parse(url);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                // On IOException the new player is released and nulled, and the method returns
                // before playingIndex is updated, so the next tap on any row starts again from the
                // create branch.
                mediaPlayer.setDataSource(activity, uri);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            mediaPlayer.prepareAsync();
            // The first playback updates the tapped row's views directly and does not refresh the
            // list.
            mediaPlayer.setOnPreparedListener(mp -> onAudioPreparedWithViews(textView, audioImg, position, mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> onAudioError(mp, what, extra));
        } else {
            // Switching rows: stop only if playing, then release. The timer is stopped so it stops
            // reading the old player. Then the same create-and-prepare steps run for the new URL.
            if (position != playingIndex) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                stopProgressTimer();
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(activity, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return;
                }
                mediaPlayer.prepareAsync();
                // The switch path uses the callback that clears all saved flags and refreshes the
                // list, so the previously playing row redraws in its not-loaded state.
                mediaPlayer.setOnPreparedListener(mp -> onAudioPrepared(position, mp));
                mediaPlayer.setOnErrorListener((mp, what, extra) -> onAudioErrorQuiet(mp, what, extra));
            } else {
                // The same row is toggled by playState. Case 1 pauses and keeps the position. The
                // default case covers 0 and 2 and calls start, which resumes after a pause or
                // plays again after the timer has marked playback finished.
                switch (playState) {
                    //正在播放
                    case 1:
                        mediaPlayer.pause();
                        playState = 2;
                        audioImg.setImageResource(R.drawable.audio_state_initial);
                        stopProgressTimer();
                        break;
                    //停止播放
                    default:
                        mediaPlayer.start();
                        playState = 1;
                        audioImg.setImageResource(R.drawable.audio_state_stop);
                        startProgressTimer(textView);
                        break;
                }
            }
        }
        // Reached on every path that did not return early, including toggles, where the value is
        // unchanged.
        playingIndex = position;
    }

    private void onAudioPreparedWithViews(final TextView textView, final ImageView audioImg, final int position, MediaPlayer mp) {
        // Runs once preparation succeeds. It starts playback, records the duration and resets the
        // counters before starting the timer, so the first tick formats from zero.
        mediaPlayer.start();
        durationSeconds = mediaPlayer.getDuration() / 1000;
        playState = 1;
        playedSeconds = 0;
        startProgressTimer(textView);
        audioImg.setImageResource(R.drawable.audio_state_stop);
        // The position was captured when the row was bound; the bound check avoids an exception if
        // the list has shrunk since.
        if (position < items.size()) {
            items.get(position).saved = true;
        }
    }

    /**
     * Resets the shared player to idle, clears playingIndex and every saved flag, and refreshes
     * all rows. Returning false tells MediaPlayer the error was not handled.
     */
    private boolean onAudioError(MediaPlayer mp, int what, int extra) {
        mediaPlayer.reset();
        playState = 0;
        playingIndex = -1;
        for (InfoListItem newsItem : items) {
            newsItem.saved = false;
        }
        playedSeconds = 0;
        notifyDataSetChanged();
        ToastUtils.showShort("");
        return false;
    }

    /**
     * Unlike onAudioPreparedWithViews, this clears every saved flag before marking the new row,
     * then refreshes the whole list. That rebinding restarts the timer on the new row through the
     * audio bind branch.
     */
    private void onAudioPrepared(int position, MediaPlayer mp) {
        mediaPlayer.start();
        durationSeconds = mediaPlayer.getDuration() / 1000;
        playState = 1;
        for (InfoListItem newsItem : items) {
            newsItem.saved = false;
        }
        if (position < items.size()) {
            items.get(position).saved = true;
        }
        playedSeconds = 0;
        notifyDataSetChanged();
    }

    /**
     * Same reset as onAudioError, but without a toast; it is used for errors after switching rows.
     */
    private boolean onAudioErrorQuiet(MediaPlayer mp, int what, int extra) {
        mediaPlayer.reset();
        playState = 0;
        playingIndex = -1;
        for (InfoListItem newsItem : items) {
            newsItem.saved = false;
        }
        playedSeconds = 0;
        notifyDataSetChanged();
        return false;
    }

    /**
     * Formats played and total seconds as mm:ss/mm:ss, padding single digits with a zero. Example:
     * 75 and 605 give "01:15/10:05". Minutes above 99 print with three digits unpadded, e.g. 6000
     * seconds gives "100:00".
     */
    private String formatProgress(int playedS, int durationS) {
        String curmin = String.valueOf(playedS / 60);
        String curmin1 = (curmin.length() == 1) ? "0" + curmin : curmin;
        String cursec = String.valueOf(playedS % 60);
        String cursec1 = (cursec.length() == 1) ? "0" + cursec : cursec;
        String durationmin = String.valueOf(durationS / 60);
        String durationmin1 = (durationmin.length() == 1) ? "0" + durationmin : durationmin;
        String durationsec = String.valueOf(durationS % 60);
        String durationsec1 = (durationsec.length() == 1) ? "0" + durationsec : durationsec;
        return curmin1 + ":" + cursec1 + "/" + durationmin1 + ":" + durationsec1;
    }

    /**
     * 开始计时
     */
    public void startProgressTimer(final TextView textView) {
        // Creates the timer only if missing, and schedules a task only if none exists. A second
        // call while a task runs keeps the old TextView, which is why callers stop the timer first
        // when they need the task bound to a different view.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the update is posted to the UI
                    // thread before it touches views or adapter state.
                    activity.runOnUiThread(() -> updateProgress(textView));
                }

                private void updateProgress(TextView view) {
                    if (mediaPlayer != null) {
                        // With no player, playedSeconds keeps its last value, and the null test
                        // below then treats playback as ongoing.
                        playedSeconds = mediaPlayer.getCurrentPosition() / 1000;
                    }
                    String progress = formatProgress(playedSeconds, durationSeconds);
                    // The progress text updates while played time has not passed the duration and
                    // the player is still playing. Completion, a pause elsewhere or an overrun
                    // moves to the else branch, which resets every row to the not-loaded state.
                    if (playedSeconds <= durationSeconds && (mediaPlayer == null || mediaPlayer.isPlaying())) {
                        view.setText(progress);
                    } else {
                        for (InfoListItem infoListItem : items) {
                            infoListItem.saved = false;
                        }
                        // The timer stops before the refresh so that the audio bind branch, which
                        // now sees no saved item, finds no task still running.
                        stopProgressTimer();
                        playedSeconds = 0;
                        playState = 0;
                        notifyDataSetChanged();
                    }
                }
            };
            // The first tick runs immediately and then once every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 停止计时
     */
    private void stopProgressTimer() {
        // A cancelled Timer cannot schedule again, so both references are nulled, and the next
        // startProgressTimer builds a fresh timer and task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so it follows the slot rather than the item and
        // changes when items are inserted before it.
        return position;
    }

    /**
     * 普通
     */
    private static class TitleOnlyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RelativeLayout rootView;

        /**
         * Each holder looks up its views once by id. The root casts must match the layout's
         * root_view element type, or construction throws ClassCastException.
         */
        public TitleOnlyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 无图带标题
     */
    private static class TitleTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView sourceText;
        private RelativeLayout rootView;

        /**
         * Title and source fill their own views, while the time view may instead show a type icon
         * from bindTypeIcon.
         */
        public TitleTimeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            sourceText = (TextView) itemView.findViewById(R.id.infolist_item_source);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    private static class NoPicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private RelativeLayout rootView;

        /**
         * The content view shows the item subtitle in full; the title is cut to 25 characters
         * during bind.
         */
        public NoPicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            contentText = (TextView) itemView.findViewById(R.id.infolist_item_content);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 小图
     */
    private static class LeftPicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView sourceText;
        private ImageView itemImage;
        private RelativeLayout rootView;

        /**
         * Used for list type "4" when an image exists; only the first URL from the image field is
         * loaded.
         */
        public LeftPicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            sourceText = (TextView) itemView.findViewById(R.id.infolist_item_source);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 右小图
     */
    private static class RightPicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView sourceText;
        private ImageView itemImage;
        private RelativeLayout rootView;

        /**
         * Same views as the left-picture holder, found in the right-picture layout; used for list
         * type "5" when an image exists.
         */
        public RightPicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            sourceText = (TextView) itemView.findViewById(R.id.infolist_item_source);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 三图
     */
    private static class ThreePicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView timeText;
        private TextView sourceText;
        private LinearLayout rootView;

        /**
         * The three images get identical computed sizes during bind and load the first three URLs
         * in order.
         */
        public ThreePicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            image1 = (ImageView) itemView.findViewById(R.id.imageView1);
            image2 = (ImageView) itemView.findViewById(R.id.imageView2);
            image3 = (ImageView) itemView.findViewById(R.id.imageView3);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            sourceText = (TextView) itemView.findViewById(R.id.infolist_item_source);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 大图
     */
    private static class BigPicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView itemImage;
        private LinearLayout rootView;

        /**
         * The image's width and height are set to a 2:1 screen-width box during bind, replacing
         * the XML sizes.
         */
        public BigPicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 一左二右图
     */
    private static class LeftOneRightTwoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private ImageView bigImage;
        private ImageView smallImage1;
        private ImageView smallImage2;
        private RelativeLayout rootView;

        /**
         * The big image and the two small images get computed sizes during bind and load URLs one,
         * two and three.
         */
        public LeftOneRightTwoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            bigImage = (ImageView) itemView.findViewById(R.id.bigimage);
            smallImage1 = (ImageView) itemView.findViewById(R.id.small1);
            smallImage2 = (ImageView) itemView.findViewById(R.id.small2);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 二左一右图
     */
    private static class LeftTwoRightOneViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private ImageView smallImage1;
        private ImageView smallImage2;
        private ImageView bigImage;
        private RelativeLayout rootView;

        /**
         * Field order differs from the left-one-right-two holder, but bind uses the same ids and
         * loads the big image first in both.
         */
        public LeftTwoRightOneViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            smallImage1 = (ImageView) itemView.findViewById(R.id.small1);
            smallImage2 = (ImageView) itemView.findViewById(R.id.small2);
            bigImage = (ImageView) itemView.findViewById(R.id.bigimage);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 左小图带评论
     */
    private static class LeftPicCountViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView sourceText;
        private ImageView itemImage;
        private RelativeLayout rootView;

        /**
         * The source view is reused to show the comment count, or stays empty when the count is
         * zero or less.
         */
        public LeftPicCountViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            sourceText = (TextView) itemView.findViewById(R.id.infolist_item_source);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 大视频
     */
    private static class BigVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private JZVideoPlayerStandard videoPlayer;
        private LinearLayout rootView;

        /**
         * The video player comes from the layout, and its thumbnail view is filled from the item's
         * thumbnail URL.
         */
        public BigVideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.infolist_item_video);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 视频
     */
    private static class LeftVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView sourceText;
        private ImageView itemImage;
        private RelativeLayout rootView;

        /**
         * Shows a left image loaded from the first URL; taps open the item rather than playing
         * video in the row.
         */
        public LeftVideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            sourceText = (TextView) itemView.findViewById(R.id.infolist_item_source);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 有标签
     */
    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView tagText;
        ImageView itemImage;
        private RelativeLayout rootView;

        /**
         * The tag view is shown or hidden on every bind according to the tag name.
         */
        public TagViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            tagText = (TextView) itemView.findViewById(R.id.item_tag);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 有播放
     */
    private static class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        ImageView itemImage;
        RelativeLayout audioLayout;
        ImageView audioStateImage;
        TextView audioTimeText;
        private RelativeLayout rootView;

        /**
         * The audio layout is the play and pause target, the state image shows the playback icon,
         * and the time text shows either the item's audio time or live progress.
         */
        public AudioViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.infolist_item_title);
            timeText = (TextView) itemView.findViewById(R.id.infolist_item_time);
            itemImage = (ImageView) itemView.findViewById(R.id.infolist_item_image);
            audioLayout = (RelativeLayout) itemView.findViewById(R.id.rl_iv_audio);
            audioStateImage = (ImageView) itemView.findViewById(R.id.iv_audio);
            audioTimeText = (TextView) itemView.findViewById(R.id.audio_longtime);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * 分类查看更多
     */
    private static class ColumnMoreViewHolder extends RecyclerView.ViewHolder {
        TextView columnTitle;
        TextView moreText;
        private RelativeLayout rootView;

        /**
         * The column title shows the item's resource name, and the more view gets the
         * fast-click-guarded listener during bind.
         */
        public ColumnMoreViewHolder(View itemView) {
            super(itemView);
            columnTitle = (TextView) itemView.findViewById(R.id.class_title);
            moreText = (TextView) itemView.findViewById(R.id.class_more);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }
}
