/*
 * Binds a list of feedback entries to rows showing a poster name, a formatted time and the
 * feedback text, reusing recycled row views; callers swap in a new list through notifyDataChanged,
 * which redraws the list.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.application.model.entity.OpinionEntity;

import java.util.ArrayList;

public class OpinionAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
	public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
        this.activity = activity;
        this.list = list;
    }
    /**
     * Replaces the list reference rather than copying into it, so later changes to the caller's
     * list show after the next refresh.
     */
    public void notifyDataChanged(ArrayList<OpinionEntity> list) {
        this.list = list;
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
		// A recycled row is reused as is; only a null convertView inflates a new row.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, null);
        }
        TextView titleTxt = ViewHolder.get(convertView, R.id.opinionlist_item_title);
        TextView timeTxt = ViewHolder.get(convertView, R.id.opinionlist_item_time);
        TextView contentTxt = ViewHolder.get(convertView, R.id.opinionlist_item_content);
        OpinionEntity opinionEntity = list.get(position);
        String name = opinionEntity.getVc_userloginname();
        // A null or empty login name falls back to a fixed placeholder name.
        if(name == null || "".equals(name)){
        	name = "游客";
        }
        String timeString = opinionEntity.getVc_createtime();
        // The creation time is expected as a number in string form and parsed to a long before
        // formatting; a non-numeric string makes parseLong throw NumberFormatException, while null
        // or empty shows nothing.
        if(timeString != null && !"".equals(timeString)){
        	timeString = TimeConvertUtil.formatDate2(Long.parseLong(timeString));
        }else{
        	timeString = "";
        }
        titleTxt.setText(name);
        timeTxt.setText(timeString);
        // Two full-width spaces are prefixed to indent the first line of the feedback text.
        contentTxt.setText("　　" + opinionEntity.getVc_feedback());
        return convertView;
	}

}
