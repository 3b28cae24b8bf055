/*
 * Holds the data for one card on the mine screen and a fixed catalogue of such cards. Each
 * instance carries display text, an icon and a background drawable id, the labels of its sub-items
 * and the web page URL it opens. getCards builds the catalogue afresh on every call, and callers
 * that index into it rely on its order staying the same between calls.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.product.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so an instance can travel in an Intent or Bundle; String[] is serializable too, so
 * subItems goes with it.
 */
public class MineCard implements Serializable {
    /**
     * Every field starts at an empty value, so an instance made by the no-argument constructor has
     * no null strings or array.
     */
    private String id = "";
    private String orgName = "";
    private String cardName = "";
    private String cardNumber = "";
    private int iconResId = 0;
    private String remark = "";
    private int bgResId = 0;
    private String extra = "";
    private String[] subItems = new String[0];
    private String url = "";
    private boolean enabled = false;

    public MineCard() {
    }

    /**
     * Stores each argument as given, with no null checks and no copying: a null passed here
     * replaces the empty default, and the caller's subItems array is shared with this card.
     */
    public MineCard(String id, String orgName, String cardName, String cardNumber, int iconResId, String remark, int bgResId, String extra, String[] subItems, String url, boolean enabled) {
        this.id = id;
        this.orgName = orgName;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.iconResId = iconResId;
        this.remark = remark;
        this.bgResId = bgResId;
        this.extra = extra;
        this.subItems = subItems;
        this.url = url;
        this.enabled = enabled;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCardName() {
        return cardName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getRemark() {
        return remark;
    }

    public int getBgResId() {
        return bgResId;
    }

    public String getExtra() {
        return extra;
    }

    public String[] getSubItems() {
        return subItems;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Builds a new list of six cards in a fixed order. MineNewFragment hands one such list to its
     * card adapter and, on a click, calls this again and takes the card at the clicked position,
     * which only matches because both lists come out in the same order. Every card gets an empty
     * id, remark and extra, and enabled false.
     */
    public static List<MineCard> getCards() {
        List<MineCard> cards = new ArrayList<>();
        cards.clear();

        String[] gongjijing = new String[] {"缴存明细", "公积金提取"};
        cards.add(new MineCard("", "南京市住房公积金管理中心", "住房公积金", "888888888888888888", R.drawable.card_gongjijing, "", R.drawable.card_gongjijing_bg, "", gongjijing, "https://portal.example/gjtyzj/resources/lightapps/apps/accumulation_money/index.html",false));

        String[] shebao = new String[] {"社保查询"};
        cards.add(new MineCard("", "南京市人力资源和社会保障局", "社会保障卡", "888888888888888888", R.drawable.card_shebao, "", R.drawable.card_shebao_bg, "", shebao, "https://portal.example/gjtyzj/resources/lightapps/apps/social_security/index.html",false));

        String[] jiaotong = new String[] {"余额查询", "乘车记录"};
        cards.add(new MineCard("", "南京市公安局", "交通卡", "888888888888888888", R.drawable.card_transport, "", R.drawable.card_transport_bg, "", jiaotong, "https://www.baidu.com/", false));

        String[] jiashi = new String[] {"交通违法缴款", "自助移车"};
        cards.add(new MineCard("", "南京市公安局", "驾驶证", "888888888888888888", R.drawable.card_driver, "", R.drawable.card_driver_bg, "", jiashi, "http://isdapp.shandong.gov.cn/jmopen/webapp/html5/whgatcc/index.html", false));

        String[] hujzhao = new String[] {"出入境预约", "出入境办理进度查询"};
        cards.add(new MineCard("", "南京市公安局", "护照", "888888888888888888", R.drawable.card_passport, "", R.drawable.card_passport_bg, "", hujzhao, "https://www.baidu.com/", false));

        String[] jiehzheng = new String[] {"结婚登记预约", "领补婚姻证预约"};
        cards.add(new MineCard("", "南京市民政局", "结婚证", "888888888888888888", R.drawable.card_marry, "", R.drawable.card_marry_bg, "", jiehzheng, "https://www.baidu.com/", false));

        return cards;
    }
}
