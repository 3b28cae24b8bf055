/*
 * Shows a book's details and downloads its PDF to local storage, keeping the shelf database and
 * the shelf list in step with the download. onCreate reads the shelf entity from the Intent, and
 * ReaderService then fetches the detail and posts it to handler, which fills the views through
 * showNowView. The download button either opens the finished PDF or, through offlineCheck, starts
 * or stops a background OfflineDownLoad task. That task streams bytes to disk and posts progress
 * (101) and completion (202) to mHandler on the UI thread. mHandler stores status "2", "1" or "0"
 * through ReaderShelfData and forwards 103, 104 or 105 messages to the shelf fragment's handler,
 * which it gets from MyApplication.
 */
package com.eldero.android.product.base.reader.control.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.ReaderOpenFiles;
import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderDetailEntity;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.reader_detail)
public class ReaderDetailActivity extends BaseActivity {

	/**
	 * These flags are static, so every instance shares them and they outlive this activity.
	 * FileLoading blocks the download button while it is true, and the download loop reads
	 * onLoading to decide whether to abandon the transfer.
	 */
	public static boolean FileLoading = false;//正在下载
	public static boolean onLoading = false;

	@ViewInject(R.id.top_back_btn)
	private RelativeLayout back;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.reader_detail_frame)
	private RelativeLayout frameRl;//下载进度条布局
	@ViewInject(R.id.reader_detail_profile)//简介
	private TextView profile;
	@ViewInject(R.id.reader_detail_name)
	private TextView name;
	@ViewInject(R.id.reader_detail_author)
	private TextView anthor;
	@ViewInject(R.id.reader_detail_size)
	private TextView size;
	@ViewInject(R.id.reader_detail_time)
	private TextView time;
	@ViewInject(R.id.reader_detail_bigimgRL)
	private RelativeLayout BigImgRl;
	@ViewInject(R.id.reader_detail_banner)
	private RelativeLayout ImgRl;
	@ViewInject(R.id.reader_detail_bigimg)
	private ImageView BigImg;
	@ViewInject(R.id.reader_detail_img)
	private ImageView Img;
	@ViewInject(R.id.reader_detail_download)
	private TextView download;
	@ViewInject(R.id.reader_detail_downpro)
	private TextView downloadPro;
	@ViewInject(R.id.reader_detail_progress)
	private ProgressBar downProgress;
	@ViewInject(R.id.reader_detail_tip1)
	private TextView tip1;
	@ViewInject(R.id.reader_detail_tip2)
	private TextView tip2;
	private String path;
	private String resourceId;
	private String parid;
	/**
	 * The background task writes FileLength and DownedFileLength, and mHandler reads them on the
	 * UI thread to work out the percentage.
	 */
	private long FileLength;//文件长度
	private int DownedFileLength;//已下载文件长度
	int windowHeight, windowWidth;//当前窗口的高、宽
	private ReaderService readerService;
	private ArrayList<ReaderDetailEntity> detailList = new ArrayList<ReaderDetailEntity>();
	double density;
	private String progress = "0";
	private String BigImgurl;
	private String Imgurl;
	private String DownloadUrl;
	private Handler handler;
	private Handler mHandler;
	private ReaderShelfData classifyDatas;
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	private OfflineDownLoad offlineLoader;//文件下载异步线程
	private ReaderShelfFragment.ReaderHandler handler1 = null;
	private MyApplication myApplication = null;
	private int position = 0;//用于标识刷新的图书位置
	@ViewInject(R.id.content_progressbarloading) 
	private ProgressBar content_progressbar;

	private boolean downLoadFlag = false;//用于判断按钮状态，true为停止，false为开始
	/**
	 * When set, stopFlag makes the download loop break and makes mHandler ignore later progress
	 * messages.
	 */
	private boolean stopFlag = false;
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findviewById();
		initView();
	}

	private void findviewById() {
		// The caller must pass a ReaderShelfEntity under "shelfentity"; its resource id and parid
		// identify the book in every later request, file name and message.
		readerShelfEntity = (ReaderShelfEntity) getIntent().getSerializableExtra("shelfentity");
		position = getIntent().getIntExtra("position", 0);
		title.setText(readerShelfEntity.getResourcename());
		resourceId = readerShelfEntity.getResourceid();
		parid = readerShelfEntity.getParid();
		computeViewSize();
		myApplication = (MyApplication)getApplication();
		// handler1 belongs to the shelf fragment and is reached through the application object;
		// messages about list progress and status go there.
		handler1 = myApplication.getHandler();
		content_progressbar.setVisibility(View.VISIBLE);
	}

	private void initView() {
		classifyDatas = new ReaderShelfData(ReaderDetailActivity.this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The spinner is hidden in both cases; on failure, the detail views stay empty.
				if (msg.what == ReaderService.RESOURCE_DETAIL) {
					detailList = (ArrayList<ReaderDetailEntity>) msg.obj;
					content_progressbar.setVisibility(View.GONE);
					showNowView();
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					content_progressbar.setVisibility(View.GONE);
				}
			}
		};
		
		mHandler = new Handler() {  
		    public void handleMessage(Message msg) {   
		        super.handleMessage(msg); 
		        // Message 101 arrives once for each buffer written, so this branch runs for every
		        // chunk of up to 5120 bytes.
		        if(msg.what == 101){
		        	FileLoading = true;
		        	if(stopFlag){
		        		return;
		        	}
		        	NumberFormat numberFat = NumberFormat.getInstance(Locale.US);
		        	numberFat.setGroupingUsed(false);
		        	numberFat.setMaximumFractionDigits(2);
		        	// The percentage is formatted with at most two decimals and in the US locale,
		        	// so the decimal separator is a dot. For example, 2560 of 10240 bytes gives
		        	// "25", and 1000 of 3000 gives "33.33".
		        	progress = numberFat.format(((double)DownedFileLength / (double)FileLength) * 100);
	    			downProgress.setMax((int)FileLength);
	    			downProgress.setProgress(DownedFileLength);
		        	// Only the integer part is kept, so "33.33" becomes "33" and can be parsed as
		        	// progressnum.
		        	if(progress.contains(".")){
		        		progress = progress.substring(0,progress.indexOf("."));
		        	}
		        	downloadPro.setText(progress+"%");
		        	int progressnum = 0;
		        	if(!"".equals(progress)){
		        		progressnum = Integer.parseInt(progress);
		        	}
		        	// isFirst is reset when each download starts, so status "2" is stored on the
		        	// first progress message of each download.
		        	if(isFirst){
		        		isFirst = false;
		        		readerShelfEntity.setIsdownload("2");//下载中的状态
		        		classifyDatas.updateResource(readerShelfEntity);//将下载状态存入数据库
		        	}
		        	// Message 103 carries the book ids and the whole-number percentage so the
		        	// shelf list can update that book's progress.
		        	Message msgs = new Message();
					msgs.what = 103;
					Bundle b = new Bundle();
					b.putString("resourceId", resourceId);
					b.putString("parId", parid);
					b.putInt("progressnum", progressnum);
					msgs.setData(b);
					handler1.sendMessage(msgs);
		        }else if(msg.what == 102){
		        	FileLoading = false;//表示正在下载的标志，false表示未下载
	        		downLoadFlag = false;
		        	downProgress.setVisibility(View.GONE);
		        	download.setVisibility(View.VISIBLE);
		        	downloadPro.setText("下载");
		        	MyToast.getInstance().showToast(getString(R.string.bad_net), ReaderDetailActivity.this);
		        	File file  = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" +resourceId + ".pdf");
		        	if(file.exists()){
		        		file.delete();
		        	}
		        	readerShelfEntity.setIsdownload("0");
		        	ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
		        	classifyData.updateResource(readerShelfEntity);//将下载状态入库
		        	Message msg3 = new Message();
		        	msg3.what = 105;
		        	msg3.arg1 = position;
		        	handler1.sendMessage(msg3);
		        }else if(msg.what == 202){
		        	// Completion counts as success only when the bytes written equal a positive
		        	// content length. For example, 10240 of 10240 stores "1" and sends 104. A
		        	// transfer that ended at 4096 of 10240, or one with a length of 0 or less,
		        	// stores "0" instead.
		        	if(DownedFileLength == FileLength && FileLength > 0){//表示下载成功
		        		downloadPro.setText("阅读");
		        		readerShelfEntity.setIsdownload("1");//下载完成的状态
		        		ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
		        		classifyData.updateResource(readerShelfEntity);//将下载状态存入数据库
		        		Message msg4 = new Message();
		        		msg4.what = 104;
		        		msg4.arg1 = position;
		        		handler1.sendMessage(msg4);
		        	}
		        	else{
		        		downloadPro.setText("下载");
		        		readerShelfEntity.setIsdownload("0");
		        		classifyDatas.updateResource(readerShelfEntity);
		        	}
		        	FileLoading = false;//表示正在下载的标志，false表示未下载
		        	downLoadFlag = false;
		        	// The counters are zeroed so the next download starts from 0%.
		        	DownedFileLength = 0;
		        	FileLength = 0;
		        	downProgress.setVisibility(View.INVISIBLE);
		        	download.setVisibility(View.VISIBLE);
		        }
		   }  
		};

		readerService = new ReaderService(ReaderDetailActivity.this, handler);
		readerService.requestDetailUrl(resourceId);
	}

	@Event(R.id.top_back_btn)
	private void top_back_btnClick(View view) {
		onBack();
	}

	@Event(R.id.reader_detail_download)
	private void reader_detail_downloadClick(View view) {
		if(FileLoading){//当处于下载状态时不能点击下载或阅读按钮
			MyToast.getInstance().showToast("图书正在下载，请稍后操作!", ReaderDetailActivity.this);
		}else{
			File file = new File(path);//判断文件是否存在
			// The book opens only when the stored status is "1" and the file at path still exists;
			// otherwise the click starts or stops a download.
			if("1".equals(readerShelfEntity.getIsdownload()) && file.exists()){
				try{
					Intent intent = new Intent();
					intent = ReaderOpenFiles.getPdfFileIntent(file);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, 0);
				}catch(Exception e){
					MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", ReaderDetailActivity.this);
				}
			}else{
				offlineCheck();
			}
		}
	}

	/**
	 * 赋值
	 */
	public void showNowView() {
		ReaderDetailEntity mentity = new ReaderDetailEntity();
		// Only the first entry is used, so the detail list must hold at least one element.
		mentity = detailList.get(0);

		tip1.setText("内容简介");
		tip2.setText("相关信息");
		downloadPro.setText("下  载");
		download.setVisibility(View.VISIBLE);
		downloadPro.setVisibility(View.VISIBLE);
		frameRl.setVisibility(View.VISIBLE);
		profile.setText(mentity.getTitlesubtext());
		name.setText("名称：" + mentity.getTitletext());
		anthor.setText("作者：" + mentity.getSource());
		size.setText("大小：" + mentity.getSize());
		String datetime = mentity.getTime().toString();
		// The time string is parsed as a long before formatting, so a value that is not numeric
		// throws NumberFormatException.
		String date = TimeConvertUtil.formatDate2(Long.parseLong(datetime));
		time.setText("时间：" + date);
		BigImgurl = mentity.getUrl();
		Imgurl = mentity.getImgurl();
		DownloadUrl = mentity.getDownloadurl();
		// This is the local file that the download button checks before opening the book.
		path = BaseConfig.READER_FILEDOWNLOAD + "book_source" + mentity.getTitleid() + ".pdf";

		// The banner is a 16:9 box across the full screen width, using integer division; for
		// example, 1080 px wide gives 1080*9/16 = 607 px high.
		int bigImgHeight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(windowWidth, bigImgHeight);
		BigImgRl.setLayoutParams(param);
		loadImage(BigImg, BigImgurl, "", "");
		loadImage(Img, Imgurl, "", "");

	}
	
	/**
	 * 加载图片
	 * @param urlStr
	 * @param imageView
	 * @param loadingUri
	 * @param errorUri
	 */
	private void loadImage(ImageView imageView, String urlStr,String loadingUri,String errorUri){
		// The listener puts the decoded bitmap on the target view once loading completes.
		ImageLoadUtil.loadNetImage(urlStr, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				ImageView imageview = (ImageView) view;
				imageview.setImageBitmap(loadedImage);
			}
		});
	}

	/**
	 * 切换状态：开始或停止下载
	 */
	public void offlineCheck() {
		// To start, stopFlag is cleared and onLoading is set so the loop keeps reading. To stop,
		// stopFlag is set, onLoading is cleared and the task is cancelled if it is still running.
		if (!downLoadFlag) {
			onLoading = true;
			stopFlag = false;
			downLoadFlag = true;
			downRes();
		} else {
			stopFlag = true;
			onLoading = false;
			// The byte count is zeroed so a restarted download counts from 0.
			DownedFileLength = 0;
			if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
				offlineLoader.cancel(true);
			}
			downLoadFlag = false;
			downProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示下载进度 启动异步线程
	 */
	private void downRes() {
		download.setVisibility(View.GONE);
		downProgress.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		isFirst = true;
		offlineLoader = new OfflineDownLoad();
		// Running on the thread-pool executor lets this task run alongside other AsyncTasks
		// instead of waiting in the serial queue.
		offlineLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * 计算 当前窗口的高、宽
	 */
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density is dpi relative to the 160 dpi baseline; for example, 480 dpi gives 3.0.
		density = (dm.densityDpi / 160d);
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}

	/**
	 * 后台下载异步线程
	 */
	private class OfflineDownLoad extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpGet localHttpGet = new HttpGet(DownloadUrl);
			HttpParams httpParameters = client.getParams();
			// The connect timeout is 10 s and the read timeout is 30 s; a timeout raises an
			// IOException and ends as "badNet".
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			try {
				HttpResponse response = client.execute(localHttpGet);
				// With any status other than 200, nothing is written and null is returned, so
				// onPostExecute still takes its completion branch and mHandler decides from the
				// byte counts.
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream input = response.getEntity().getContent();
					// getContentLength is negative when the server sends no length, and then the
					// size check in mHandler cannot succeed.
					FileLength = response.getEntity().getContentLength();
					
					File destinationFile = new File(BaseConfig.READER_FILEDOWNLOAD);
		            if (!destinationFile.exists()) {
		            	destinationFile.mkdirs();
		            }
					File file = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" + resourceId + ".pdf");
					FileOutputStream fos = new FileOutputStream(file);
					try {
					byte buffer[] = new byte[1024 * 5];
					int length = 0;
					while (true) {
						length = input.read(buffer);
						if (length == -1) {
							break;
						}
						// The two checks behave differently. Clearing onLoading returns "stop" at
						// once. stopFlag only ends the loop, so the stream is closed and
						// completion handling runs.
						if (!onLoading) {
							return "stop";
						}
						if (stopFlag) {
							break;
						}
						fos.write(buffer, 0, length);
						DownedFileLength += length;
						// The message is handled on the thread that created mHandler, which is the
						// UI thread, so the views can be updated there.
						Message msg = mHandler.obtainMessage();
						msg.what = 101;
						mHandler.sendMessage(msg); 
					}
					if (input != null) {
						input.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
					} finally {
						fos.close();
					}
				}
            } catch (IOException e) {
            	e.printStackTrace();
                return "badNet";
            } finally {
                // The connection manager is shut down on every exit, including the early "stop"
                // return.
                client.getConnectionManager().shutdown();
            }
			return null;
		}
		@Override
		protected void onPostExecute(String result) {

			// This does the same cleanup as message 102 in mHandler.
			if ("badNet".equals(result)) {
				FileLoading = false;//表示正在下载的标志，false表示未下载
				downLoadFlag = false;
				downProgress.setVisibility(View.GONE);
				download.setVisibility(View.VISIBLE);
				downloadPro.setText("下  载");
				MyToast.getInstance().showToast(getString(R.string.bad_net), ReaderDetailActivity.this);
				File file  = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" +resourceId + ".pdf");
				if(file.exists()){
					file.delete();
				}
				readerShelfEntity.setIsdownload("0");
				new ReaderShelfData(ReaderDetailActivity.this).updateResource(readerShelfEntity);
				Message msg3 = new Message();
				msg3.what = 105;
				msg3.arg1 = position;
				handler1.sendMessage(msg3);
			} else if ("stop".equals(result)) {
				// Stopping only resets the flags; the database status and any partial file are
				// left as they are.
				downLoadFlag = false;
				onLoading = false;
				FileLoading = false;
			} else {
				// Completion is passed to mHandler as 202, so the size check and database update
				// run in one place.
				Message msg = mHandler.obtainMessage();
				msg.what = 202;
				mHandler.sendMessage(msg); 
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * 返回
	 */
	public void onBack() {
		Intent intent = new Intent();
		intent.putExtra("parid", parid);
		intent.putExtra("resourceId", resourceId);
		intent.putExtra("position", position);
		// Result code 44 sends the ids and list position back to the caller so it can refresh that
		// book.
		setResult(44, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press triggers onBack, not auto-repeats, and the event is still passed on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
