/*
 * Binds a list of InfoListEntity items to ListView rows, choosing one of fourteen view types per
 * item from its list type and filling titles, times, sources, one to three images, an embedded
 * video player or an audio control. getItemViewType picks the type, getView splits the entity's
 * comma-separated image URLs and fills the matching layout, and loadImage and setInfotypePic
 * handle the image and type-icon work shared by several layouts. Audio rows drive one static
 * MediaPlayer through playAudio, whose state (curPlaypos, playstate, time, num) and the per-entity
 * isVideoShow flags are read back by getView and refreshed once a second by the Timer that runTime
 * builds. A data-saving preference read at construction makes image loads use an empty URL instead
 * of the real one.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.image.ImageOptions;

/**
 * 信息列表适配器
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    /**
     * Used for inflating layouts, reading resources and preferences, measuring the display and
     * posting timer ticks back to the UI thread.
     */
    private Activity activity;
    /**
     * Held by reference, not copied; the audio callbacks index into it by row position, so
     * swapping it through notifyChanged while audio plays changes which entity gets the
     * isVideoShow flag.
     */
    private List<InfoListEntity> internetlist;
    private String columnStyle;//栏目样式
    /**
     * The type constants must stay contiguous from 0 to getViewTypeCount() - 1, because ListView
     * uses them as indexes into its per-type recycling pools; adding a type means raising the
     * count of 14 as well.
     */
    private final int mTypeOnlyTitle = 0;//只有文字标题
    private final int mTypeTime = 1;
    private final int mTypeSubText = 2;
    private final int mTypeLeftPic = 3;
    private final int mTypeRightPic = 4;
    private final int mTypeThreepic = 5;
    private final int mTypeBigpic = 6;
    private final int mTypeLeftOneRightTwo = 7;
    private final int mTypeLeftTwoRightOne = 8;
    private final int mTypeComment = 9;
    private final int mTypeBigVideo = 10;
    private final int mTypeLeftVideo = 11;
    private final int mTypeTitleTimeIcon = 12;
    private final int mTypeLeftVoice = 13;
    /**
     * Read once in preparedata, so changing the preference later has no effect on an adapter that
     * already exists.
     */
    private Boolean issaveflowopen;
    /**
     * Screen size in pixels, filled by computeViewSize and used as the base for every computed
     * image size.
     */
    int windowWidth;
    int windowHeight;
    /**
     * densityDpi divided by 160, so a 480 dpi screen gives 3.0; multiplies dp gaps into pixels in
     * the size formulas.
     */
    double density;
    /**
     * Static, so one player is shared by every instance of this adapter and only one audio item
     * can play at a time, even across lists.
     */
    private static MediaPlayer player;
    ImageOptions imageOptions;

    private SharedPreferences sharedPreferences;
    /**
     * Total length in whole seconds of the prepared audio, set in onPrepared and used as the upper
     * bound in runTime; getView has a local of the same name, so it reads this one as this.time.
     */
    private int time;
    /**
     * Row position last passed to playAudio, or -1 before any play and after a playback error;
     * decides whether a tap toggles the current audio or loads a new one.
     */
    private int curPlaypos = -1;
    /**
     * 0 means idle, finished or failed, 1 playing, 2 paused; a repeated tap on the same row pauses
     * when this is 1 and resumes otherwise.
     */
    private int playstate = 0;
    /**
     * The task and the timer are created together in runTime and discarded together in stopTimer;
     * a cancelled Timer cannot schedule again, so both are set back to null.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Elapsed playback in whole seconds, refreshed from the player on each tick and shown as the
     * left half of the progress text.
     */
    private int num = 0;

    /**
     * Leaves columnStyle null; the three-argument form below stores it.
     */
    public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity) {
        this.activity = activity;
        this.internetlist = internetlist;
        preparedata();
    }

    public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity, String columnstyle) {
        this.activity = activity;
        this.internetlist = internetlist;
        this.columnStyle = columnstyle;
        preparedata();
    }

    /**
     * Must run before the first getView, since getView reads the window size, density and the
     * data-saving flag; calling it again re-measures the display and re-reads the preference.
     */
    public void preparedata() {
        computeViewSize();
        imageOptions = new ImageOptions.Builder().setCrop(true).setFailureDrawableId(R.drawable.general_default_imagebg).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // Defaults to false when the key is absent, so images load unless data saving was switched
        // on.
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);

    }

    /**
     * Replaces the held reference instead of merging into the old list; the new list must be
     * non-null because getCount calls size() on it.
     */
    public void notifyChanged(List<InfoListEntity> internetlist) {
        this.internetlist = internetlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list is reordered or replaced.
        return position;
    }

    /**
     * 返回多个样式
     */
    @Override
    public int getViewTypeCount() {
        // Matches the constants 0 through 13; because ListView keeps one recycled pool per type, a
        // convertView handed to getView always comes from a row of the same type.
        return 14;
    }

    /**
     * 返回每个位置对应的样式: 1,只有标题 2,有标题和时间 3,有标题和摘要 4,左侧一张图片，底部时间 5,右侧一张图片，底部时间 6,三张图片，底部时间
     */
    @Override
    public int getItemViewType(int position) {
        // List types "1" to "14" map to constants 0 to 13, one less than the string's number.
        // Types "4" and "5" without an image URL fall back to title plus time so no empty image
        // slot is shown, and a null or unknown list type also lands on mTypeTime; for example "5"
        // with an empty imageurl returns 1.
        InfoListEntity entity = internetlist.get(position);
        String imageurl = entity.getImageurl();
        String listtype = entity.getListType();
        if ("1".equals(listtype)) { // 只有标题
            return mTypeOnlyTitle;
        } else if ("2".equals(listtype)) {// 标题+时间
            return mTypeTime;
        } else if ("3".equals(listtype)) {// 标题+摘要
            return mTypeSubText;
        } else if ("4".equals(listtype)) {// 左侧一张图片，底部时间
            if (imageurl == null || "".equals(imageurl)) {
                return mTypeTime;
            } else {
                return mTypeLeftPic;
            }
        } else if ("5".equals(listtype)) {// 右侧一张图片，底部时间
            if (imageurl == null || "".equals(imageurl)) {
                return mTypeTime;
            } else {
                return mTypeRightPic;
            }
        } else if ("6".equals(listtype)) {// 三张图片
            return mTypeThreepic;
        } else if ("7".equals(listtype)) {// 大图模式 标题 +图片
            return mTypeBigpic;
        } else if ("8".equals(listtype)) {// 左一右二图片
            return mTypeLeftOneRightTwo;
        } else if ("9".equals(listtype)) {// 左二右一图片
            return mTypeLeftTwoRightOne;
        } else if ("10".equals(listtype)) {// 标题+时间+评论数
            return mTypeComment;
        } else if ("11".equals(listtype)) {// 大图视频
            return mTypeBigVideo;
        } else if ("12".equals(listtype)) {// 小图视频
            return mTypeLeftVideo;
        } else if ("13".equals(listtype)) {// 标题+图片+时间
            return mTypeTitleTimeIcon;
        } else if ("14".equals(listtype)) {// 语音频道
            return mTypeLeftVoice;
        } else {
            return mTypeTime; //默认也返回标题+时间样式
        }
    }


    /**
     * 根据样式类型加载对应布局并绑定数据
     */
    @Override
    public View getView(final int thisposition, View convertView, ViewGroup parent) {

        // The same decision ListView used to pick the recycling pool, so each case can reuse
        // convertView as an instance of that case's layout.
        final int type = getItemViewType(thisposition);
        View ItemView;

        // Defaults of "" mean that layouts with two or three image slots get an empty URL for
        // slots the entity has no image for.
        String infotitle = "";
        String subtext = "";
        String time = "";
        String first_image = "";
        String second_image = "";
        String thrid_image = "";
        String big_image = "";
        String selectedImage = "";
        String source = "";
        String infotype = "";//信息类型
        String poitype = "";//地图类型
        String url = "";//视频地址
        String audioTime = "";
        boolean isread = false;
        int commentcount; //评论数
        String imagedic;
        String imagename;
        InfoListEntity entity = internetlist.get(thisposition);
        infotitle = entity.getInfotitle(); //标题
        subtext = entity.getTitleSubtext(); //摘要
        // The time field is a numeric string passed to formatDate1; a non-empty value that is not
        // a valid long makes Long.parseLong throw NumberFormatException.
        if (!StringUtil.isEmpty(entity.getTime())) {
            time = TimeConvertUtil.formatDate1(Long.parseLong(entity.getTime())); //时间
        } else {
            time = "";
        }
        infotype = entity.getInfoType();
        poitype = entity.getPoitype();
        selectedImage = entity.getImageurl();
        // imageurl may hold several comma-separated URLs and only the first three are used. For
        // "a_middle.jpg,b.jpg" the first image is a_middle.jpg, the second b.jpg, the third stays
        // "" and the big image becomes a_big.jpg; split drops trailing empty strings, so "a.jpg,"
        // yields one element.
        if (null != selectedImage && !"".equals(selectedImage)) {
            if (selectedImage.contains(",")) {
                String[] imgs = selectedImage.split(",");

                big_image = imgs[0];
                // Swaps the first URL's "_middle" marker for "_big" to get a larger variant for
                // the big-picture and video-thumbnail layouts; "_middle" has no regex
                // metacharacters, so replaceAll matches it literally.
                big_image = big_image.replaceAll("_middle", "_big");
                if (imgs.length == 1) {
                    first_image = imgs[0];
                } else if (imgs.length == 2) {
                    first_image = imgs[0];
                    second_image = imgs[1];
                } else if (imgs.length >= 3) {
                    first_image = imgs[0];
                    second_image = imgs[1];
                    thrid_image = imgs[2];
                }
            } else {

                big_image = selectedImage;
                big_image = big_image.replaceAll("_middle", "_big");
                first_image = selectedImage;
            }
        }

        isread = entity.isRead();
        source = entity.getSource();

        commentcount = entity.getCommentcount();

        imagedic = Constant.SYSTEM_INFOPICPATH + "res" + entity.getResourceId() + "/" + "info" + entity.getInfoId() + "/";
        imagename = entity.getInfoId() + ".png";
        url = entity.getUrl();

        switch (type) {
            case mTypeOnlyTitle:
                // Inflates only when no recycled view is offered; a recycled one already carries
                // this layout because it came from this type's pool.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                }
                TextView onlytitletext1 =
                        ViewHolder.get(convertView, R.id.infolist_item_title);
                onlytitletext1.setText(entity.getInfotitle());
                // The color is set in both branches because a recycled row may still carry the
                // read or unread color of the row it showed before.
                if (isread) {
                    onlytitletext1.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    onlytitletext1.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                ItemView = convertView;
                break;
            // This type always inflates a fresh view and never reads convertView, so its rows are
            // not recycled.
            case mTypeTitleTimeIcon:
                ItemView =
                        LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i,
                                null);
                TextView title =
                        (TextView) ViewHolder.get(ItemView, R.id.infolist_item_title);
                TextView time1 =
                        (TextView) ViewHolder.get(ItemView, R.id.infolist_item_time);
                TextView item_state =
                        (TextView) ViewHolder.get(ItemView, R.id.item_state);
                LinearLayout state_l1 = (LinearLayout) ViewHolder.get(ItemView, R.id.state_l1);
                ImageView iv_photo = ViewHolder.get(ItemView, R.id.infolist_item_image);
                title.setText(infotitle);
                time1.setText(time);
                String color = entity.getTagcolor();
                String taglogo = entity.getTagname();
                loadImage(iv_photo, first_image, imagedic, imagename);
                // The tag strip is hidden for a null or empty tag name; otherwise tagcolor must be
                // a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or parseColor
                // throws.
                if (taglogo == null || taglogo.equals("")) {
                    state_l1.setVisibility(View.GONE);
                } else {
                    state_l1.setVisibility(View.VISIBLE);
                    item_state.setText(taglogo);
                    item_state.setTextColor(Color.parseColor(color));
                }
                break;
            case mTypeTime:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
                }
                TextView onlytilte = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView situationtime = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView situationsource = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                // May hide the time view and show a type icon instead; since it sets both
                // visibilities itself, the later setText does not undo its choice.
                setInfotypePic(infotype, poitype, infotype_icon, situationtime);

                onlytilte.setText(infotitle);
                situationtime.setText(time);
                situationsource.setText(source);
                if (isread) {
                    onlytilte.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    onlytilte.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                ItemView = convertView;
                break;
            case mTypeSubText:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
                }
                TextView infoTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView infoContent = ViewHolder.get(convertView, R.id.infolist_item_content);
                situationtime = ViewHolder.get(convertView, R.id.infolist_item_time);

                infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, infotype_icon, situationtime);

                // Long titles are cut to 25 characters plus an ellipsis, so a 30-character title
                // shows its first 25 characters followed by "…".
                if (infotitle.length() > 25) {
                    infoTitle.setText(infotitle.subSequence(0, 25) + "…");
                } else {
                    infoTitle.setText(infotitle);
                }
                infoContent.setText(subtext);
                situationtime.setText(time);
                if (isread) {
                    infoTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    infoTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                ItemView = convertView;
                break;
            case mTypeLeftPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }
                TextView leftTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView leftTime = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView leftSource = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView leftImage = ViewHolder.get(convertView, R.id.infolist_item_image);

                infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                // The icon replaces the time view here, not the source view, so the source stays
                // visible for link, video, map and topic items.
                setInfotypePic(infotype, poitype, infotype_icon, leftTime);

                leftTitle.setText(infotitle);
                leftTime.setText(time);
                leftSource.setText(source);
                if (isread) {
                    leftTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    leftTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(leftImage, first_image, imagedic, imagename);
                ItemView = convertView;
                break;
            case mTypeRightPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
                }
                TextView rightTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView rightTime = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView rightSource = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView rightImage = ViewHolder.get(convertView, R.id.infolist_item_image);

                infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, infotype_icon, rightTime);

                rightTitle.setText(infotitle);
                rightTime.setText(time);
                rightSource.setText(source);
                if (isread) {
                    rightTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    rightTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(rightImage, first_image, imagedic, imagename);
                ItemView = convertView;
                break;
            case mTypeThreepic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
                }
                TextView threeTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                ImageView image1 = ViewHolder.get(convertView, R.id.imageView1);
                ImageView image2 = ViewHolder.get(convertView, R.id.imageView2);
                ImageView image3 = ViewHolder.get(convertView, R.id.imageView3);

                LinearLayout line1 = ViewHolder.get(convertView, R.id.linear1);
                LinearLayout line2 = ViewHolder.get(convertView, R.id.linear2);
                LinearLayout line3 = ViewHolder.get(convertView, R.id.linear3);

                TextView threeTime = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView threeSource = ViewHolder.get(convertView, R.id.infolist_item_source);

                infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, infotype_icon, threeTime);


                threeTitle.setText(infotitle);
                if (isread) {
                    threeTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    threeTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                threeTime.setText(time);
                threeSource.setText(source);

                // Three equal tiles across the screen after 16 dp of margin on each side, with
                // 16:9 height. On a 1080 px wide, 480 dpi screen: (1080 - 32 * 3) / 3 = 328 px
                // wide and 328 * 9 / 16 = 184 px high.
                int windowWidth = (int) (this.windowWidth - 16 * 2 * density) / 3;
                int windowHeight = windowWidth * 9 / 16;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWidth, windowHeight);
                line1.setLayoutParams(params);
                line2.setLayoutParams(params);
                line3.setLayoutParams(params);

                loadImage(image1, first_image, imagedic, imagename);
                loadImage(image2, second_image, imagedic, imagename);
                loadImage(image3, thrid_image, imagedic, imagename);

                ItemView = convertView;
                break;
            case mTypeBigpic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
                }
                TextView bigTitle = ViewHolder.get(convertView, R.id.infolist_item_first_text);
                ImageView bigImage = ViewHolder.get(convertView, R.id.infolist_item_first_img);

                bigTitle.setText(infotitle);
                if (isread) {
                    bigTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    bigTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                // Full screen width at 16:9; a 1080 px screen gives 1080 * 9 / 16 = 607 px of
                // height after integer division.
                int windowBigWidth = this.windowWidth;
                int windowBigHeight = windowBigWidth * 9 / 16;
                LinearLayout.LayoutParams bigParams =
                        new LinearLayout.LayoutParams(windowBigWidth, windowBigHeight);
                bigImage.setLayoutParams(bigParams);

                loadImage(bigImage, big_image, imagedic, imagename);

                ItemView = convertView;

                break;
            case mTypeLeftOneRightTwo:  //左一右二
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
                }
                TextView oneRightTwoTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView oneRightTwoTime = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView bigImage1 = ViewHolder.get(convertView, R.id.bigimage);
                ImageView smallImage1 = ViewHolder.get(convertView, R.id.small1);
                ImageView smallImage2 = ViewHolder.get(convertView, R.id.small2);

                oneRightTwoTitle.setText(infotitle);
                if (isread) {
                    oneRightTwoTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    oneRightTwoTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                oneRightTwoTime.setText(time);
                // The large image takes two thirds of the width left after a 9.5 dp gap, at 4:3,
                // and each small image is half of that. At 1080 px and density 3: (1080 - 28.5) *
                // 2 / 3 = 701 px, height 525, small images 350 by 262.
                int imagewidth = (int) ((this.windowWidth - 9.5 * density) * 2 / 3);
                int imageheight = imagewidth * 3 / 4;
                int smallwidth = imagewidth / 2;
                int smallheight = imageheight / 2;
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(imagewidth, imageheight);
                LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(smallwidth, smallheight);
                bigImage1.setLayoutParams(Params);
                smallImage1.setLayoutParams(smallParams);
                smallImage2.setLayoutParams(smallParams);

                loadImage(bigImage1, first_image, imagedic, imagename);
                loadImage(smallImage1, second_image, imagedic, imagename);
                loadImage(smallImage2, thrid_image, imagedic, imagename);

                ItemView = convertView;
                break;
            case mTypeLeftTwoRightOne: //左二右一
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
                }
                TextView TwoRightoneTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView TowRightoneTime = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView smallImage3 = ViewHolder.get(convertView, R.id.small1);
                ImageView smallImage4 = ViewHolder.get(convertView, R.id.small2);
                ImageView bigImage2 = ViewHolder.get(convertView, R.id.bigimage);

                TwoRightoneTitle.setText(infotitle);
                if (isread) {
                    TwoRightoneTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    TwoRightoneTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                TowRightoneTime.setText(time);

                // Same formula as the left-one-right-two case, so both mosaic layouts give their
                // images identical sizes.
                int imagewidth1 = (int) ((this.windowWidth - 9.5 * density) * 2 / 3);
                int imageheight1 = imagewidth1 * 3 / 4;
                int smallwidth1 = imagewidth1 / 2;
                int smallheight1 = imageheight1 / 2;

                LinearLayout.LayoutParams AParams = new LinearLayout.LayoutParams(imagewidth1, imageheight1);
                LinearLayout.LayoutParams smallParams1 = new LinearLayout.LayoutParams(smallwidth1, smallheight1);
                bigImage2.setLayoutParams(AParams);
                smallImage3.setLayoutParams(smallParams1);
                smallImage4.setLayoutParams(smallParams1);

                loadImage(bigImage2, first_image, imagedic, imagename);
                loadImage(smallImage3, second_image, imagedic, imagename);
                loadImage(smallImage4, thrid_image, imagedic, imagename);

                ItemView = convertView;
                break;
            // Reuses the left-picture layout and puts the comment count where the source normally
            // goes, for example "12评"; a count of zero or less leaves it blank.
            case mTypeComment: //标题-时间-评论数
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }
                TextView commentTitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView commentTime = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView commentNumber = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView commentImage = ViewHolder.get(convertView, R.id.infolist_item_image);

                infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, infotype_icon, commentTime);

                commentTitle.setText(infotitle);
                commentTime.setText(time);
                if (commentcount > 0) {
                    commentNumber.setText(commentcount + "评");
                } else {
                    commentNumber.setText("");
                }
                if (isread) {
                    commentTitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    commentTitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(commentImage, first_image, imagedic, imagename);
                ItemView = convertView;
                break;
            case mTypeBigVideo:  //大图视频
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
                }
                TextView vTitle = ViewHolder.get(convertView, R.id.infolist_item_first_text);
                JCVideoPlayerStandard videoPlayerStandard = ViewHolder.get(convertView, R.id.infolist_item_video);

                vTitle.setText(infotitle);
                // Binds the video URL in list mode with an empty title; the thumbnail is loaded
                // from the enlarged first image only when data saving is off.
                videoPlayerStandard.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                if (!issaveflowopen) {
                    ImageLoader.getInstance().displayImage(big_image, videoPlayerStandard.thumbImageView);
                }
                ItemView = convertView;
                break;
            case mTypeLeftVideo:  //小图视频
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
                }
                TextView litelvideotitle = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView litlevideotime = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView litlevideosource = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView litlevideoimage = ViewHolder.get(convertView, R.id.infolist_item_image);
                infotype_icon = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, infotype_icon, litlevideotime);

                litelvideotitle.setText(infotitle);
                litlevideotime.setText(time);
                litlevideosource.setText(source);
                if (isread) {
                    litelvideotitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    litelvideotitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(litlevideoimage, first_image, imagedic, imagename);
                ItemView = convertView;
                break;
            case mTypeLeftVoice: //语音频道
                // Voice rows always inflate a new view; the click listener below captures this
                // row's position and its icon and progress views, which playAudio then updates.
                final String audiourl = entity.getAudiourl();
                ItemView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, null);
                TextView voiceTitle = ViewHolder.get(ItemView, R.id.infolist_item_title);
                TextView voiceTime = ViewHolder.get(ItemView, R.id.infolist_item_time);

                ImageView leftImagevoice = ViewHolder.get(ItemView, R.id.infolist_item_image);
                TextView item_statevoice = ViewHolder.get(ItemView, R.id.item_state);
                LinearLayout state_l1voice = ViewHolder.get(ItemView, R.id.state_l1);
                RelativeLayout item_relative1 = ViewHolder.get(ItemView, R.id.item_relative1);
                RelativeLayout rl_iv_audio = ViewHolder.get(ItemView, R.id.rl_iv_audio);
                final ImageView iv_audio = ViewHolder.get(ItemView, R.id.iv_audio);
                audioTime = entity.getAudiotime();
                final TextView longTime = ViewHolder.get(ItemView, R.id.audio_longtime);
                longTime.setText(audioTime);

                rl_iv_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks connectivity before touching the player; offline, only a toast is
                        // shown and playback state is left unchanged.
                        if (NetStateUtil.NetworkIsAvailable(activity)) {//先判断网络是否可用
                            playAudio(audiourl, thisposition, iv_audio, longTime);
                        } else {
                            MyToast.getInstance().showToast("当前网络不给力", activity);
                        }
                    }
                });
                // isVideoShow marks the row whose audio was last prepared. While it plays,
                // stopTimer followed by runTime rebinds the one-second tick to this freshly
                // inflated progress view, because runTime only builds a task when none exists.
                // When paused or stopped, the row shows the initial icon and a frozen
                // elapsed/total text; every other voice row shows the playing icon.
                if (entity.isVideoShow) {
                    if (player.isPlaying()) {
                        iv_audio.setImageResource(R.drawable.audio_state_stop);
                        stopTimer();
                        runTime(longTime);
                    } else {
                        iv_audio.setImageResource(R.drawable.audio_state_initial);
                        // Reads the field this.time, because the local time in getView holds the
                        // formatted date.
                        String audiotime = getAudioTime(num, this.time);
                        longTime.setText(audiotime);
                        stopTimer();
                    }
                } else {
                    iv_audio.setImageResource(R.drawable.audio_state_playing);
                }
                voiceTitle.setText(infotitle);
                voiceTime.setText(time);
                loadImage(leftImagevoice, first_image, imagedic, imagename);
                break;

            default:
                ItemView = convertView;
                break;
        }
        return ItemView;
    }

    /**
     * The placeholder is set first so a reused ImageView does not keep the previous row's picture
     * while loading. With data saving on, the loader gets an empty URL instead of imageUrl, and
     * the listener replaces the placeholder only when a bitmap actually arrived.
     */
    private void loadImage(ImageView imageView, String imageUrl, String imagedic, String imagename) {
        imageView.setImageDrawable(activity.getResources().
                getDrawable(R.drawable.general_default_imagebg16_9));
        ImageLoadUtil.loadNetImage(issaveflowopen ? "" : imageUrl, imageView, new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String
                                                          imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    }
                });
    }


    /**
     * 根据信息的类型设置左下角icon
     *
     * @param infotype 信息类型
     * @param poitype  地图类型
     * @param icon     类型图标
     * @param textView 时间控件
     */
    private void setInfotypePic(String infotype, String poitype, ImageView icon, TextView textView) {
        // Every branch sets both the icon and the time view's visibility, because rows are
        // recycled and would otherwise keep the previous item's state. Info types 5 to 9 show an
        // icon in place of the time; any other value, including null, shows the time.
        if ("5".equals(infotype)) {//类型为链接
            icon.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            icon.setBackgroundResource(R.drawable.info_link_icon);
        } else if ("6".equals(infotype)) {//类型为视频
            icon.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            icon.setBackgroundResource(R.drawable.info_video_icon);
        } else if ("7".equals(infotype)) {//类型为地图
            // poitype is consulted only for map items: "3" selects the street-view icon and any
            // other value the plain map icon.
            if ("3".equals(poitype)) {//地图类型为街景
                icon.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.info_lbsstreet_icon);
            } else {//地图类型为普通图或卫星图
                icon.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.info_lbsmap_icon);
            }
        } else if ("8".equals(infotype) || "9".equals(infotype)) {//类型为专题
            icon.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            icon.setBackgroundResource(R.drawable.info_topic_icon);
        } else {//类型为普通
            icon.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the real display metrics; a 480 dpi screen gives density 480 / 160 = 3.0, and
     * widthPixels becomes the base for all row image sizes.
     */
    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = (double) dm.densityDpi / 160;
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }

    /**
     * Three paths: the first use of the static player creates and prepares it; a tap on a
     * different row releases the old player and prepares a new one; a tap on the same row toggles
     * pause and resume by playstate. curPlaypos is updated at the end unless setDataSource failed.
     */
    private void playAudio(String url, final int position, final ImageView iv_audio, final TextView longtime) {
        Uri myUri = Uri.parse(url);
        if (player == null) {
            player = new MediaPlayer();
            try {
                // If the source cannot be set, the player is released and nulled, so the next tap
                // starts from the creation path again; the early return leaves curPlaypos
                // unchanged.
                player.setDataSource(activity, myUri);
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player = null;
                return;
            }
            // prepareAsync returns at once and the listeners registered next do the work, so
            // curPlaypos below is assigned before preparation has finished.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    // getDuration is in milliseconds; 185400 ms becomes 185 seconds after integer
                    // division.
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    //重置播放进度
                    num = 0;
                    runTime(longtime);
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    // Guards against the list having shrunk or been replaced while the audio was
                    // preparing.
                    if (position < internetlist.size()) {
                        internetlist.get(position).isVideoShow = true;
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // reset keeps the player instance, so it stays non-null; with curPlaypos set
                    // to -1, the next tap on any row takes the different-row path and builds a new
                    // player.
                    player.reset();
                    playstate = 0;
                    curPlaypos = -1;
                    for (InfoListEntity entity : internetlist) {
                        entity.isVideoShow = false;
                    }

                    num = 0;
                    // Redrawing makes every voice row fall back to the playing icon, since all
                    // isVideoShow flags were just cleared.
                    notifyDataSetChanged();
                    MyToast.getInstance().showToast("音频播放失败", activity);
                    return false;
                }
            });
        } else {
            // Stopping the timer here keeps the old row's progress view from being updated by
            // ticks that now read the new player.
            if (position != curPlaypos) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                stopTimer();
                player = new MediaPlayer();
                try {
                    player.setDataSource(activity, myUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    player.release();
                    player = null;
                    return;
                }
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                        time = player.getDuration() / 1000;
                        playstate = 1;
                        // Unlike the first-use path, this listener does not call runTime itself:
                        // notifyDataSetChanged rebuilds the rows, and getView, seeing isVideoShow
                        // set and the player playing, starts the tick bound to the new row's
                        // progress view.
                        for (InfoListEntity entity : internetlist) {
                            entity.isVideoShow = false;
                        }
                        if (position < internetlist.size()) {
                            internetlist.get(position).isVideoShow = true;
                        }
                        num = 0;
                        notifyDataSetChanged();
                    }
                });
                // Same reset as the first-use handler, but without the failure toast.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        player.reset();
                        playstate = 0;
                        curPlaypos = -1;
                        for (InfoListEntity entity : internetlist) {
                            entity.isVideoShow = false;
                        }
                        num = 0;
                        notifyDataSetChanged();
                        return false;
                    }
                });
            } else {
                // Same-row tap: pauses and stops the tick when playing, otherwise starts the
                // player and restarts the tick on this row's progress view.
                if (playstate == 1) {
                    player.pause();
                    playstate = 2;
                    iv_audio.setImageResource(R.drawable.audio_state_initial);
                    stopTimer();
                } else {
                    player.start();
                    playstate = 1;
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    runTime(longtime);
                }
            }
        }
        curPlaypos = position;
    }

    //返回时间字符串
    public String getTimeStr(int time) {
        // Formats a count of seconds as minutes and seconds with at least two digits each: 125
        // gives "02:05"; minutes are not capped, so 6000 gives "100:00".
        String min = String.valueOf(time / 60);
        String sec = String.valueOf(time % 60);
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }

        return min + ":" + sec;
    }

    //返回时间字符串
    private String getAudioTime(int num, int time) {
        // Formats elapsed and total seconds as two mm:ss values joined by a slash; num 65 and time
        // 200 give "01:05/03:20".
        String min = String.valueOf(num / 60);
        String sec = String.valueOf(num % 60);
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        String time_min = String.valueOf(time / 60);
        String time_sec = String.valueOf(time % 60);
        if (time_min.length() == 1) {
            time_min = "0" + time_min;
        }
        if (time_sec.length() == 1) {
            time_sec = "0" + time_sec;
        }
        return min + ":" + sec + "/" + time_min +
                ":" + time_sec;
    }

    /**
     * Builds at most one timer and one task; while a task exists, further calls do nothing, so the
     * tick keeps writing to the TextView it was first given until stopTimer runs.
     */
    public void runTime(final TextView textView) {

        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    //音频播放时每秒刷新进度
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without a player, num keeps its last value, so the text stays
                            // frozen.
                            if (player != null) {
                                num = player.getCurrentPosition() / 1000;
                            }
                            String str = getAudioTime(num, time);
                            //播放中且未超过总时长时显示进度，否则结束播放状态
                            if (num <= time && (player == null || player.isPlaying())) {
                                textView.setText(str);
                            } else {
                                // Clears every row's flag, stops the tick and returns to idle,
                                // then redraws so voice rows show the playing icon; curPlaypos is
                                // kept, so the next tap on the same row goes to the toggle path
                                // and calls start.
                                for (InfoListEntity entity : internetlist) {
                                    entity.isVideoShow = false;
                                }
                                stopTimer();
                                num = 0;
                                playstate = 0;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            // First run immediately, then every 1000 ms on the Timer's background thread, which is
            // why each tick posts its work through runOnUiThread before touching views or the
            // list.
            timer.schedule(task, 0, 1000);
        }
    }

    //暂停播放音频
    public void stopAudio() {
        // Pauses for callers outside the list; isVideoShow stays set, so on the next redraw the
        // row shows the initial icon and frozen elapsed/total progress, and a tap on it resumes
        // through the toggle path.
        if (player != null && player.isPlaying()) {
            player.pause();
            playstate = 2;
            stopTimer();
        }
    }

    /**
     * Can be called repeatedly; each call discards the current timer and task so runTime can build
     * new ones bound to a new view.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }



}
