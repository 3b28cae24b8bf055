/*
 * Shows a one-line prompt banner made of a background, optional left and right icons, and text.
 * The inflated layout is filled in by showview and hidden again by hideview. A tap on the right
 * icon only forwards "hide" to the registered listener, which must be set before that tap, so the
 * caller decides whether to call hideview.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.platform.R;

public class TopPromptMessage  extends RelativeLayout{
	
	private Context context ;
	private View view ;
	private RelativeLayout promptbg ;
	private ImageView promptimgleft  ,promptimgright  ;
	private TextView prompttxt ;
	/**
	 * Receives "hide" when the right icon is tapped.
	 */
	private OnRightImgClickListener mOnRightImgClickListener;
	
	public void setRightImgClickListener(OnRightImgClickListener listener){
		mOnRightImgClickListener = listener;
	}

	public TopPromptMessage(Context context) {
		super(context);
		this.context  = context ;
		findandinit() ;
	}
	
	 public TopPromptMessage(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  this.context  = context ;
	  findandinit() ;
	 }

	 public TopPromptMessage(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	  this.context  = context ; 
	  findandinit() ;
	 }
	 
	 public void findandinit(){
			view = LayoutInflater.from(context).inflate(R.layout.top_prompt_view, this, true);
			promptbg = (RelativeLayout)view.findViewById(R.id.prompt_bg_relative);
			promptimgleft = (ImageView)view.findViewById(R.id.prompt_img_left);
			prompttxt = (TextView)view.findViewById(R.id.prompt_txt);
			promptimgright = (ImageView)view.findViewById(R.id.prompt_img_right);
			promptimgright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnRightImgClickListener.hide("hide");
				}
			});
	 }
	 
	 /**
	  * All arguments except txt are resource ids, so txtcolorresid is a color resource, not a
	  * color value. A 0 for leftres or rightres hides that icon; for example, showview(bg, 0,
	  * "Saved", color, close) shows only the text and the right icon.
	  */
	 public void showview(int bgresid ,int leftres ,String txt ,int txtcolorresid,int rightres){
		 promptbg.setVisibility(View.VISIBLE);
		 promptbg.setBackgroundResource(bgresid);
		 if(leftres==0){
			 promptimgleft.setVisibility(View.GONE);
		 }else{
			 promptimgleft.setVisibility(View.VISIBLE);
			 promptimgleft.setBackgroundResource(leftres);
		 }
		 prompttxt.setText(txt);
		 prompttxt.setTextColor(getResources().getColor(txtcolorresid));
		 if(rightres==0){
			 promptimgright.setVisibility(View.GONE);
		 }else{
			 promptimgright.setVisibility(View.VISIBLE);
			 promptimgright.setBackgroundResource(rightres);
		 } 
		 invalidate();
	 }
	 
	 public void hideview(){
		 // Only the background container is hidden, so its children keep their state until the
		 // next showview overwrites them.
		 promptbg.setVisibility(View.GONE);
	 }
	 
	 
	 public interface OnRightImgClickListener {
		 void hide(String str);
	 }
}
