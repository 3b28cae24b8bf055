/*
 * Full-screen picture browser. It shows a swipeable pager of image URLs with a page counter, a
 * caption and top and bottom bars that a single tap hides or shows. The fragment arguments choose
 * one of two modes. A non-empty PICS list is shown as given, with the article actions hidden.
 * Otherwise the fragment checks the favorite state and requests the article content by titleid and
 * resourceid. Replies for content, comment count and saved downloads all return through MyHandler
 * into handleMessage, keyed by msg.what. initView must run after the views are injected, because
 * prapareParms already writes to them.
 */
package com.eldero.android.product.base.photoBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.githang.statusbar.StatusBarCompat;
import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.thirdgit.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.thirdgit.photoView.galleryWidget.UrlPagerAdapter;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.article.model.ArticlePicsEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.Subscription;
import rx.functions.Action1;

@ContentView(R.layout.photo_browser)
public class PhotoFragment extends BaseSimpleFragment implements View.OnClickListener, WrapFragmentActivity.OnBackLinstener {
	/**
	 * URLs the pager shows, in page order. They come either straight from the PICS argument or, in
	 * article mode, from the CONTENT_PICS reply, where index i matches picsList index i.
	 */
	private ArrayList<String> picsPath = new ArrayList<String>(); //图片集
	private UrlPagerAdapter adapter;
	private ArticleEntity contentEntity = new ArticleEntity();
	private ArticleBlf contentService;	//原文
	private FavoriteBlf collectionService;//收藏
	private PariseBlf pariseService;//评论数
	/**
	 * Per-page caption source, filled only from the article reply. In path mode it stays empty, so
	 * page changes update only the counter.
	 */
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<>();
	private InfoListEntity infoListEntity;//列表数据

	/**
	 * Zero-based index of the visible page. It starts from the CUR_POSITION argument and is
	 * updated by the adapter's change listener. It feeds the counter, the captions and the share
	 * file name.
	 */
	private int curPosition= 0;
	/**
	 * Static, so only one detector exists across all instances and the latest initView call
	 * replaces it. It wraps mGestureListener and is set to null in onDestroy.
	 */
	public static GestureDetector detector;//触摸事件
 	public static final String PICS="pic_imgs";  //传入的图片链接集
	public static final String PICTITLE="picture_title"; //标题
	public static final String PICTTEXT="picture_text"; //内容
	public static final String CUR_POSITION = "curPos";//当前位置
	private String subContent = "";
	private String title = "";
	private String url="";
	private String resourceid = "";
	private String titleid = "";
	private boolean isCollection = false;
	/**
	 * Written by the download thread before it posts message 123. handleMessage reads it to pick
	 * the saved or failed toast.
	 */
	boolean isDownload = true;
	@ViewInject(R.id.picture_viewPager)
	private GalleryViewPager viewPager;
	@ViewInject(R.id.picture_back)
	private RelativeLayout picture_back;//返回
	@ViewInject(R.id.picture_top)
	private RelativeLayout picture_top;//头部
	@ViewInject(R.id.picture_title)
	private TextView picture_title;//标题
	@ViewInject(R.id.picture_text)
	private TextView picture_text;//内容
	@ViewInject(R.id.picture_bottom)
	private RelativeLayout picbuttom;//底部
	@ViewInject(R.id.commentr1)
	private RelativeLayout commentr1;//评论数布局
	@ViewInject(R.id.comment_num_txt)
	protected TextView commentNumTxt;//评论次数
	@ViewInject(R.id.picture_down)
	private Button picture_down;//下载
	@ViewInject(R.id.picture_collect)
	private Button picture_collect;//收藏
	@ViewInject(R.id.picture_share)
	private Button picture_share;//分享
	@ViewInject(R.id.picture_oritext)
	private Button picture_oritext;//原文
	@ViewInject(R.id.picture_count)
	private TextView picture_count;//图片显示个数
	@ViewInject(R.id.picture_comment)
	private Button picture_comment;
	private Subscription subscription;
	private MyHandler handler;
	/**
	 * Copied from infoListEntity in prapareParms. In article mode, 0 hides the comment-count
	 * layout.
	 */
	protected int iscomment=1;//是否显示评论0不显示，1显示
    /**
     * The weak reference lets a queued message be dropped once the fragment is gone, instead of
     * the handler holding the fragment alive.
     */
    public static class MyHandler extends  Handler{
		public WeakReference<PhotoFragment> mFragment;
		public MyHandler(PhotoFragment fragment){
			mFragment=new WeakReference<PhotoFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			PhotoFragment fragment = mFragment.get();
			if (fragment != null) {
				fragment.handleMessage(msg);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.photo_top_color));
		findViewById();
		initView();
	}

	/**
	 * 刷新评论数
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume whenever a list entity was passed. The reply comes back as
		// PariseBlf.NUMS. pariseService already exists here because onActivityCreated, which calls
		// initView, comes before onResume.
		if (infoListEntity != null) {
            pariseService.requestNums(titleid, resourceid,1);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages keeps late service or download replies from touching views
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		if(subscription!=null){
			subscription.unsubscribe();	
		}
		detector = null;
	}
	private void findViewById() {
		// Sets comment and share visibility from the global config first. prapareParms may then
		// hide both again when the fragment runs in path mode.
		if (BaseConfig.OPEN_COMMENT) {
			picture_comment.setVisibility(View.VISIBLE);}
		else {
			picture_comment.setVisibility(View.GONE);}
		if (BaseConfig.OPEN_SHARE) {
			picture_share.setVisibility(View.VISIBLE);}
		else {
			picture_share.setVisibility(View.GONE);}
	}
	
	/**
	 * handler机制
	 * 
	 * @param msg
	 */
	public void handleMessage(Message msg) {
		// Article content reply. Each picture URL is appended to picsPath, then the counter and
		// captions are filled for curPosition. For example, curPosition 2 with five pictures shows
		// "3/5". The pager is built only now, because picsPath was empty when initView ran.
		if (msg.what == ArticleBlf.CONTENT_PICS) {
			contentEntity=(ArticleEntity) msg.obj;
			url = contentEntity.getUrl();
			picsList = contentEntity.getPicsList();
			if(picsList!=null&&picsList.size()>0){
				infoListEntity.setRead(true);
				for (int i = 0, size = picsList.size(); i < size; i++) {
					picsPath.add(picsList.get(i).getPicUrl());
				}
				picture_count.setText(curPosition + 1 + "/" + picsPath.size());
				picture_title.setText(picsList.get(curPosition).getTitleText());
				picture_text.setText(picsList.get(curPosition).getTitleSubText());
				initViewpage();}
        } else if(msg.what==PariseBlf.NUMS){
            PariseNumEntity entity = (PariseNumEntity) msg.obj;
            String num =entity.getCommentnum();
			// The badge is shown only for a non-empty count other than "0". Otherwise it keeps
			// whatever visibility it already had.
			if(num!=null&&!"".equals(num)&&!"0".equals(num)){
				commentNumTxt.setVisibility(View.VISIBLE);
				commentNumTxt.setText(num);
			}
        }else if(msg.what == 123){
        	if(isDownload){
        		if (getActivity()!=null) {
        			ToastUtils.showShort("已保存到jmportal目录下");
				}
        		try {
					// 最后通知图库更新
					if (Build.VERSION.SDK_INT >= 19) {
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						File file = new File(Environment.getExternalStorageDirectory().getPath()+"/Pictures/"+"jmportal"+"/"+msg.obj);
						Uri contentUri = Uri.fromFile(file);
						scanIntent.setData(contentUri);
						getActivity().sendBroadcast(scanIntent);
					} else {
						// 最后通知图库更新
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
        	}else{
        		if (getActivity()!=null) {
        			ToastUtils.showShort("保存失败");
				}
        	}
        }

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// The handler must exist before the three services, since each one is given it to post its
		// replies.
		handler=new MyHandler(this);
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);
		// Either fills picsPath from the arguments or starts the asynchronous content request.
		prapareParms();
		// 退出
		picture_back.setOnClickListener(this);
		picture_share.setOnClickListener(this);
		picture_comment.setOnClickListener(this);
		picture_down.setOnClickListener(this);
	    picture_collect.setOnClickListener(this);
	    picture_oritext.setOnClickListener(this);
	    //触摸事件
	    detector = new GestureDetector(getActivity(), mGestureListener);
	    // In path mode this builds the pager at once. In article mode picsPath is still empty
	    // here, so nothing happens until handleMessage calls it again.
	    initViewpage();
	}
	


	public void initViewpage() {
		// With no URLs no adapter is set. Each call creates a new adapter over the current
		// picsPath.
		if (picsPath.size() > 0) {
			adapter=new UrlPagerAdapter(getActivity(),picsPath);
			viewPager.setAdapter(adapter);
			// Opens on the page passed in as CUR_POSITION.
			viewPager.setCurrentItem(curPosition);
			adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentPosition) {
					curPosition=currentPosition;
					picture_count.setText(curPosition + 1 + "/" + picsPath.size());
					// Only article mode has per-page captions, so in path mode the title and text
					// stay as the arguments set them.
					if(picsList!=null&&picsList.size()>0){
					picture_title.setText(picsList.get(curPosition).getTitleText());
					picture_text.setText(picsList.get(curPosition).getTitleSubText());}
				}
			});
		}
	}
	
	/**
	 * 触摸手势
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Both bars switch together: visibility is set first, then the matching enter or exit
			// animation plays.
			if(picbuttom.getVisibility()==View.GONE){
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.bootom_view_enter));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.top_view_enter));
			}else{
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.bootom_view_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.top_view_exit));
			}
			// Returning true marks the tap as handled.
			return true;
		}
	};

	private void prapareParms() {
		Bundle bundle = getArguments();
		if(bundle!=null){
			ArrayList<String> pathList = bundle.getStringArrayList(PICS);
			curPosition=bundle.getInt(CUR_POSITION, 0);
			subContent = bundle.getString(PICTTEXT);
			title = bundle.getString(PICTITLE);
			resourceid = bundle.getString("resourceid");
			titleid = bundle.getString("titleid");
			infoListEntity = (InfoListEntity) bundle.getSerializable("infoListEntity");
			if (null!=infoListEntity) {
				iscomment=infoListEntity.getIscomment();
			}
			// A non-empty path list means path mode. Comment, favorite, share and original-text
			// controls are hidden, and only download stays usable.
			if(pathList!=null&&pathList.size()>0){
				//详情底部不显示
				commentNumTxt.setVisibility(View.GONE);
				picture_comment.setVisibility(View.GONE);
				picture_collect.setVisibility(View.GONE);
				picture_share.setVisibility(View.GONE);
				picture_oritext.setVisibility(View.GONE);
				picsPath.clear();
				picsPath.addAll(pathList);
				picture_count.setText(curPosition + 1 + "/" + picsPath.size());
				picture_title.setText(title);
				picture_text.setText(subContent);	
			}else{
				//判断文章是否已经被收藏
				isCollection = collectionService.isCollection(titleid);
				infoListEntity.setCollection(isCollection);
				if (isCollection) {//已被收藏
					picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				} else {//未被收藏
					picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				}
				if (iscomment==0) {
					commentr1.setVisibility(View.GONE);
				}else{
					commentr1.setVisibility(View.VISIBLE);
				}
				// The answer arrives asynchronously as ArticleBlf.CONTENT_PICS in handleMessage.
				contentService.requestContent(titleid, resourceid);
			}
		}
	}

	/**
	 * 按键返回
	 */
	public void onBackPressed() {
		// Hands the possibly changed read and favorite state back to the caller with result code
		// 44 before finishing.
		if (infoListEntity != null) {
			Intent intent=getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity",infoListEntity);
			getActivity().setResult(44, intent);
        }
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.picture_back) {//返回
			onBackPressed();
		}else if(v.getId() == R.id.picture_comment) {// 如果点击了评论，就去评论页面
            Intent intent2 = new Intent(getActivity(), CommentListActivity.class);
            intent2.putExtra("titleid", titleid);
            intent2.putExtra("resourceid", resourceid);
            intent2.putExtra("ctype", "1");
            startActivity(intent2);
        } else if(v.getId()==R.id.picture_down){//下载图片
			// The write-storage permission is requested first. The save only proceeds when the
			// callback reports it granted.
			subscription=	new RxPermissions(getActivity()).request("android.permission.WRITE_EXTERNAL_STORAGE")
					.subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean aBoolean) {
							if (aBoolean) {
								if(picsPath.size()>0){
									// Uses the pager's current item rather than curPosition to
									// choose the image.
									final String picUri=  picsPath.get(viewPager.getCurrentItem());
									// Only URLs starting with "http" are downloaded. Any other
									// path is skipped with no toast.
									if(picUri.startsWith("http")){
										new Thread(){
											@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
											public void run() {
												String picName = null;
												try{// 是否保存成功
													// The file name is the current time to the second,
													// using the pattern shown.
													SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
													picName = formatter.format(new Date());
													BitmapUtil.savePicByBitmap(picUri,  Environment.getExternalStorageDirectory().getPath()+"/Pictures/"+"jmportal"+"/" , picName);
													isDownload=true;
												} catch (Exception e){
													e.printStackTrace();
													isDownload=false;
												}
												// Always posted, success or failure. The ".png"
												// suffix completes the name that handleMessage scans
												// in the same directory.
												handler.obtainMessage(123, picName + ".png").sendToTarget();
											};
										}.start();
									}
								}else{
									MyToast.getInstance().showToast("未加载出图片", getActivity());	
								}}
						else {
							ToastUtils.showShort(R.string.refusing_authorization);
						}
				}
			});
		}else if(v.getId()==R.id.picture_collect){
			// Toggles the favorite. The stored record, the local flag, the entity flag and the
			// button background are kept in step, and the list entity is returned on back.
			if (isCollection) {// 取消收藏
				isCollection=false;
				infoListEntity.setCollection(false);
				collectionService.deleteCollection(infoListEntity.getInfoId());
				picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				MyToast.getInstance().showToast(getString(R.string.favorite_cancle), getActivity());
            } else {// 保存收藏
					collectionService.insertCollection(infoListEntity);
				isCollection=true;
				infoListEntity.setCollection(true);
				picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				MyToast.getInstance().showToast(getString(R.string.favorite_success), getActivity());
            }
		}else if(v.getId()==R.id.picture_share){//分享
			// The share image is cached under coolImage as titleid followed by the page index. For
			// example, titleid "A1" on page 2 gives "A12.png".
			String bitmappath=Constant.SYSTEM_INFOPICPATH + "coolImage/";
			String bitmapname =titleid+curPosition +".png";
			ArticlePicsEntity entity=new ArticlePicsEntity();
			// In path mode picsList is empty, so no image is saved and the share text comes from
			// an empty entity.
			if (picsList.size()>0) {
				String	picUri=picsList.get(curPosition).getPicUrl();
				entity=picsList.get(curPosition);
				saveImage(bitmappath, bitmapname, picUri);
			}
			String downloadurl=contentEntity.getDownUrl();
			// A null download URL becomes "" so getShareContent can take its length.
			if (downloadurl==null||"".equals(downloadurl)) {
				downloadurl="";
			}
			String cont =getShareContent(entity.getTitleSubText(), downloadurl);
			OnekeyShare oks = new OnekeyShare();
			oks.setAddress("");
			oks.setTitle(contentEntity.getTitle());
			oks.setTitleUrl(contentEntity.getDownUrl());
			oks.setText(cont);
			oks.setImagePath(bitmappath + bitmapname);
			oks.setUrl(downloadurl);
			oks.setSilent(false);
			oks.show(getActivity());
		}else if(v.getId()==R.id.picture_oritext){
			// Opens the original article URL in WrapFragmentActivity with type 9 and the bundle
			// keys shown.
			if(url!=null&&url.length()>0&&!"".equals(url)){
				Intent intent1=new Intent(getActivity(), WrapFragmentActivity.class);
	        	Bundle bundle1=new Bundle();
	        	bundle1.putString("hudongurl", url);
	        	bundle1.putString("title","");
	        	bundle1.putBoolean("isShowTop", true);
				bundle1.putInt("backType",2);
        		intent1.putExtra("bundle", bundle1);
        		intent1.putExtra("type", 9);
				startActivity(intent1);
			}else{
				MyToast.getInstance().showToast(getString(R.string.article_no_original), getActivity());
			}
		}
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	/**
	 * 获取分享内容
	 * 
	 * @param content
	 * @param downurl
	 * @return
	 */
	private String getShareContent(String content, String downurl) {
		// Caps text plus URL at 140 characters. With a 40-character URL and 150 characters of
		// content, the budget is 100. The content is cut to 100; if it does not end in "。", "." or
		// "!", it becomes 97 characters plus "...", giving 140 with the URL. A URL longer than 140
		// gives a budget of 0, so only the URL is returned.
		int num = Math.max(140 - downurl.length(), 0);
		if (content.length() > num) {
			content = content.substring(0, num);
			if (content.endsWith("。") || content.endsWith(".")
					|| content.endsWith("!")) {
			} else if (content.length() >= 3) {
				content = content.substring(0, content.length() - 3) + "...";
			}
		}
		content = content + downurl;
		return content;
	}
	
	public void saveImage(final String bitmappath,final String bitmapname,final String imageurl){
		new Thread(){
			public void run()  {
				// Runs on a new thread. An empty or null URL does nothing.
				if(imageurl!=null&&!"".equals(imageurl)){
					ImageLoader imageLoader = ImageLoader.getInstance();
					List<Bitmap> value = new ArrayList<>();
					// Looks up bitmaps already decoded for this URL in the ImageLoader memory
					// cache, to avoid downloading again.
					value = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl, imageLoader.getMemoryCache());
					try {
						File dir = new File(bitmappath);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						File picFile = new File(bitmappath + bitmapname);
						// An existing file with this name is kept and never rewritten.
						if (!picFile.exists()) {
							if(value.size()>0){
							FileOutputStream fos = new FileOutputStream(picFile);
							try {
								// Writes the first cached bitmap. For PNG, Android ignores the
								// quality value 30.
								value.get(0).compress(Bitmap.CompressFormat.PNG, 30, fos);
								fos.flush();
							} finally {
								fos.close();
							}
							}else{
							// Nothing was cached, so the image is fetched from its URL and saved
							// under the same name.
							BitmapUtil.savePicByBitmap(imageurl, bitmappath , bitmapname);	
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			}
		}.start();
	}

}
