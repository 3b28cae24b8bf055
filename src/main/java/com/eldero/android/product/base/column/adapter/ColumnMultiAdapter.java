/*
 * Feeds a list view with column entries, each row showing the entry's resource name and, for some
 * entries, a network image. A row gets an image when its parent id is "211" or its resource name
 * equals one of two fixed titles. Every other row hides the image view. Images load through
 * ImageLoadUtil after a default 16:9 placeholder is set, so a recycled row shows the placeholder
 * rather than its earlier picture while loading.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiAdapter extends BaseAdapter {
    private final Activity activity;
    private List<ColumnEntity> classifyList=new ArrayList<>();

    public ColumnMultiAdapter(Activity activity, List<ColumnEntity> classifyList) {
        this.activity = activity;
        this.classifyList = classifyList;
    }

    @Override
    public int getCount() {
        return classifyList.size();
    }

    @Override
    public Object getItem(int i) {
        return classifyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, matching getItem's index.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ColumnEntity classifyEntity =new ColumnEntity();
        classifyEntity=classifyList.get(i);
        if(view==null){
            view= LayoutInflater.from(activity).inflate(R.layout.column_multi_item, null);
        }
        ImageView classify_mult_img= ViewHolder.get(view, R.id.classify_mult_img);
        TextView classify_mult_title =ViewHolder.get(view, R.id.classify_mult_title);
        // Any one of the three tests is enough. Each compares with equals called on the literal,
        // so a null parid or name just fails that test.
        if("211".equals(classifyEntity.getParid()) || "重要活动".equals(classifyEntity.getResourceName())|| "重要讲话".equals(classifyEntity.getResourceName())) {
            classify_mult_img.setVisibility(View.VISIBLE);
            loadImage(classify_mult_img, classifyEntity.getCateimgUrl(), "", "");
        }else {
            // GONE rather than INVISIBLE, so rows without an image collapse to the title alone.
            classify_mult_img.setVisibility(View.GONE);
        }
            classify_mult_title.setText(classifyEntity.getResourceName());
            return view;
    }
    /**
     * Shows the fixed 16:9 placeholder at once, then swaps in the downloaded bitmap when loading
     * completes.
     */
    private void loadImage(ImageView imgView,String imgUrl,String defaultImage,String errorImage){
        //有默认图先展示
        imgView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        ImageLoadUtil.loadNetImage(imgUrl, imgView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Only a non-null bitmap replaces the placeholder; a null result leaves the
                // placeholder showing.
                if(loadedImage!=null){
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
    }
}
