/*
 * Binds CommentListEntity rows into comment_list_item views and sends likes through PariseBlf. The
 * list it shows is the caller's own object, so the caller's in-place changes appear after
 * notifyDataSetChanged. Clicking a row's like area stores the row position in poi and calls
 * PariseBlf; a PARISE reply on the adapter's own handler then adds one to that row's count and
 * marks it liked. Because poi is a single field, a reply is applied to whichever row was tapped
 * last.
 */
package com.eldero.android.product.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.comment.model.CommentListEntity;
import com.eldero.android.product.base.praise.PariseBlf;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
	private Handler handler;
	/**
	 * Set only in the like click handler and read when the PARISE reply arrives.
	 */
	private int poi;// 当前操作的条目
	private PariseBlf pariseService;

	@SuppressLint("HandlerLeak")
	public CommentListAdapter(Context mContext, ArrayList<CommentListEntity> arrayList) {
		this.mContext = mContext;
		// Keeps the caller's list object, which replaces the empty list from the field
		// initializer.
		this.list = arrayList;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == PariseBlf.PARISE) {
					// For example, a count of 3 becomes 4 and isgood becomes "true", so the next
					// bind shows the done icon and disables the like area.
					int goodNum = list.get(poi).getGoodNum();
					goodNum = goodNum + 1;
					list.get(poi).setGoodNum(goodNum);
					list.get(poi).setIsgood("true");
					notifyDataSetChanged();
				}
			}

		};

		pariseService = new PariseBlf(mContext, handler);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CommentListEntity c = list.get(position);
		String id = c.getCommentId();
		final String headString = c.getNameImage();
		String name = c.getName();
		String time = c.getInfoTime();
		String address = c.getAddress();
		int goodNum = c.getGoodNum();
		String content = c.getContext();
		String clienttype = c.getClientType();
		final String isgood = c.getIsgood(); 
		if (convertView == null) {
			// A new view is inflated only when the list has none to recycle.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
		}

		final ImageView headImg = (ImageView) ViewHolder.get(convertView, R.id.comment_item_head);
		final ImageView headGone = (ImageView) ViewHolder.get(convertView, R.id.head_gone);
		TextView nameText = (TextView) ViewHolder.get(convertView, R.id.comment_item_name);
		TextView timeText = (TextView) ViewHolder.get(convertView, R.id.comment_item_time);
		TextView address_tv = (TextView) ViewHolder.get(convertView, R.id.comment_item_address);
		TextView goodNum_tv = (TextView) ViewHolder.get(convertView,R.id.comment_item_parisenum);
		LinearLayout parise = (LinearLayout) ViewHolder.get(convertView,R.id.comment_item_parise);
		TextView contentText = (TextView) ViewHolder.get(convertView,R.id.comment_item_content);
		TextView clienttypeText = (TextView) ViewHolder.get(convertView,R.id.comment_item_clienttype);
		final ImageView pariseImg = (ImageView) ViewHolder.get(convertView,R.id.comment_item_pariseimg);
 
		// 用户名，为空时显示游客
		if (name != null && !"".equals(name)) {
			nameText.setText(name);
		} else {
			nameText.setText(R.string.comment_visitor);
		}
		if (time != null && !"".equals(time)) {
			// The time is parsed as a number for the formatter; if parsing fails, the raw string
			// is shown unchanged.
			try {
				time = TimeConvertUtil.formatDate1(Long
						.parseLong(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
			timeText.setText(time);
		} else {
			timeText.setText("");
		}
		address_tv.setText(address);
		// A count of zero shows an empty label instead of "0".
		if (goodNum != 0) {
			goodNum_tv.setText(goodNum + "");
		} else {
			goodNum_tv.setText("");
		}
		contentText.setText(content);
		// 区分终端 2-IOS 3-Android 4-IPad
		if ("2".equals(clienttype)) {// ios
			clienttypeText.setText(R.string.comment_ios_client);
		} else if ("3".equals(clienttype)) {// android
			clienttypeText.setText(R.string.comment_android_client);
		} else if ("4".equals(clienttype)) {// ipad
			clienttypeText.setText(R.string.comment_ipad_client);
		} else {
			clienttypeText.setText("");
		}
		// Both branches set the icon and the enabled state, because a recycled view may still
		// carry another row's like state.
		if ("true".equals(isgood)) {
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
			parise.setEnabled(false);
		} else {
			parise.setEnabled(true);
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
		}
		
		// 加载头像
		XImageUtil.loadNetImage(headString, headGone, new CommonCallback<Drawable>() {
			
			@Override
			public void onSuccess(Drawable result) {
				if (result != null) {
					Bitmap bitmap = XImageUtil.drawableToBitmap(result);
					headImg.setImageBitmap(bitmap);
				} else {
					headImg.setImageResource(R.drawable.product_right_user_avatar);
				}
				
			}
			
			@Override
			public void onFinished() {
				
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				headImg.setImageResource(R.drawable.product_right_user_avatar);
				
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
				
			}
		});

		final String commentid = id;
		// 点赞数加1操作
		parise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records which row the upcoming PARISE reply should update.
				poi = position;
				// isgood is the value captured when this row was bound, not re-read at click time.
				if ("true".equals(isgood)) {
					pariseService.showToast(mContext.getString(R.string.parise_already));
				} else {
					// 点赞
					pariseService.requestParise(commentid , "", 3);
				}
			}
		});

		return convertView;
	}

}
