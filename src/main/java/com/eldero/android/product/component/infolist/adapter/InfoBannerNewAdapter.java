/*
 * Shows a single carousel row inside a vlayout DelegateAdapter, built from parallel lists of image
 * URLs and titles passed to setData. The styleType string given at construction picks the row
 * kind: "8" gives an MZBannerView with rounded Glide images and no indicator, and anything else
 * gives a youth Banner with titles. When the cached save-flow setting is on, every URL is swapped
 * for one local default drawable. Clicks from either style reach the BannerClickListener as the
 * page position.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.LogUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.BannerImageLoader;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：轮播广告adapter
 */

public class InfoBannerNewAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    //布局管控
    protected com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    /**
     * images and titles start empty and are replaced, not copied, by setData, so binding before
     * setData shows an empty carousel.
     */
    private List<String> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * One list shared by both holder kinds. It is cleared and refilled on each save-flow bind, so
     * after a bind it has one entry per current image URL.
     */
    private List<Integer> imageResIds = new ArrayList<>();


    //节省流量时，使用本地默认图
    private Boolean saveFlowOpen;
    /**
     * View type ids returned by getItemViewType(int) and switched on in onCreateViewHolder(ViewGroup, int).
     */
    private final int typeBanner = 0;
    private final int typeBannerMz = 1;
    private String styleType;

    public InfoBannerNewAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper,String styleType) {
        this.layoutHelper = layoutHelper;
        // Read once here, so a later change to the setting only takes effect in a new adapter
        // instance.
        saveFlowOpen = CacheStore.getInstance().getBoolean("issetting_saveflowopen", false);
        this.styleType = styleType;

    }

    public interface BannerClickListener {
        void OnBannerClick(int position);
    }

    private BannerClickListener listener;

    /**
     * May be left unset, because both click paths check for null before calling it.
     */
    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both lists are used as given and stay shared with the caller. notifyDataSetChanged rebinds
     * the single row with them.
     */
    public void setData(List<String> images, List<String> titles) {
        this.images = images;
        this.titles = titles;
        notifyDataSetChanged();
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        //赋值轮转图标题和图片的ImageLoader
        public void bindData(List<String> images, List<String> titles) {
            // With save-flow on, the URLs are never loaded. For three URLs, imageResIds becomes
            // three copies of general_default_imagebg2_1, which keeps the page count equal.
            if (!saveFlowOpen) {
                banner.setImages(images);
            } else {
                imageResIds.clear();
                for (int i = 0; i < images.size(); i++) {
                    imageResIds.add(R.drawable.general_default_imagebg2_1);
                }
                banner.setImages(imageResIds);
            }
            // Titles are passed in unchanged even in save-flow mode, and start() runs only after
            // images and titles are set.
            banner.setBannerTitles(titles);
            banner.start();
            banner.setOnBannerListener(this::onBannerItemClick);
        }

        /**
         * The position comes from the Banner callback and is forwarded as is. With a null listener
         * the click is dropped.
         */
        private void onBannerItemClick(int position) {
            if (listener != null) {
                listener.OnBannerClick(position);
            }

        }

        @BindView(R.id.item_banner)
        Banner banner;

        public BannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The height is half the screen width, e.g. 540 px on a 1080 px screen. Style, loader,
            // animation, auto play and the delay from AppConfig.splashDelayMillis are set once per
            // holder, not on each bind.
            int height = ScreenUtils.getScreenWidth() / 2;
            banner.getLayoutParams().height = height;
            banner.setBannerStyle(5);
            banner.setImageLoader(new BannerImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            //设置是否自动轮播

            banner.isAutoPlay(true);

            //设置轮播间隔时间

            banner.setDelayTime(AppConfig.splashDelayMillis);
            banner.setIndicatorGravity(7);
        }

    }

    /*
     * 描述：MZBannerView样式banner的Holder
     * */
    class BannerMzHolder extends RecyclerView.ViewHolder {

        //赋值轮转图标题和图片的ImageLoader
        public void bindData(List<String> images, List<String> titles) {
            //显示图片加载方式
            if (!saveFlowOpen) {
                //未开启省流量，显示网络图片
                banner.setPages(images, () -> createImageLoader());
            } else {
                //开启省流量，显示本地默认图
                imageResIds.clear();
                for (int i = 0; i < images.size(); i++) {
                    imageResIds.add(R.drawable.general_default_imagebg2_1);
                }
                LogUtils.d("=" + imageResIds.size());
                // Both factory methods return the same holder type, so Integer resource ids and
                // String URLs reach the same onBind, which checks the type.
                banner.setPages(imageResIds, () -> createImageLoaderAlt());
            }
            //开始轮播
            banner.start();
        }

        @BindView(R.id.item_banner)
        MZBannerView banner;

        public BannerMzHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The height is half of the screen width minus dp2px(60f). If that call gives 180 on a
            // 1080 px screen, the height is 450 px.
            int height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60f)) / 2;
            banner.getLayoutParams().height = height;
            //隐藏指示器
            banner.setIndicatorVisible(false);
        }

        private MzBannerImageHolder createImageLoader() {
            return new MzBannerImageHolder();
        }

        private MzBannerImageHolder createImageLoaderAlt() {
            return new MzBannerImageHolder();
        }

    }

    /*
     * 描述：MZBannerView的图片Holder，使用Glide加载图片
     * */
    class MzBannerImageHolder implements MZViewHolder<Object> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent. The ImageView is kept in a field because onBind runs
            // later and receives no view.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            // The listener is set again on each bind so that a reused holder reports its current
            // position.
            imageView.setOnClickListener(view -> onImageClick(position, view));
            // Center-crop is applied first, then 20 px rounded corners, with the default drawable
            // as placeholder. DiskCacheStrategy.RESOURCE caches only the transformed result on
            // disk.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Integer data comes from the save-flow path in BannerMzHolder. Any other data is cast
            // to String, so a page value of another type throws ClassCastException.
            if (data instanceof Integer) {
                Glide.with(context).load((Integer) data)
                        .apply(options)
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400))
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load((String) data)
                        .apply(options)
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400))
                        .into(imageView);
            }

        }

        private void onImageClick(int position, View view) {
            if (listener != null) {
                listener.OnBannerClick(position);
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the classic Banner, matching the default in
        // getItemViewType.
        if (viewType == typeBanner) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_banner, parent, false);
            return new BannerHolder(view);
        } else if (viewType == typeBannerMz) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_banner_mz, parent, false);
            return new BannerMzHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_banner, parent, false);
            return new BannerHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holders get the same lists, and the instanceof checks pick the matching bindData.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bindData(images, titles);
        } else if (holder instanceof BannerMzHolder) {
            ((BannerMzHolder) holder).bindData(images, titles);
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on styleType, never on position. "7" and any unrecognised
        // value both map to typeBanner.
        if ("7".equals(styleType)) {
            return typeBanner;
        } else if ("8".equals(styleType)) {
            return typeBannerMz;
        } else {
            return typeBanner;
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, because the carousel pages live inside that row rather than as adapter
        // items.
        return 1;
    }


}
