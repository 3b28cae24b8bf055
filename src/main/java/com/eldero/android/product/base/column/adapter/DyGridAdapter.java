/*
 * Renders title-only cells with a delete icon for a draggable dynamic grid of column entries. The
 * first two positions are fixed: they never show the delete icon and their title is disabled.
 * Other cells show the icon only while the attached DynamicGridView is in edit mode. A tap on the
 * icon passes the cell's position to the registered onBackRemovePositionListener, which decides
 * what to do with it.
 */
package com.eldero.android.product.base.column.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.dynamicgrid.BaseDynamicGridAdapter;
import com.eldero.android.product.view.dynamicgrid.DynamicGridView;

import java.util.List;

public class DyGridAdapter extends BaseDynamicGridAdapter {

    private DynamicGridView curDynamicGridView;
    private onBackRemovePositionListener monBackRemovePositionListener;
    public DyGridAdapter(Context context, List<ColumnEntity> items, int columnCount,DynamicGridView curDynamicGridView) {
        super(context, items, columnCount);
        this.curDynamicGridView = curDynamicGridView;
    }
    public void setOnBackRemovePositionListener(onBackRemovePositionListener monBackRemovePositionListener){
        this.monBackRemovePositionListener = monBackRemovePositionListener;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inner ViewHolder is stored as the view's tag, so the two findViewById lookups run
        // once per inflated view, not once per bind.
        ViewHolder viewHolder =null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ColumnEntity columnEntity = getItem(position);
        viewHolder.tv_name.setText(columnEntity.getResourceName());
        // Positions 0 and 1 are locked. With five items, for example, only positions 2, 3 and 4
        // can show a delete icon.
        if(position == 0 || position == 1){
            viewHolder.img_delete.setVisibility(View.GONE);
            viewHolder.tv_name.setEnabled(false);
        }else{
            // If no grid view was given, icon visibility is not touched for these positions.
            if(curDynamicGridView !=null){
                if(curDynamicGridView.isEditMode()){
                    viewHolder.img_delete.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.img_delete.setVisibility(View.GONE);
                }
            }
            viewHolder.tv_name.setEnabled(true);
        }
        // A new listener is set on each bind so it captures the current position. It calls the
        // listener without a null check, so setOnBackRemovePositionListener must be called before
        // an icon can be tapped.
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monBackRemovePositionListener.onBackRemovePosition(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        private ImageView img_delete;
        private TextView tv_name;
    }

    /**
     * Receives the adapter position of the cell whose delete icon was tapped.
     */
    public interface onBackRemovePositionListener{
        void onBackRemovePosition(int removePosition);
    }

}
