/*
 * Builds in code a picker screen: a top bar with cancel, title and done, above a three-column grid
 * of every non-empty image in the media store, newest first. Tapping a cell toggles its path in
 * the ordered selected list, capped at nine. Each chosen cell then shows its 1-based position
 * under a dark overlay, and the done label shows the count. Done returns the paths under
 * "select_result" with RESULT_OK and refuses an empty selection; cancel returns RESULT_CANCELED.
 * loadImages runs last in onCreate, because it notifies the adapter that is created earlier in
 * that method.
 */
package com.eldero.android.platform.thirdgit.chooseImage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 从相册多选图片，点"完成"后以 "select_result"（ArrayList<String> 文件路径）返回
 */
public class MultImageSelectActivity extends Activity {

	/**
	 * The caller reads the chosen paths back with getStringArrayListExtra under this key.
	 */
	private static final String EXTRA_RESULT = "select_result";
	private static final int MAX_COUNT = 9;

	private final ArrayList<String> images = new ArrayList<String>();
	/**
	 * Order matters here: a path's position in this list is the number drawn on its cell.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private TextView doneTxt;
	private BaseAdapter adapter;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#21282C"));
		TextView cancelTxt = makeBarText("取消");
		cancelTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		bar.addView(cancelTxt);
		TextView titleTxt = makeBarText("选择图片");
		titleTxt.setGravity(Gravity.CENTER);
		bar.addView(titleTxt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		doneTxt = makeBarText("完成");
		doneTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.isEmpty()) {
					Toast.makeText(MultImageSelectActivity.this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_RESULT, selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bar.addView(doneTxt);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		final int spacing = (int) (2 * density);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				FrameLayout cell = (FrameLayout) convertView;
				if (cell == null) {
					// Cells are square, with a side of the grid width minus two gaps, divided by
					// three. At 1080 px wide with 6 px spacing that is 356 px. Before layout the
					// width is 0, so a 120 dp fallback height is used. A recycled cell keeps the
					// height it was created with.
					int size = (parent.getWidth() - 2 * spacing) / 3;
					cell = new FrameLayout(MultImageSelectActivity.this);
					cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							size > 0 ? size : (int) (120 * getResources().getDisplayMetrics().density)));
					ImageView image = new ImageView(MultImageSelectActivity.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					TextView mark = new TextView(MultImageSelectActivity.this);
					mark.setTextColor(Color.WHITE);
					mark.setGravity(Gravity.CENTER);
					cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				String path = images.get(position);
				ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.getChildAt(0), options);
				// 已选的图片加半透明遮罩并显示序号
				TextView mark = (TextView) cell.getChildAt(1);
				// An index of -1 means not selected: the text is cleared and the background set
				// transparent, so a recycled cell never keeps an old mark.
				int index = selected.indexOf(path);
				mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
				mark.setBackgroundColor(index >= 0 ? Color.parseColor("#80000000") : Color.TRANSPARENT);
				return cell;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// Removing a path shifts the numbers of later selections down by one, and
				// notifyDataSetChanged below redraws them.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= MAX_COUNT) {
					Toast.makeText(MultImageSelectActivity.this, "最多选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
					return;
				} else {
					selected.add(path);
				}
				doneTxt.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
				adapter.notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		loadImages();
	}

	private TextView makeBarText(String text) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(pad, 0, pad, 0);
		return textView;
	}

	/**
	 * 读取媒体库中的图片，按时间倒序
	 */
	private void loadImages() {
		// Only the file path column is read, for rows with size above zero, newest first. A null
		// cursor leaves the list empty, but the grid is still notified.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.SIZE + ">0", null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}
}
