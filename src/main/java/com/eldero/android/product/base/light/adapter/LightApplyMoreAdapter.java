/*
 * Fills a grid with column entries, each shown as a name and an image loaded from its URL. The
 * list passed to the constructor or to notifyData is used as given, and positions double as item
 * ids. Cells are recycled through convertView, so getView sets the text, the visibility and the
 * image on every call to clear what the previous entry left.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LightApplyMoreAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ColumnEntity> list = new ArrayList<ColumnEntity>();
    private int windowWidth;

    public LightApplyMoreAdapter(ArrayList<ColumnEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        windowWidth = Complat_DensityUtils.getScreenW(activity);

    }

    /**
     * Swaps in the new list reference without copying and redraws. A null list would make getCount
     * throw, since it calls size.
     */
    public void notifyData(ArrayList<ColumnEntity> newlist) {
        list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ColumnEntity columnentity = list.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters are not resolved
            // against the grid.
            convertView = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_grid_adapter, null);
        }
        //初始化控件
        ImageView lightapply_img = (ImageView) convertView.findViewById(R.id.lightapply_img);
        TextView lightapply_txt = (TextView) convertView.findViewById(R.id.lightapply_txt);
        RelativeLayout lightapply = (RelativeLayout) convertView.findViewById(R.id.lightapply);
        lightapply_txt.setText(columnentity.getResourceName());

        // An entry with an empty name hides its cell with INVISIBLE, not GONE, so the cell keeps
        // its place in the grid.
        if (TextUtils.isEmpty(columnentity.getResourceName())) {
            lightapply.setVisibility(View.INVISIBLE);
        } else {
            lightapply.setVisibility(View.VISIBLE);
        }

        String url = columnentity.getCateimgUrl();
        if (!TextUtils.isEmpty(url)) {
            ImageLoadUtil.loadNetImage(columnentity.getCateimgUrl(), lightapply_img);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(lightapply_img);
            lightapply_img.setImageDrawable(null);
        }
        return convertView;
    }


}
