/*
 * Supplies grid cells for a list of column entries, each showing the entry's resource name and a
 * small network image loaded through XImageUtil. A cell is inflated from column_level_grid_item
 * only when no recycled view is passed, and its child views are looked up through ViewHolder.get.
 * The list is kept by reference, so a caller that changes it in place must then call
 * notifyDataSetChanged.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

import org.xutils.common.Callback;

public class ColumnLevelAdapter extends BaseAdapter{

    private Activity activity;
    private List<ColumnEntity> arrayList;

    public ColumnLevelAdapter(Activity activity, List<ColumnEntity> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ColumnEntity classifyEntity = arrayList.get(position);
        if(view==null){
            // A null parent means the item root's layout params are not resolved against the grid.
            view= LayoutInflater.from(activity).inflate(R.layout.column_level_grid_item, null);
        }
        TextView itemName = ViewHolder.get(view, R.id.item_name);
        final ImageView item_img =ViewHolder.get(view, R.id.item_img);
        itemName.setText(classifyEntity.getResourceName());
        // An image is set only in onSuccess and only for a non-null drawable, which is first
        // converted to a bitmap. On error or cancel nothing is set, so the view keeps the image it
        // already had.
        XImageUtil.loadNetImage_little(classifyEntity.getCateimgUrl(), item_img,new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                if(drawable!=null) {
                    item_img.setImageBitmap(XImageUtil.drawableToBitmap(drawable));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        return view;
    }
}
