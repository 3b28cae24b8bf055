/*
 * Shows one vlayout row that holds a swipeable carousel of cards, a row of dot indicators under it
 * and a "more" button. setCards stores the list and asks for a rebind. onBindViewHolder then runs
 * refreshBanner, which rebuilds the dots and hands the list to the banner. The banner creates one
 * CardBannerItem per page to fill in the images and text. The indicator list lives on the adapter
 * and is shared by refreshBanner, which refills it, and the page listener, which reads it. Taps go
 * out through OnCardActionListener: the more button after a fast-double-click check, and card
 * backgrounds only when a listener is set.
 */
package com.eldero.android.product.component.mine.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.mine.MineCard;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.BannerHolder;

import java.util.ArrayList;
import java.util.List;

public class MineCardAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * setCards stores the caller's list object itself, so later changes the caller makes to it
     * show up on the next bind; refreshBanner calls cards.size(), so the field must not be null.
     */
    private List<MineCard> cards = new ArrayList<>();
    private OnCardActionListener listener;
    // 指示器
    private ArrayList<ImageView> indicators = new ArrayList<>();

    /**
     * Must be called before the more button can be tapped, because onMoreClick calls the listener
     * with no null check.
     */
    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter has only one item, so this rebinds that row, which runs refreshBanner and
     * rebuilds both the dots and the pages for the new list.
     */
    public void setCards(List<MineCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_card_item, parent, false);
        return new CardHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardHolder cardHolder = (CardHolder) holder;
        cardHolder.refreshBanner();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one row: the cards are pages inside the banner, not RecyclerView items.
        return 1;
    }

    class CardHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_card)
        MZBannerView banner;
        @BindView(R.id.card_indicator_container)
        LinearLayout indicatorLl;
        @BindView(R.id.more_arraw_iv)
        TextView more_arraw_iv;
        private boolean pageListenerAdded;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // 屏幕适配处理，高度为屏幕宽度减去左右间距后的三分之一
            int bannerHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 3;
            // With a 1080 px wide screen at density 3, 45 dp is 135 px, so the banner is (1080 −
            // 135) / 3 = 315 px tall.
            banner.getLayoutParams().height = bannerHeight;
            // The banner's own indicator is hidden because refreshBanner draws its own dots into
            // indicatorLl.
            banner.setIndicatorVisible(false);
            // The auto-scroll interval reuses AppConfig.splashDelayMillis rather than a value of
            // its own.
            banner.setDelayedTime(AppConfig.splashDelayMillis);
            banner.setPagePadding(0, DensityUtils.dp2px(30.0F));
            more_arraw_iv.setOnClickListener(view -> onMoreClick(view));
        }

        /**
         * A tap that counts as a fast double click is dropped, so a quick second tap does not fire
         * onMoreClick twice.
         */
        private void onMoreClick(View view) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            listener.onMoreClick();
        }

        /**
         * Removing the old dot views and clearing the list before adding new ones keeps indicators
         * index-aligned with cards, which is what lets onPageSelected match a page position to a
         * dot. With three cards it makes three dots, the first selected and the other two normal.
         * With an empty list it makes no dots and the banner gets no pages.
         */
        public void refreshBanner() {
            indicatorLl.removeAllViews();
            indicators.clear();
            for (int i = 0; i < cards.size(); i++) {
                ImageView view = new ImageView(banner.getContext());
                // The padding is in raw pixels (6 px on each side), not dp, so the dot spacing
                // changes with screen density.
                view.setPadding(6, 0, 6, 0);
                if (i == 0) {
                    view.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    view.setImageResource(R.drawable.mine_card_indicator_normal);
                }
                indicators.add(view);
                indicatorLl.addView(view);
            }
            // The banner gets a factory instead of a single view holder, so each page gets its own
            // CardBannerItem with its own cached views.
            banner.setPages(cards, this::createBannerItem);
            banner.start();
            // refreshBanner runs on every bind. This flag attaches the page listener only once per
            // holder; without it, each rebind would add another listener that repaints the same
            // dots.
            if (!pageListenerAdded) {
            pageListenerAdded = true;
            banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Only the dot whose index equals the selected position is marked. If the
                    // position is at or beyond the number of dots, every dot is drawn as normal.
                    for (int i = 0; i < indicators.size(); i++) {
                        if (i == position) {
                            indicators.get(i).setImageResource(R.drawable.mine_card_indicator_selected);
                        } else {
                            indicators.get(i).setImageResource(R.drawable.mine_card_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            }
        }

        private CardBannerItem createBannerItem() {
            return new CardBannerItem();
        }
    }

    /**
     * Each page gets one instance. createView looks up the child views once and keeps them in
     * fields, then onBind fills those fields. Because the type parameter is Object, onBind casts
     * each item to MineCard.
     */
    class CardBannerItem implements BannerHolder<Object> {

        private ImageView bgIv;
        private ImageView icIv;
        private TextView deptTv;
        private TextView nameTv;
        private TextView actsTv;
        private TextView releTv;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.mine_card_image_item, null);
            bgIv = view.findViewById(R.id.img_card_bg);
            icIv = view.findViewById(R.id.img_card_ic);
            deptTv = view.findViewById(R.id.txt_card_dept);
            nameTv = view.findViewById(R.id.txt_card_name);
            actsTv = view.findViewById(R.id.txt_card_acts);
            releTv = view.findViewById(R.id.txt_card_isrele);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            MineCard card = (MineCard) data;
            // The click reports the page position captured at bind time, not any later position.
            bgIv.setOnClickListener(view1 -> onItemClick(position, view1));
            // Center crop runs first and the 20 px corner rounding second. Because of the RESOURCE
            // strategy, the disk cache stores the transformed image, not the original download.
            RequestOptions bgOptions = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // A non-blank extra value is loaded by Glide as the background source. Otherwise the
            // card's bundled bgResId is used. The icon below follows the same rule with remark and
            // iconResId.
            if (InputValidator.isBlank(card.getExtra())) {
                Glide.with(context).load(card.getBgResId()).apply(bgOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(bgIv);
            } else {
                Glide.with(context).load(card.getExtra()).apply(bgOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(bgIv);
            }
            RequestOptions iconOptions = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.drawable.lightapp_placeholder_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (InputValidator.isBlank(card.getRemark())) {
                Glide.with(context).load(card.getIconResId()).apply(iconOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(icIv);
            } else {
                Glide.with(context).load(card.getRemark()).apply(iconOptions).transition(new DrawableTransitionOptions().crossFade(400)).into(icIv);
            }
            deptTv.setText(card.getOrgName());
            nameTv.setText(card.getCardName());
            // Each sub-item gets a leading "." and three trailing spaces. For ["A","B"] this
            // builds ".A   .B   ", which trim turns into ".A   .B". The loop needs getSubItems()
            // to be non-null.
            String acts = "";
            for (String act : card.getSubItems()) {
                acts = acts + "." + act + "   ";
            }
            actsTv.setText(acts.trim());
            // The status label depends only on isEnabled: "已关联" when true and "未关联" when false.
            if (card.isEnabled()) {
                releTv.setText("已关联");
            } else {
                releTv.setText("未关联");
            }

        }

        private void onItemClick(int pos, View v) {
            if (listener != null) {
                listener.onItemClick(pos);
            }
        }
    }

    /**
     * The adapter calls onMoreClick without a null check and onItemClick only when a listener is
     * set.
     */
    public interface OnCardActionListener {

        void onMoreClick();

        void onItemClick(int pos);

    }

}
