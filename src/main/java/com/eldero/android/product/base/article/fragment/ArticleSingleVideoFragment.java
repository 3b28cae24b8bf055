/*
 * Shows one video article: the title, a player set up with the video address from the fragment
 * arguments and a cover image. On back, either from the bar button or from the hosting activity,
 * the player first gets to leave full screen; after that the fragment opens the named target
 * screen or, without one, returns the entry marked as read, then finishes the activity.
 */
package com.eldero.android.product.base.article.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 单条视频：播放videourl，封面为videoimgurl
 */
@ContentView(R.layout.article_single_video)
public class ArticleSingleVideoFragment extends BaseSimpleFragment implements WrapFragmentActivity.OnBackLinstener {
	/**
	 * Replaced by the entity from the arguments in onActivityCreated.
	 */
	private InfoListEntity listEntity = new InfoListEntity();
	private String tragetName;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.jc_video)
	private JCVideoPlayerStandard videoPlayer;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must carry a listEntity; no null check is made, so a missing one fails on
		// the next line.
		listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
		tragetName = bundle.getString("tragetName");
		String title = listEntity.getInfotitle();
		titleTxt.setText(title);
		videoPlayer.setUp(bundle.getString("videourl"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
		// When the arguments have no videoimgurl, the entity's own image address is used as the
		// cover.
		XImageUtil.loadNetImage(bundle.getString("videoimgurl", listEntity.getImageurl()), videoPlayer.thumbImageView);
		// Marked read here so the entity sent back on the plain back path already carries the
		// flag.
		listEntity.setRead(true);
		backRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPress();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops playback whenever the screen leaves the foreground, so audio never continues
		// behind another screen.
		JCVideoPlayer.releaseAllVideos();
	}

	/**
	 * 返回：有tragetName时打开该页面，否则带回已读结果
	 */
	@Override
	public void onBackPress() {
		// True when the player consumed the key, for example by leaving full screen; the screen
		// then stays open.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			// The target is resolved as a class inside this app's own package.
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent);
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			// The caller recognises the outcome by result code 33 and the "readok" extra, with the
			// updated entity attached.
			getActivity().setResult(33, intent);
		}
		// Both branches finish this screen, so opening the target replaces it rather than stacking
		// on it.
		getActivity().finish();
	}
}
