/*
 * Fills a shelf grid with one cell per entry of the caller's list. Each cell shows the entry's
 * name, a cover loaded from its image URL, a marker for entries whose type is "0", a marker for
 * entries flagged downloaded whose PDF exists on disk, and a progress ring for the one resource
 * being tracked. A caller pushes progress through updateItemData, which stores the resource id and
 * percentage in fields that both getView and updateItem read. The first such call rebuilds the
 * whole grid, and later calls repaint only the matching cell, and only while it is on screen.
 */
package com.eldero.android.product.base.reader.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.base.reader.view.ReaderTasksCompletedView;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 书架的适配器
 */
public class ReaderShelfAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<ReaderShelfEntity> shelfList = new ArrayList<ReaderShelfEntity>();
    private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();

    //首次更新进度时需刷新整个列表
    public static boolean isFirstA = true;

    /**
     * Last progress value passed to updateItemData; drawn only on the cell whose resource id
     * equals resourceid.
     */
    private int progressnum = 0;
    /**
     * Starts empty, so before any update only an entry whose resource id is also empty would
     * match.
     */
    private String resourceid = "";
    private int itemHeight;

    /**
     * Grid captured on each progress update; updateItem returns early while it is still null.
     */
    private GridView mGridview;

    /**
     * Keeps the caller's list itself, so later changes to it show after the next
     * notifyDataSetChanged. It also resets the first-update flag, which is static and so shared by
     * every instance.
     */
    public ReaderShelfAdapter(Activity a, ArrayList<ReaderShelfEntity> shelfList) {
        this.activity = a;
        this.shelfList = shelfList;
        isFirstA = true;
    }

    /**
     * Records the progress and id, then scans for the position whose resource id equals rid. If
     * several entries match, the loop keeps the last one, and with no match nothing is repainted.
     * rid must not be null, since equals is called on it.
     */
    public void updateItemData(GridView gridView, int progressnum, final String rid) {
        this.progressnum = progressnum;
        this.resourceid = rid;
        this.mGridview = gridView;

        // The full refresh runs before the single-cell repaint, so on the first call both happen.
        if (isFirstA) {
            isFirstA = false;
            notifyDataSetChanged();
        }
        int itemnum = -1;
        for (int i = 0; i < shelfList.size(); i++) {
            if (resourceid.equals(shelfList.get(i).getResourceid())) {
                itemnum = i;
            }
        }
        if (itemnum != -1) {
            updateItem(itemnum);
        }
    }

    private void updateItem(int position) {
        if (mGridview == null) {
            return;
        }
        /**第一个可见的位置**/
        int firstVisiblePosition = mGridview.getFirstVisiblePosition();
        /**最后一个可见的位置**/
        int lastVisiblePosition = mGridview.getLastVisiblePosition();
        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        if ((position - firstVisiblePosition) >= 0 && (lastVisiblePosition - position >=0)) {
            /**获取指定位置view对象**/
            View view = mGridview.getChildAt(position - firstVisiblePosition);
            // Worked example: with positions 4 to 11 visible, position 6 maps to child 2, while
            // position 3 fails the range check and waits for getView. The holder is rebuilt from
            // that child's views and bound the same way getView binds a new cell.
            ViewHolder cacheview = new ViewHolder();
            cacheview.img0 = (ImageView) view.findViewById(R.id.imageView0);
            cacheview.img1 = (ImageView)view.findViewById(R.id.imageView1);
            cacheview.img2 = (ImageView)view.findViewById(R.id.imageView2);
            cacheview.img3 = (ImageView)view.findViewById(R.id.imageView3);
            cacheview.name = (TextView)view.findViewById(R.id.reader_name);
            cacheview.progressview = (ReaderTasksCompletedView)view.findViewById(R.id.roundProgressBar);

            ReaderShelfEntity entity = (ReaderShelfEntity) getItem(position);
            String cateimgurl = entity.getCateimgurl();
            // The path is the configured download folder, then "book_source", the resource id and
            // ".pdf"; for id "42" that is the folder followed by book_source42.pdf.
            String pdfpath = BaseConfig.READER_FILEDOWNLOAD + "book_source"
                    + entity.getResourceid() + ".pdf";
            cacheview.name.setText(entity.getResourcename());
            if ("0".equals(entity.getType())) {
                cacheview.img3.setVisibility(View.VISIBLE);
            } else {
                cacheview.img3.setVisibility(View.GONE);
            }
            File file = new File(pdfpath);
            // The downloaded marker needs both the "1" flag and the file on disk, so a flagged
            // entry whose file is gone shows none.
            if ("1".equals(entity.getIsdownload())) {
                if (file.exists()) {
                    cacheview.img2.setVisibility(View.VISIBLE);
                } else {
                    cacheview.img2.setVisibility(View.GONE);
                }
            } else {
                cacheview.img2.setVisibility(View.GONE);
            }
            loadImage(cacheview.img1, cateimgurl, "", "");
            // The ring and overlay appear only on the tracked cell, and are hidden again once the
            // fragment's LoadSuccess flag is true, even though progress was just set.
            if (resourceid.equals(entity.getResourceid())) {
                cacheview.progressview.setVisibility(View.VISIBLE);
                cacheview.img0.setVisibility(View.VISIBLE);
                cacheview.progressview.setProgress(progressnum);
                if (ReaderShelfFragment.LoadSuccess) {
                    cacheview.progressview.setVisibility(View.GONE);
                    cacheview.img0.setVisibility(View.GONE);
                }
            }
        }
    }

    public int getCount() {
        return shelfList.size();
    }

    public Object getItem(int position) {
        return shelfList.get(position);
    }

    /**
     * The position doubles as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh cell on every call, so nothing carries over from an earlier cell. Cells
     * that do not match resourceid keep the layout's own visibility for the ring and overlay.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        readerShelfEntity = shelfList.get(position);
        ViewHolder holder = null;
        convertView = LayoutInflater.from(activity).inflate(R.layout.reader_shelf_item, null);
        holder = new ViewHolder();
        holder.img0 = (ImageView) convertView.findViewById(R.id.imageView0);
        holder.img1 = (ImageView) convertView.findViewById(R.id.imageView1);
        holder.img2 = (ImageView) convertView.findViewById(R.id.imageView2);
        holder.img3 = (ImageView) convertView.findViewById(R.id.imageView3);
        holder.name = (TextView) convertView.findViewById(R.id.reader_name);
        holder.progressview = (ReaderTasksCompletedView) convertView
                .findViewById(R.id.roundProgressBar);
        String cateimgurl = readerShelfEntity.getCateimgurl();
        String pdfpath = BaseConfig.READER_FILEDOWNLOAD + "book_source"
                + readerShelfEntity.getResourceid() + ".pdf";
        holder.name.setText(readerShelfEntity.getResourcename());
        if ("0".equals(readerShelfEntity.getType())) {
            holder.img3.setVisibility(View.VISIBLE);
        } else {
            holder.img3.setVisibility(View.GONE);
        }
        File file = new File(pdfpath);
        if ("1".equals(readerShelfEntity.getIsdownload())) {
            if (file.exists()) {
                holder.img2.setVisibility(View.VISIBLE);
            } else {
                holder.img2.setVisibility(View.GONE);
            }
        } else {
            holder.img2.setVisibility(View.GONE);
        }
        loadImage(holder.img1, cateimgurl, "", "");
        // Same rule as updateItem, so a cell scrolled into view after an update shows the latest
        // stored progress.
        if (resourceid.equals(readerShelfEntity.getResourceid())) {
            holder.progressview.setVisibility(View.VISIBLE);
            holder.img0.setVisibility(View.VISIBLE);
            holder.progressview.setProgress(progressnum);
            if (ReaderShelfFragment.LoadSuccess) {
                holder.progressview.setVisibility(View.GONE);
                holder.img0.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds one cell's views. getView and updateItem each fill a new instance rather than keeping
     * one on the view.
     */
    private class ViewHolder {
        private ImageView img0;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private TextView name;
        private ReaderTasksCompletedView progressview;
    }

    private void loadImage(ImageView image,String imgurl, String aid, String skin) {

        XImageUtil.loadNetImage(imgurl,image);

    }

}
