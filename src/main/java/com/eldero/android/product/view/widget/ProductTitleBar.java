/*
 * Builds a title bar in code: a back button on the left, an optional icon beside it, a centered
 * single-line title, and an optional icon on the right. showTopView sets the colors, text and
 * icons after construction. Tapping back reports the current title to the listener.
 */
package com.eldero.android.product.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;

/**
 * 页面顶部标题栏：左侧返回，中间标题，右侧图标（可无）
 */
public class ProductTitleBar extends RelativeLayout {

	private ImageView backImg, leftImg, rightImg;
	private TextView titleTxt;
	private OnTopBackImgClickListener mOnTopBackImgClickListener;

	public ProductTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 48 dp to pixels for the screen density. Each icon is a square of this size, and
		// the title uses it as its height.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		backImg = new ImageView(context);
		backImg.setScaleType(ImageView.ScaleType.CENTER);
		backImg.setImageResource(R.drawable.backbutton);
		// The generated id lets leftImg be placed RIGHT_OF the back button.
		backImg.setId(View.generateViewId());
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(backImg, lp);
		leftImg = new ImageView(context);
		lp = new LayoutParams(size, size);
		lp.addRule(RIGHT_OF, backImg.getId());
		addView(leftImg, lp);
		titleTxt = new TextView(context);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTxt.setSingleLine(true);
		titleTxt.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
		// The title is centered in the whole bar, regardless of where the icons sit.
		lp.addRule(CENTER_IN_PARENT);
		addView(titleTxt, lp);
		rightImg = new ImageView(context);
		lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(rightImg, lp);
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnTopBackImgClickListener != null) {
					// With no listener set, tapping back does nothing.
					mOnTopBackImgClickListener.backPress(titleTxt.getText().toString());
				}
			}
		});
	}

	public void setOnTopBackImgClickListener(OnTopBackImgClickListener listener) {
		mOnTopBackImgClickListener = listener;
	}

	/**
	 * 背景色、标题颜色为颜色资源id；左右图标为0时不显示
	 */
	public void showTopView(int bgColorRes, int leftImgRes, String title, int titleColorRes, int rightImgRes) {
		// The color arguments are resource ids, which getColor resolves into color values.
		setBackgroundColor(getResources().getColor(bgColorRes));
		showImg(leftImg, leftImgRes);
		titleTxt.setText(title);
		titleTxt.setTextColor(getResources().getColor(titleColorRes));
		showImg(rightImg, rightImgRes);
	}

	private void showImg(ImageView img, int res) {
		// 0 hides the icon with GONE, so it takes no space; any other value shows that drawable.
		if (res == 0) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(res);
		}
	}

	/**
	 * 返回按钮点击，参数为当前标题
	 */
	public interface OnTopBackImgClickListener {
		void backPress(String title);
	}
}
