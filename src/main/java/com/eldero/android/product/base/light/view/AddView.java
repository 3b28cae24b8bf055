/*
 * Builds one section view for a parent column: a titled grid of the child columns stored under
 * that column's resource id, with taps routed to a web view or a native screen. LifeAddGradView
 * does all the work in one call and returns an inflated view with no parent, which the caller must
 * add to its own layout. The grid's adapter and its click listener share the same filtered list,
 * so a grid position indexes straight into it.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class AddView {
    private Activity activity;
    /**
     * Overwritten on every LifeAddGradView call with the rows for the latest parent id.
     */
    private List<ColumnEntity> columnEntityList = new ArrayList<>();

    public AddView(Activity activity) {
        this.activity = activity;
    }

    public View LifeAddGradView (ColumnEntity entity){
        // The view is inflated with a null root, so the layout params on the root of
        // light_grade_view are not applied until the caller attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        TextView textView = (TextView) view.findViewById(R.id.class_title);
        String fathCode = entity.getResourceId();
        String title = entity.getResourceName();
        textView.setText(title);

        final ArrayList<ColumnEntity> moreEntities = new ArrayList<>();
        ColumnBlf myColumnBlf = new ColumnBlf(activity);
        columnEntityList = myColumnBlf.getFatherColInfo(fathCode);
        // Only rows whose parid equals the parent's resource id are kept, although the rows were
        // fetched by that same id; any other rows returned by getFatherColInfo are dropped.
        for (int i = 0; i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(fathCode)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }

        // CanCliclk is a static field in BaseConfig, so this affects every reader of it, not just
        // this view, and it is set again each time a section is built.
        BaseConfig.CanCliclk = true;

        MyGridView applyGridView = (MyGridView) view.findViewById(R.id.apply_grid_view);

        LightApplyMoreAdapter applyMoreAdapter = new LightApplyMoreAdapter(moreEntities, activity);
        applyGridView.setAdapter(applyMoreAdapter);
        applyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rapid repeat taps are dropped before any entry is read.
                if(ScreenOperationUtil.isFastDoubleClick()){
                    return;
                }
                // Entries with no hudongType do nothing when tapped.
                if (TextUtils.isEmpty(moreEntities.get(position).getHudongType())) {
                    return;
                }
                // Type "1" opens the URL in a web view, without a title bar when isshowtopview is
                // "1" and with one otherwise. Type "2" opens WrapFragmentActivity with type 88 and
                // the entry name. Any other value falls back to the titled web view.
                if (moreEntities.get(position).getHudongType().equals("1")) {
                    if(moreEntities.get(position).getIsshowtopview().equals("1")) {
                        intent.setClass(activity, NoTitleWebview.class);
                    }else {
                        intent.setClass(activity, TitleWebview.class);
                    }
                    intent.putExtra("webviewurl", moreEntities.get(position).getHudongUrl());
                    intent.putExtra("cordovawebviewtitle", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                } else if(moreEntities.get(position).getHudongType().equals("2")){
                    Log.i("fpp123","原生轻应用");
                    intent.setClass(activity, WrapFragmentActivity.class);
                    intent.putExtra("type", 88);
                    intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                }else {
                    intent.setClass(activity, TitleWebview.class);
                    intent.putExtra("webviewurl", moreEntities.get(position).getHudongUrl());
                    intent.putExtra("cordovawebviewtitle", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }

}
