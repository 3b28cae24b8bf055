/*
 * BaseAdapter for the user's subscription list. Each row shows the item's title and category
 * image, plus a top marker when topid is non-zero. setData keeps the caller's list by reference,
 * and getInfos returns that same list, so SubscribeMyListActivity can read rows by index and
 * remove one in place before calling notifyDataSetChanged.
 */
package com.eldero.android.product.component.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MyInfoAdapter extends BaseAdapter {

    private Context context;
    private List<SubscribeInfoBean> infos = new ArrayList<>();

    public MyInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SubscribeInfoBean> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public List<SubscribeInfoBean> getInfos() {
        return infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeInfoBean info = infos.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_infolist_item, parent, false);
        }
        TextView my_subscribe_top = ViewHolder.get(convertView, R.id.my_subscribe_top);
        TextView my_subscribe_title = ViewHolder.get(convertView, R.id.my_subscribe_title);
        ImageView my_subscribe_icon = ViewHolder.get(convertView, R.id.my_subscribe_icon);
        // Visibility is set on both branches because a recycled row may still show the marker from
        // a previous item.
        if (info.getTopid() != 0) {
            my_subscribe_top.setVisibility(View.VISIBLE);
        } else {
            my_subscribe_top.setVisibility(View.GONE);
        }
        my_subscribe_title.setText(info.getResourcename());
        // Every getView call starts image loading with a new ImageLoader2.
        new ImageLoader2().into(my_subscribe_icon).load(info.getCateimgurl()).show();
        return convertView;
    }

}
