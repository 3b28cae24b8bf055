/*
 * Feeds light app items to a vlayout DelegateAdapter section as either a two-column or a
 * four-column grid. The layoutType string given at construction fixes one view type for every
 * position, and that type picks both the inflated layout and the holder class. Both holders fill
 * in a title and an icon. The two-column holder also shows or hides its divider lines from the
 * item's position and the total count. Row taps are passed to the listener with the item and its
 * position.
 */
package com.eldero.android.product.component.lightapp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

public class LightAppAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * setItems replaces this with the caller's list reference, so later changes to that list show
     * up in the adapter.
     */
    protected List<LightAppItem> items = new ArrayList<>();
    protected LayoutHelper layoutHelper;
    protected LightAppAdapter.OnItemClickListener itemClickListener = null;
    /**
     * The view type values must stay in step across createHolderForView and getLayoutIdForType.
     */
    private final int typeTwoGrid = 0;
    private final int typeFourGrid = 1;
    private String layoutType;

    public LightAppAdapter(LayoutHelper layoutHelper, String layoutType) {
        this.layoutHelper = layoutHelper;
        this.layoutType = layoutType;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Always redraws the whole section, because no finer change notification is sent.
     */
    public void setItems(List<LightAppItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, which vlayout uses to arrange this adapter's
        // section.
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutIdForType(viewType), parent, false);
        return createHolderForView(v, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TwoGridHolder) {
            ((TwoGridHolder) holder).bind(items.get(position), position);
        }else if (holder instanceof FourGridHolder) {
            ((FourGridHolder) holder).bind(items.get(position), position);
        }
        // The click handler holds the position from bind time, so the item it reports comes from
        // that index.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    private void dispatchItemClick(int position, View v) {
        // Nothing happens when no listener is set or the list is empty.
        if (this.itemClickListener != null && items.size() > 0) {
            itemClickListener.onItemClick(items.get(position), position);
        }
    }

    /**
     * Any view type other than 0 or 1 falls back to the two-column holder, matching the layout
     * fallback.
     */
    public RecyclerView.ViewHolder createHolderForView(View v, int viewType) {

        if (viewType == typeTwoGrid) {//两列
            return new LightAppAdapter.TwoGridHolder(v);
        } else if (viewType == typeFourGrid) {//四列
            return new LightAppAdapter.FourGridHolder(v);
        } else {
            return new LightAppAdapter.TwoGridHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // "1" gives two columns, "2" gives four, and any other value, null included, gives two
        // columns. The result is the same for every position.
        if ("1".equals(layoutType)) {
            return typeTwoGrid;
        } else if ("2".equals(layoutType)) {
            return typeFourGrid;
        } else {
            return typeTwoGrid;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getLayoutIdForType(int viewType) {
        if (viewType == typeTwoGrid) {
            return R.layout.lightapp_two_item;
        } else if (viewType == typeFourGrid) {
            return R.layout.lightapp_four_item;
        } else {
            return R.layout.lightapp_two_item;
        }
    }

    /**
     * Receives the item and its adapter position for a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(LightAppItem item, int position);
    }

    /**
     * 两列布局
     */
    class TwoGridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lightapp_item_image)
        ImageView mImageView;
        @BindView(R.id.lightapp_item_title)
        TextView titleTv;
        @BindView(R.id.top_line)
        View topLine;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.right_line)
        View rightLine;


        public TwoGridHolder(View v) {
            super(v);
            //绑定控件
            ButterKnife.bind(this, v);
        }

        public void bind(LightAppItem f, int position) {
            titleTv.setText(f.getTitle());

            String imageUrl = f.getIconUrl();
            // A new loader is made on each bind. The placeholder icon is shown while loading and
            // also when loading fails.
            ImageLoader2 imageLoader2 = new ImageLoader2();
            imageLoader2.load(imageUrl).into(mImageView)
                    .placeholder(R.drawable.lightapp_placeholder_icon)
                    .error(R.drawable.lightapp_placeholder_icon)
                    .circle(false).show();

            //最上面 横线
            if (position == 0) {
                // Only the first row (positions 0 and 1) gets a top line. Position 0 is indented
                // 12dp on the left and position 1 on the right, so the line stops short of the
                // outer edges.
                topLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLine.getLayoutParams();
                params.setMargins(DensityUtils.dp2px(12), 0, 0, 0);
            } else if (position == 1) {
                topLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLine.getLayoutParams();
                params.setMargins(0, 0, DensityUtils.dp2px(12), 0);
            } else {
                topLine.setVisibility(View.GONE);
            }

            //最下面横线
            if (getItemCount() % 2 == 0) {
                // This hides the bottom line on the last row. With 6 items, positions 4 and 5 hide
                // it; with 5 items, only position 4 does, and position 3 keeps its line.
                if (position >= getItemCount() - 2) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == getItemCount() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }

            //右边竖线
            if (position % 2 == 0) {
                // Even positions are the left column: they show the vertical divider, and their
                // bottom line is indented 12dp on the left. Odd positions hide the divider and
                // indent the bottom line on the right.
                rightLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
                params.setMargins(DensityUtils.dp2px(12), 0, 0, 0);
            } else {
                rightLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
                params.setMargins(0, 0, DensityUtils.dp2px(12), 0);
            }

        }
    }

    /**
     * 四列布局
     */
    class FourGridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lightapp_item_image)
        ImageView mImageView;
        @BindView(R.id.lightapp_item_title)
        TextView titleTv;


        public FourGridHolder(View v) {
            super(v);
            //绑定控件
            ButterKnife.bind(this, v);
        }

        /**
         * The four-column holder sets only the title and icon and draws no divider lines.
         */
        public void bind(LightAppItem f, int position) {
            titleTv.setText(f.getTitle());

            String imageUrl = f.getIconUrl();
            ImageLoader2 imageLoader2 = new ImageLoader2();
            imageLoader2.load(imageUrl).into(mImageView)
                    .placeholder(R.drawable.lightapp_placeholder_icon)
                    .error(R.drawable.lightapp_placeholder_icon)
                    .circle(false).show();

        }
    }

}
