/*
 * Fills a list-style view with one row per card. Each row shows a background, icon, organisation,
 * name, sub-item line and status label, using the same rules as the carousel pages. The
 * constructor keeps the given list by reference. getView reuses recycled rows through a ViewHolder
 * stored in the view tag, so view lookups and the height change run only when a row is first
 * inflated.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.MineCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包列表加载适配器
 */
public class MineCardListAdapter extends BaseAdapter {

    /**
     * The constructor always overwrites this initial list, so passing null there makes getCount
     * fail.
     */
    private List<MineCard> cards = new ArrayList<>();
    /**
     * The activity is the context for inflating rows and the lifecycle that Glide ties image loads
     * to.
     */
    private Activity activity;

    public MineCardListAdapter(Activity activity, List<MineCard> cardList) {
        this.activity = activity;
        this.cards = cardList;

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // 获取数据
        MineCard map = cards.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // convertView加载自定义布局
            convertView = LayoutInflater.from(activity).inflate(R.layout.mine_card_ac_item, parent, false);
            holder.bgIv = convertView.findViewById(R.id.img_card_bg);
            holder.icIv = convertView.findViewById(R.id.img_card_ic);
            holder.deptTv = convertView.findViewById(R.id.txt_card_dept);
            holder.nameTv = convertView.findViewById(R.id.txt_card_name);
            holder.actsTv = convertView.findViewById(R.id.txt_card_acts);
            holder.releTv = convertView.findViewById(R.id.txt_card_isrele);
            // 屏幕适配处理，高度为屏幕宽度的三分之一
            int bannerHeight = ScreenUtils.getScreenWidth() / 3;
            // Inflating with the parent but without attaching supplies the layout params changed
            // here. Rows are screen width / 3 tall, so a 1080 px screen gives 360 px.
            convertView.getLayoutParams().height = bannerHeight;
            // The holder is stored in the tag so a recycled convertView can skip every
            // findViewById.
            convertView.setTag(holder);
        } else {
            // 缓存机制，不做多次加载
            holder = (ViewHolder) convertView.getTag();
        }
        // Every image and text is set again on each call, recycled or not, so a reused row never
        // keeps the previous card's content.
        RequestOptions bgOptions = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.drawable.general_default_imagebg2_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // A non-blank extra value is loaded as the background, otherwise the bundled bgResId. The
        // icon uses remark and iconResId the same way.
        if (InputValidator.isBlank(map.getExtra())) {
            Glide.with(activity).load(map.getBgResId()).apply(bgOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.bgIv);
        } else {
            Glide.with(activity).load(map.getExtra()).apply(bgOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.bgIv);
        }
        RequestOptions iconOptions = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.drawable.lightapp_placeholder_icon)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (InputValidator.isBlank(map.getRemark())) {
            Glide.with(activity).load(map.getIconResId()).apply(iconOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.icIv);
        } else {
            Glide.with(activity).load(map.getRemark()).apply(iconOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.icIv);
        }
        holder.deptTv.setText(map.getOrgName());
        holder.nameTv.setText(map.getCardName());
        // The same format as the carousel: ["A","B"] becomes ".A   .B" after trim.
        String acts = "";
        for (String act : map.getSubItems()) {
            acts = acts + "." + act + "   ";
        }
        holder.actsTv.setText(acts.trim());
        if (map.isEnabled()) {
            holder.releTv.setText("已关联");
        } else {
            holder.releTv.setText("未关联");
        }

        return convertView;
    }

    /**
     * Holds the six child views of a row so that recycled rows can refill them directly.
     */
    private class ViewHolder {

        private ImageView bgIv;
        private ImageView icIv;
        private TextView deptTv;
        private TextView nameTv;
        private TextView actsTv;
        private TextView releTv;

    }

}
