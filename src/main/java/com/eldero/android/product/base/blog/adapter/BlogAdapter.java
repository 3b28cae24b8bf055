/*
 * Backs a list of blog entries, filling one row per BlogEntity with avatar, name, time,
 * highlighted text, source and a picture. For a forwarded entry, the picture goes into the nested
 * forwarded block instead of the main picture slot. Pictures are loaded through XImageUtil and
 * shrunk by getNewBitmap to fit a 160dp box, using the screen density read in the constructor.
 * Tapping a picture opens WrapFragmentActivity with the entry's big-picture URLs split on ";".
 */
package com.eldero.android.product.base.blog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.blog.model.BlogEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;

/**
 * 微博适配器
 */

public class BlogAdapter extends BaseAdapter {
	private Activity activity;
	private List<BlogEntity> blogEntities;
	/**
	 * Pixels per dp, set once in the constructor; getNewBitmap multiplies 160 by it.
	 */
	private double density = 0; // 屏幕密度

	public BlogAdapter(Activity activity, List<BlogEntity> blogEntities) {
		super();
		this.activity = activity;
		this.blogEntities = blogEntities;
		// 计算屏幕比例
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// densityDpi over the 160 dpi baseline: for example, 480 dpi gives 3.0, so 160dp becomes
		// 480 px.
		density = dm.densityDpi / 160D;
	}

	@Override
	public int getCount() {
		return this.blogEntities.size();
	}

	@Override
	public Object getItem(int i) {
		return blogEntities.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id; entries have no separate key here.
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		// Reuses a recycled row when one is passed in, so each call below sets the visibility and
		// content of every view again.
		if (v == null) {
			v = LayoutInflater.from(activity)
					.inflate(R.layout.microblog_home_fragment_item, null);
		}
		final BlogEntity blogEntity = blogEntities.get(i);
		String headurl = blogEntity.getHeadurl();
		String weiboname = blogEntity.getUsername();
		Long loctime = blogEntity.getWeibotime();
		String weibotext = blogEntity.getWeibosubtext();
		String weibopic = blogEntity.getWeibopic();
		String weibofrom = blogEntity.getWeibofrom();
		final String bigpicurl = blogEntity.getWeibobigpic();
		String istransform = blogEntity.getIstransform();
		String weibobasetext = blogEntity.getWeibotext();
		final ImageView weiboHeadimg = ViewHolder.get(v, R.id.weibohead_img);
		TextView weibo_name = ViewHolder.get(v, R.id.weibo_name);
		TextView weibo_time = ViewHolder.get(v, R.id.weibo_time);
		TextView weibo_content = ViewHolder.get(v, R.id.weibo_content);
		final ImageView weiboPic = ViewHolder.get(v, R.id.weibo_pic);
		TextView weibo_source = ViewHolder.get(v, R.id.weibo_source);
		RelativeLayout isTransform = ViewHolder.get(v, R.id.istransform);
		TextView basetxtTv = ViewHolder.get(v, R.id.base_weibo_content);
		final ImageView baseweiboPic = ViewHolder.get(v, R.id.base_weibo_pic);

		// Only the exact string "true" marks a forwarded entry; null or any other value takes the
		// plain branch.
		if ("true".equals(istransform)) {// 是转发的
			isTransform.setVisibility(View.VISIBLE);
			weiboPic.setVisibility(View.GONE);
			basetxtTv.setText(Html.fromHtml(getNewString(weibobasetext)));
			// weibopic fills the forwarded block's picture, while the main picture slot stays
			// hidden.
			XImageUtil.loadNetImage(weibopic, baseweiboPic, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable drawable) {
					// A null drawable hides the slot; otherwise the picture is scaled to the 160dp
					// box and shown.
					if (drawable != null) { // 如果获取到图片的内存对象
						// 得到的drawable转换成bitmap,然后在放进我们显示的图片imageview
						Bitmap bitmap = XImageUtil.drawableToBitmap(drawable);
						// 将bitmap显示到图片上面
						Bitmap newBitmap = getNewBitmap(bitmap);
						baseweiboPic.setVisibility(View.VISIBLE);
						baseweiboPic.setImageBitmap(newBitmap);
					} else { // 没有图片，将图片控件设置为不可见
						baseweiboPic.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
				}
				@Override
				public void onCancelled(CancelledException e) {
				}
				@Override
				public void onFinished() {
				}
			});
			// Both branches open the big-picture URL, not the thumbnail URL that was loaded.
			baseweiboPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPictureLook(bigpicurl);
				}
			});
		} else {// 不是转发
			isTransform.setVisibility(View.GONE);
			weiboPic.setVisibility(View.VISIBLE);
			// 微博图片
			XImageUtil.loadNetImage(weibopic, weiboPic, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable drawable) {
					if (drawable != null) { // 如果获取到图片的内存对象
						// 得到的drawable转换成bitmap,然后在放进我们显示的图片imageview
						Bitmap bitmap = XImageUtil.drawableToBitmap(drawable);
						// 将bitmap显示到图片上面
						Bitmap newBitmap = getNewBitmap(bitmap);
						weiboPic.setVisibility(View.VISIBLE);
						weiboPic.setImageBitmap(newBitmap);
					} else { // 没有图片，将图片控件设置为不可见
						weiboPic.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(Throwable throwable, boolean b) {

				}
				@Override
				public void onCancelled(CancelledException e) {
				}
				@Override
				public void onFinished() {
				}
			});
			weiboPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPictureLook(bigpicurl);
				}
			});
		}
		// The avatar is shown at its loaded size, without getNewBitmap scaling.
		XImageUtil.loadNetImage(headurl, weiboHeadimg, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable drawable) {
				if (drawable != null) { // 如果获取到图片的内存对象
					// 得到的drawable转换成bitmap,然后在放进我们显示的图片imageview
					Bitmap bitmap = XImageUtil.drawableToBitmap(drawable);
					// 将bitmap显示到图片上面
					weiboHeadimg.setImageBitmap(bitmap);
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
			}
			@Override
			public void onCancelled(CancelledException e) {
			}
			@Override
			public void onFinished() {
			}
		});

		weibo_name.setText(weiboname);
		weibo_time.setText(TimeConvertUtil.formatDate1(loctime));

		// getNewString adds color tags, which Html.fromHtml turns into styled spans.
		weibo_content.setText(Html.fromHtml(getNewString(weibotext)));
		// String concatenation turns the Spanned from Html.fromHtml back into plain text, so only
		// tag stripping and entity decoding survive here.
		weibo_source.setText("来自：" + Html.fromHtml(weibofrom));
		return v;
	}

	/**
	 * 图片查看
	 *
	 * @param picUrls
	 */

	private void goToPictureLook(String picUrls) {
		ArrayList<String> mPhotoList = new ArrayList<String>();
		// A ";"-separated value becomes several photos; for example, "a.jpg;b.jpg" gives two
		// entries, and anything else gives one. picUrls must not be null.
		if (picUrls.indexOf(";") != -1) {
			// 有多张
			String[] picUrl = picUrls.split(";");
			for (int i = 0; i < picUrl.length; i++) {
				mPhotoList.add(picUrl[i]);
			}
		} else {
			// 有一张
			mPhotoList.add(picUrls);
		}
		// The photo list travels inside a nested Bundle under "pic_imgs", with the "type" extra
		// set to 13.
		Intent intent = new Intent(activity, WrapFragmentActivity.class);
		Bundle bundle = new Bundle();
		// 传递集合数据
		bundle.putStringArrayList("pic_imgs", mPhotoList);
		intent.putExtra("bundle", bundle);
		intent.putExtra("type", 13);
		activity.startActivity(intent);
	}

	/**
	 * 按屏幕密度缩放图片
	 *
	 * @param bitmap
	 * @return
	 */
	private Bitmap getNewBitmap(Bitmap bitmap) {
		int picwidth = bitmap.getWidth();
		int picheight = bitmap.getHeight();
		// 缩放到160dp以内
		float zscaleW = (float) (160 * density / picwidth);
		float zscaleH = (float) (160 * density / picheight);
		Matrix matrix = new Matrix();
		// When both sides are too large, the longer side's factor is used: at density 3, a 960x480
		// picture gives zscaleW 0.5 and a 480x240 result.
		if (zscaleW <= 1 && zscaleH <= 1) {
			if (picwidth >= picheight) {
				matrix.postScale(zscaleW, zscaleW);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, picwidth, picheight,
						matrix, true);
			} else if (picwidth < picheight) {
				matrix.postScale(zscaleH, zscaleH);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, picwidth, picheight,
						matrix, true);
			}
		} else if (zscaleW <= 1 && zscaleH > 1) {
			// When only the width is too large: at density 3, a 600x300 picture gives zscaleW 0.8,
			// so the result is 480x240.
			matrix.postScale(zscaleW, zscaleW);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, picwidth, picheight,
					matrix, true);
		} else if (zscaleW > 1 && zscaleH <= 1) {
			// When only the height is too large, the height factor is used. When both factors
			// exceed 1, the bitmap is returned unscaled, so small pictures are not enlarged.
			matrix.postScale(zscaleH, zscaleH);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, picwidth, picheight,
					matrix, true);
		}
		return bitmap;
	}

	private String getNewString(String str) {
		Pattern p1 = Pattern.compile("#[^#]*#");
		Pattern p2 = Pattern.compile("http://[^ ]*");
		Pattern p3 = Pattern.compile("@[^ ]*");
		// The matchers are bound to the original text, so matches come from it rather than from
		// the tagged string being built. str must not be null.
		Matcher m1 = p1.matcher(str);
		Matcher m2 = p2.matcher(str);
		Matcher m3 = p3.matcher(str);
		// String.replace already tags every occurrence, so done skips a repeated match that would
		// otherwise be wrapped twice, such as the second "@bob" in "@bob hi @bob".
		Set<String> done = new HashSet<String>();

		while (m1.find()) {
			String tmp2 = m1.group();
			if (!done.add(tmp2)) {
				continue;
			}
			str = str.replace(tmp2, "<font color='#3B9AC6'>" + tmp2 + "</font>");
		}
		while (m2.find()) {
			String tmp2 = m2.group();
			if (!done.add(tmp2)) {
				continue;
			}
			str = str.replace(tmp2, "<font color='#3B9AC6'>" + tmp2 + "</font>");
		}
		while (m3.find()) {
			String tmp2 = m3.group();
			if (!done.add(tmp2)) {
				continue;
			}
			str = str.replace(tmp2, "<font color='#3B9AC6'>" + tmp2 + "</font>");
		}
		return str;
	}
}
