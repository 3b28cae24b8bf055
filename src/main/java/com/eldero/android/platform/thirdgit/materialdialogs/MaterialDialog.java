/*
 * Assembles a dialog view in code from its Builder's settings. The view has an optional title,
 * then a row with a progress bar and/or content text, then an optional single-choice radio list in
 * a scroll view, then a right-aligned row of negative and positive text buttons. The constructor
 * copies the starting selection, applies the cancel flags and a transparent window background, and
 * then builds the view once. Button clicks go to ButtonCallback, except that with a single-choice
 * callback the positive button, or a radio tap when there is no positive text, reports the
 * selection through sendSingleChoice.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Material风格对话框：标题、内容、进度、单选列表和确定/取消按钮，由Builder组装
 */
public class MaterialDialog extends Dialog {

	private final Builder builder;
	/**
	 * Holds the current radio choice, starting from the builder's value. That value defaults to
	 * -1, meaning none is checked. Each radio click overwrites it.
	 */
	private int selectedIndex;

	protected MaterialDialog(final Builder builder) {
		super(builder.context);
		this.builder = builder;
		this.selectedIndex = builder.selectedIndex;
		setCancelable(builder.cancelable);
		setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
		// The window background is transparent, so only the root layout's own color shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(buildView());
	}

	private int dp(int value) {
		// Converts dp to pixels, rounding to the nearest: 7 dp at density 1.5 is 10.5, and adding
		// 0.5 gives 11 after truncation.
		return (int) (value * builder.context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private View buildView() {
		Context context = builder.context;
		// Any theme other than DARK, including null, renders the light palette.
		boolean light = builder.theme != Theme.DARK;
		int textColor = light ? Color.parseColor("#DE000000") : Color.WHITE;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(light ? Color.WHITE : Color.parseColor("#424242"));
		root.setPadding(dp(24), dp(20), dp(24), dp(8));
		// The dialog is at least 80% of the screen width, for example 864 px on a 1080 px wide
		// screen.
		root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));

		if (builder.title != null) {
			TextView titleTxt = new TextView(context);
			titleTxt.setText(builder.title);
			titleTxt.setTextSize(20);
			titleTxt.setTextColor(textColor);
			titleTxt.setTypeface(builder.mediumFont != null ? builder.mediumFont : Typeface.DEFAULT_BOLD);
			titleTxt.setPadding(0, 0, 0, dp(12));
			root.addView(titleTxt);
		}

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setGravity(Gravity.CENTER_VERTICAL);
		// A horizontal bar stretches with weight 1, while the circular one is fixed at 40 dp. The
		// max is applied only in determinate mode.
		if (builder.progress) {
			ProgressBar progressBar = builder.progressHorizontal
					? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
					: new ProgressBar(context);
			progressBar.setIndeterminate(builder.indeterminate);
			if (!builder.indeterminate) {
				progressBar.setMax(builder.progressMax);
			}
			// A widgetColor of 0 means no custom color. Tint lists need API 21, so older devices
			// keep the default look.
			if (builder.widgetColor != 0 && Build.VERSION.SDK_INT >= 21) {
				progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.widgetColor));
			}
			LinearLayout.LayoutParams lp = builder.progressHorizontal
					? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
					: new LinearLayout.LayoutParams(dp(40), dp(40));
			lp.rightMargin = dp(16);
			body.addView(progressBar, lp);
		}
		if (builder.content != null) {
			TextView contentTxt = new TextView(context);
			contentTxt.setText(builder.content);
			contentTxt.setTextSize(16);
			contentTxt.setTextColor(light ? Color.parseColor("#8A000000") : Color.LTGRAY);
			if (builder.regularFont != null) {
				contentTxt.setTypeface(builder.regularFont);
			}
			body.addView(contentTxt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// The row is added only when it got a progress bar or content text, so an empty row adds
		// no padding.
		if (body.getChildCount() > 0) {
			body.setPadding(0, 0, 0, dp(16));
			root.addView(body);
		}

		if (builder.items != null) {
			RadioGroup group = new RadioGroup(context);
			for (int i = 0; i < builder.items.length; i++) {
				final int index = i;
				RadioButton radio = new RadioButton(context);
				// Each radio gets its own id, because RadioGroup uses ids to uncheck the others.
				// View.generateViewId needs API 17.
				radio.setId(View.generateViewId());
				radio.setText(builder.items[i]);
				radio.setTextSize(16);
				radio.setTextColor(textColor);
				radio.setMinHeight(dp(48));
				if (builder.widgetColor != 0 && Build.VERSION.SDK_INT >= 21) {
					radio.setButtonTintList(ColorStateList.valueOf(builder.widgetColor));
				}
				group.addView(radio);
				// Only the item equal to selectedIndex starts checked, so -1 leaves all of them
				// unchecked.
				radio.setChecked(i == selectedIndex);
				radio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedIndex = index;
						// 没有确定按钮时，点选即生效
						if (builder.positiveText == null) {
							sendSingleChoice(v);
						}
					}
				});
			}
			ScrollView scroll = new ScrollView(context);
			scroll.addView(group);
			root.addView(scroll);
		}

		// The negative button is added before the positive one, so under END gravity it sits to
		// its left.
		if (builder.positiveText != null || builder.negativeText != null) {
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setGravity(Gravity.END);
			if (builder.negativeText != null) {
				TextView negative = makeButton(builder.negativeText,
						builder.negativeColor != 0 ? builder.negativeColor : textColor);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (builder.callback != null) {
							builder.callback.onNegative(MaterialDialog.this);
						}
						// With autoDismiss off, the dialog stays open after the callback and the
						// caller must dismiss it.
						if (builder.autoDismiss) {
							dismiss();
						}
					}
				});
				buttons.addView(negative);
			}
			if (builder.positiveText != null) {
				TextView positive = makeButton(builder.positiveText,
						builder.widgetColor != 0 ? builder.widgetColor : Color.parseColor("#1E88E5"));
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a single-choice callback, this button only reports the selection.
						// onPositive and autoDismiss are skipped, and closing depends on the
						// callback's return value.
						if (builder.listCallbackSingleChoice != null) {
							sendSingleChoice(v);
							return;
						}
						if (builder.callback != null) {
							builder.callback.onPositive(MaterialDialog.this);
						}
						if (builder.autoDismiss) {
							dismiss();
						}
					}
				});
				buttons.addView(positive);
			}
			root.addView(buttons);
		}
		return root;
	}

	private TextView makeButton(CharSequence text, int color) {
		TextView button = new TextView(builder.context);
		button.setText(text);
		button.setTextSize(15);
		button.setTextColor(color);
		button.setTypeface(builder.mediumFont != null ? builder.mediumFont : Typeface.DEFAULT_BOLD);
		button.setGravity(Gravity.CENTER);
		button.setMinHeight(dp(36));
		button.setPadding(dp(12), 0, dp(12), 0);
		return button;
	}

	/**
	 * 回调返回true时关闭对话框
	 */
	private void sendSingleChoice(View view) {
		// Needs items and listCallbackSingleChoice to be set. An index outside the items, such as
		// the default -1, still reaches the callback, with null text.
		CharSequence text = selectedIndex >= 0 && selectedIndex < builder.items.length
				? builder.items[selectedIndex] : null;
		if (builder.listCallbackSingleChoice.onSelection(this, view, selectedIndex, text)) {
			dismiss();
		}
	}

	/**
	 * Collects dialog settings through chained setters; build creates the dialog and show also
	 * displays it. Int arguments are resource ids, resolved against the context at once.
	 */
	public static class Builder {
		protected final Context context;
		protected Theme theme = Theme.LIGHT;
		protected CharSequence title;
		protected CharSequence content;
		protected CharSequence positiveText;
		protected CharSequence negativeText;
		protected int negativeColor;
		protected int widgetColor;
		protected boolean progress;
		protected boolean indeterminate;
		protected int progressMax;
		protected boolean progressHorizontal;
		protected Typeface mediumFont;
		protected Typeface regularFont;
		protected boolean cancelable = true;
		protected boolean canceledOnTouchOutside = true;
		protected boolean autoDismiss = true;
		protected CharSequence[] items;
		/**
		 * -1 means no item is preselected.
		 */
		protected int selectedIndex = -1;
		protected ListCallbackSingleChoice listCallbackSingleChoice;
		protected ButtonCallback callback;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder theme(Theme theme) {
			this.theme = theme;
			return this;
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder title(int titleRes) {
			return title(context.getText(titleRes));
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder content(int contentRes) {
			return content(context.getText(contentRes));
		}

		public Builder positiveText(int positiveRes) {
			this.positiveText = context.getText(positiveRes);
			return this;
		}

		public Builder negativeText(int negativeRes) {
			this.negativeText = context.getText(negativeRes);
			return this;
		}

		public Builder negativeColor(int color) {
			this.negativeColor = color;
			return this;
		}

		public Builder widgetColorRes(int colorRes) {
			// Resolves the resource to a color int now. A value of 0 is treated elsewhere as "no
			// custom color".
			this.widgetColor = context.getResources().getColor(colorRes);
			return this;
		}

		/**
		 * 显示进度条；indeterminate为false时max为最大值
		 */
		public Builder progress(boolean indeterminate, int max) {
			this.progress = true;
			this.indeterminate = indeterminate;
			this.progressMax = max;
			return this;
		}

		/**
		 * true为水平进度条，false为圆形
		 */
		public Builder progressIndeterminateStyle(boolean horizontal) {
			this.progressHorizontal = horizontal;
			return this;
		}

		public Builder typeface(Typeface medium, Typeface regular) {
			this.mediumFont = medium;
			this.regularFont = regular;
			return this;
		}

		/**
		 * Sets both back-key cancel and outside-touch cancel. To give outside touch a different
		 * value, call canceledOnTouchOutside after this.
		 */
		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			this.canceledOnTouchOutside = cancelable;
			return this;
		}

		public Builder autoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public Builder items(int itemsRes) {
			this.items = context.getResources().getTextArray(itemsRes);
			return this;
		}

		/**
		 * selectedIndex is the item checked at first, or -1 for none.
		 */
		public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
			this.selectedIndex = selectedIndex;
			this.listCallbackSingleChoice = callback;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public MaterialDialog build() {
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}

	/**
	 * 按钮回调，按需覆写
	 */
	public static abstract class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	/**
	 * Returning true dismisses the dialog. which is the selected index, possibly -1, and text is
	 * null when which is out of range.
	 */
	public interface ListCallbackSingleChoice {
		boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
	}
}
