/*
 * Compound view that inflates default_view into itself and shows an image, one or two lines of
 * text and an optional arrow. showview fills in and reveals the panel, and hideview hides it.
 * textClickListener makes the second line open an activity given by class name. findandinit runs
 * in every constructor, so the child views exist before any of those calls.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.platform.R;

public class DefaultImageText extends RelativeLayout{
	
	private LinearLayout dafaultrl;
	private ImageView defaultimage;
	private TextView defaultText1;
	private TextView defaultText2;
	private ImageView defaultarrow;
	private View view;
	private  Context context;
	public DefaultImageText(Context context) {
		super(context);
		this.context=context;
		findandinit();
	}
	
	public DefaultImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		findandinit();
	}

	public DefaultImageText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		findandinit();
	}

	public void findandinit(){

		// With attachToRoot true, the layout is added to this view and inflate returns this view,
		// so the lookups below search its new children.
		view = (View)LayoutInflater.from(context).inflate(R.layout.default_view, this, true);
		dafaultrl = (LinearLayout)view.findViewById(R.id.default_layout);
		defaultimage = (ImageView)view.findViewById(R.id.default_img);
		defaultText1 = (TextView)view.findViewById(R.id.default_text1);
		defaultText2 = (TextView)view.findViewById(R.id.default_text2);
		defaultarrow = (ImageView)view.findViewById(R.id.default_arrow);
	}
	public void showview(int imageobj,String text1,String text2,boolean isarrow){
		dafaultrl.setVisibility(View.VISIBLE);
		// The image is applied as the background, so it stretches to the view's bounds instead of
		// following the ImageView scale type.
		defaultimage.setBackgroundResource(imageobj);
		defaultText1.setText(text1);
		// A null or empty text2 hides the second line; otherwise the line is shown with that text.
		if("".equals(text2)||text2==null){
			defaultText2.setVisibility(View.GONE);
		}else{
			defaultText2.setText(text2);
			defaultText2.setVisibility(View.VISIBLE);
		}
		if(isarrow){
			defaultarrow.setVisibility(View.VISIBLE);
		}else{
			defaultarrow.setVisibility(View.GONE);
		}
	}
	public void hideview(){
		dafaultrl.setVisibility(View.GONE);
	}
	/**
	 * Only the second text line gets the click, and while it is GONE it cannot be tapped. The
	 * context parameter shadows the field, and it is the one that starts the activity.
	 */
	public void textClickListener(final Context context,final String classt_name,final String getintent_name,final Bundle bundle){
		defaultText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClassName(context,classt_name);
				// The whole Bundle goes in as one extra under getintent_name, so the target
				// activity reads it with getBundleExtra(getintent_name).
				mIntent.putExtra(getintent_name, bundle);
				context.startActivity(mIntent);
			}
		});
	}
}
