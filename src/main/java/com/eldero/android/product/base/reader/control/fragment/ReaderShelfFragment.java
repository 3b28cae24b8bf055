/*
 * Shows a grid bookshelf that the user drills into level by level; tapping an item either opens a
 * sub-category or opens, downloads or updates a local PDF, and long-pressing a downloaded PDF
 * offers to delete it. The stack `lists` holds the entries of each level, and item clicks index
 * into its last element. `cataids`, `positons` and `page` track the category id, tapped position
 * and depth that `onBack` needs to step up a level. ReaderService supplies shelf data and posts
 * RESOURCE_INFO to `handler` after a fetch. Downloads run through ReaderDetailActivity, which
 * reports through `ReaderHandler` (registered on the application) and returns a parent id to
 * `onActivityResult`.
 */
package com.eldero.android.product.base.reader.control.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.reader.control.activity.ReaderDetailActivity;
import com.eldero.android.product.base.reader.control.adapter.ReaderShelfAdapter;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.ReaderOpenFiles;
import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.reader_shelf)
public class ReaderShelfFragment extends BaseSimpleFragment {
	
	/**
	 * Shared by both dialogs, so the buttons dismiss whichever dialog was shown most recently.
	 */
	private AlertDialog dlg;
	@ViewInject(R.id.top_back_arr)
	private RelativeLayout back;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.bookshelf)
	private GridView gridView;
	
	/**
	 * Receives ReaderService callbacks; only RESOURCE_INFO is acted on, by refreshing the current
	 * level.
	 */
	private Handler handler;
	private ReaderService readerShelfService;
	/**
	 * Entries most recently read by showNowView for cateId.
	 */
	private ArrayList<ReaderShelfEntity> shelfLists = new ArrayList<ReaderShelfEntity>();
	private ArrayList<ReaderShelfEntity> backLists = new ArrayList<ReaderShelfEntity>();
	private ReaderShelfAdapter readerShelfAdapter;
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	private ReaderShelfEntity nextEntity = new ReaderShelfEntity();
	/**
	 * Stack of the entry lists per navigation level; the grid's click handlers read the last
	 * element, so it must be non-empty once requestDate has run.
	 */
	public  ArrayList<ArrayList<ReaderShelfEntity>> lists;
	/**
	 * Category id per level, seeded with the root id "0"; onBack pops it and takes the new last id
	 * as cateId.
	 */
	private ArrayList<String> cataids = new ArrayList<String>();
	
	/**
	 * Id of the resource a CHANGED message last reported; tapping that item while its state is "2"
	 * shows a "downloading" toast instead of reopening the detail screen.
	 */
	public static String resourceid = "";
	private String cateId = "0";
	/**
	 * Parent id of the level on screen; ReaderHandler only redraws when the downloading item's
	 * parent (ParId2) equals it.
	 */
	private String ParId1 = "";
	private String ParId2 = "";
	public static final int DownloadSuccess = 104;
	public static boolean LoadSuccess = false;
	public static boolean isBack = false;
	
	private String ParId;
	private String progress;
	private String nextPath = "";
	private int progressnum = 0;
	public static final int CHANGED = 103;
	public static final int DownloadFailed = 105;
	private ReaderHandler handler1 = null;
	private MyApplication myApplication = null;
	
	/**
	 * Tapped position per drilled level, read back by onBack at index page-1 to restore the scroll
	 * position.
	 */
	private ArrayList<Integer> positons = new ArrayList<Integer>();
	private int positon=0;
	private int pos1 = 0;
	
	/**
	 * Depth, 1 at the root. Example: root page=1, one drill-down makes page=2 and positons=[p],
	 * onBack makes page=1 and selects positons.get(0)=p.
	 */
	private int page = 1;
	protected boolean isShowMenu = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findviewById();
		initView();
	}
	
	/**
	 * Must run before initView, because requestDate pushes onto lists and downloads later need
	 * handler1.
	 */
	private void findviewById(){
		title.setText("期刊");
		lists = new ArrayList<ArrayList<ReaderShelfEntity>>();
		myApplication = (MyApplication) getActivity().getApplication();
		handler1 = new ReaderHandler();
	}

	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == ReaderService.RESOURCE_INFO){
					 requestSuccess();
				}
			}
	     };
	     // The root id starts the category stack so it parallels lists.
	     cataids.add(cateId);
		 readerShelfService = new ReaderService(getActivity(),handler);
		 requestDate();
		 setListener();
	}	
	
	//请求书架数据
	private void requestDate() {
		showNowView();
		lists.add(shelfLists);
		readerShelfService.requestShelfUrl(cateId);
	}
	
	//书架请求成功刷新
	private void requestSuccess() {
		showNowView();
		lists.remove(lists.size()-1);
		lists.add(shelfLists);
	}
	
	//显示当前层的书架
	private void showNowView(){
		// Reads by cateId, the current level, not necessarily the root.
		shelfLists = readerShelfService.getShelfInfo(cateId);
		readerShelfAdapter = new ReaderShelfAdapter(getActivity(), shelfLists);
		gridView.setAdapter(readerShelfAdapter);
	}
	
	/**
	 * Offered when a downloaded PDF's changetime differs from newtime. Update deletes the local
	 * file, marks it not downloaded ("0"), copies newtime into changetime so later taps no longer
	 * prompt, persists that, and opens ReaderDetailActivity with request code 33. Cancel opens the
	 * existing file at nextPath, which the item click set just before.
	 */
	public void showUpdateDialog(final int pos1) {
		this.pos1 = pos1;
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.reader_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getActivity().getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		WindowManager.LayoutParams lp = window.getAttributes();
		int x = displayMetrics.widthPixels;
		// Dialog is 80% of screen width, e.g. 1080 px wide gives 864 px.
		lp.width = (int) (x * 0.8);
		window.setAttributes(lp);
		TextView text = (TextView) window.findViewById(R.id.dialog_context);
		TextView sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		// nextEntity is the entry the last item click selected.
		final String name = nextEntity.getResourcename();
		final String id =  nextEntity.getResourceid();
		text.setText("是否更新“"+name+"”本地数据？");
		sure.setText("更新");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(BaseConfig.READER_FILEDOWNLOAD+"book_source"+id+".pdf");      
				if(file.exists()){
					file.delete();
				}
				dlg.dismiss();
				readerShelfAdapter.notifyDataSetChanged();
				nextEntity.setIsdownload("0");
				nextEntity.setChangetime(nextEntity.getNewtime());
				new ReaderShelfData(getActivity()).updateResource(nextEntity);
				// Registering handler1 lets the detail screen's download progress reach this
				// fragment.
				myApplication.setHandler(handler1);
				Intent intent = new Intent();
				intent.putExtra("shelfentity", nextEntity);
				intent.putExtra("position", ReaderShelfFragment.this.pos1);
				intent.setClass(getActivity(), ReaderDetailActivity.class);
				startActivityForResult(intent, 33);
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				File file = new File(nextPath);   
				try {  
					Intent intent = new Intent();    
					intent = ReaderOpenFiles.getPdfFileIntent(file);    
					startActivity(intent);  
				}  
				catch (Exception e) {  
					MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", getActivity());
				} 
			}
		});
	}
	
	/**
	 * Delete confirmation for readerShelfEntity, set by the long-click handler; confirming removes
	 * the local PDF and persists isdownload "0".
	 */
	public void showMyDialog() {
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.reader_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getActivity().getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		WindowManager.LayoutParams lp = window.getAttributes();
		int x = displayMetrics.widthPixels;
		lp.width = (int) (x * 0.8);
		window.setAttributes(lp);
		TextView text = (TextView) window.findViewById(R.id.dialog_context);
		TextView sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		final String name = readerShelfEntity.getResourcename();
		final String id = readerShelfEntity.getResourceid();
		text.setText("是否删除“"+name+"”本地数据？");
		sure.setText("删除");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(BaseConfig.READER_FILEDOWNLOAD+"book_source"+id+".pdf");      
				if(file.exists()){
					file.delete();
				}
				dlg.dismiss();
				readerShelfAdapter.notifyDataSetChanged();
				readerShelfEntity.setIsdownload("0");
				new ReaderShelfData(getActivity()).updateResource(readerShelfEntity);
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<ReaderShelfEntity> componentLists = new ArrayList<ReaderShelfEntity>();
				// The tapped entry is taken from the level on top of the stack, which matches the
				// adapter set last.
				ReaderShelfEntity openFileEntity = lists.get(lists.size()-1).get(position);
				nextEntity = openFileEntity;
				// Children are looked up before the double-click check; a non-empty result marks
				// the entry as a category.
				componentLists = readerShelfService.getShelfInfo(openFileEntity.getResourceid());
				if(ScreenOperationUtil.isFastDoubleClick()){
					return;
				}
				String type = openFileEntity.getType();
				if (componentLists.size()>0) {
					back.setVisibility(View.VISIBLE);
					ParId1 = openFileEntity.getResourceid();
					positon = position;
					// Back at the root, old positions from earlier navigation are dropped before
					// recording the new one.
					if(page == 1){
						positons.clear();
					}
					positons.add(positon);
					page++;
					cateId = openFileEntity.getResourceid();
					cataids.add(cateId);
					title.setText(componentLists.get(0).getParname());
					readerShelfAdapter = new ReaderShelfAdapter(getActivity(), componentLists);
					gridView.setAdapter(readerShelfAdapter);
					// Pushes the new level, keeping lists, cataids and positons in step for
					// onBack.
					lists.add(componentLists);
				} else if("0".equals(type)){
					MyToast.getInstance().showToast("当前分类无书籍！", getActivity());
				} else if("1".equals(type)){
					String path = BaseConfig.READER_FILEDOWNLOAD+"book_source"+openFileEntity.getResourceid()+".pdf";
					nextPath = path;
					File file = new File(nextPath);   
					// isdownload "1" means stored locally, "2" means a download is underway, and
					// anything else means not downloaded.
					if("1".equals(openFileEntity.getIsdownload())){
						if (file != null && file.exists()) {
							// A newer server time than the stored change time means the local copy
							// is stale.
							if(!openFileEntity.getChangetime().equals(openFileEntity.getNewtime())){
								showUpdateDialog(position);
							}else{
								try{
									Intent intent = new Intent();
									intent = ReaderOpenFiles.getPdfFileIntent(file);  
									startActivity(intent);
								}catch(Exception e){
									MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", getActivity());
								}
							}
						} else {
							// The flag says downloaded but the file is gone, so the detail screen
							// is opened to fetch it again.
							ParId1 = openFileEntity.getResourceid();
							myApplication.setHandler(handler1);
							Intent intent = new Intent();
							intent.putExtra("shelfentity", openFileEntity);
							intent.putExtra("position", position);
							intent.setClass(getActivity(), ReaderDetailActivity.class);
							startActivityForResult(intent, 33);
						}
					} else if("2".equals(openFileEntity.getIsdownload())){
						// Only the resource reported as currently downloading is blocked; another
						// item in state "2" reopens its detail screen.
						if(resourceid.equals(openFileEntity.getResourceid())){
							MyToast.getInstance().showToast("正在下载!", getActivity());
						} else {
							ParId1 = openFileEntity.getResourceid();
							myApplication.setHandler(handler1);
							Intent intent = new Intent();
							intent.putExtra("shelfentity", openFileEntity);
							intent.putExtra("position", position);
							intent.setClass(getActivity(), ReaderDetailActivity.class);
							startActivityForResult(intent, 33);
						}
					} else {
						ParId1 = openFileEntity.getResourceid();
						myApplication.setHandler(handler1);
						Intent intent = new Intent();
						intent.putExtra("shelfentity", openFileEntity);
						intent.putExtra("position", position);
						intent.setClass(getActivity(), ReaderDetailActivity.class);
						startActivityForResult(intent, 33);
					}
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only downloaded PDFs (type "1", isdownload "1") open the delete dialog.
				readerShelfEntity = lists.get(lists.size()-1).get(position);
				String path = BaseConfig.READER_FILEDOWNLOAD+"book_source"+readerShelfEntity.getResourceid()+".pdf";
				File file = new File(path);
				if ("1".equals(readerShelfEntity.getType()) && "1".equals(readerShelfEntity.getIsdownload())) {
					showMyDialog();
				}
				// Returning true consumes the long press so the normal click does not also fire.
				return true;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}
	 
	/**
	 * Pops one level and reloads the new top from the service. Example: [root, A, B] loses B, then
	 * A is removed and re-added as fresh data, leaving [root, A']. At the root (size 1) the
	 * activity finishes instead.
	 */
	public  void onBack() {
		isBack = true;
		if (lists.size() > 1) {
			ArrayList<ReaderShelfEntity> resultData = new ArrayList<ReaderShelfEntity>();
			lists.remove(lists.size()-1);
			cataids.remove(cataids.size()-1);
			cateId = cataids.get(cataids.size()-1);
			page--;
			positon = positons.get(page-1);
			resultData = readerShelfService.getShelfInfo(cateId);
			lists.remove(lists.size()-1);
			lists.add(resultData);
			// The parent id of the reloaded entries becomes the visible level for ReaderHandler's
			// checks.
			ParId1 = resultData.get(0).getParid();
			// An empty parent name marks the root level, which gets the default title.
			if(TextUtils.isEmpty(resultData.get(0).getParname())){
				title.setText("阅读");
			}else{
				title.setText(resultData.get(0).getParname());
			}
			readerShelfAdapter = new ReaderShelfAdapter(getActivity(), resultData);
			gridView.setAdapter(readerShelfAdapter);
			gridView.setSelection(positon);
			int size = lists.size();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 44 from ReaderDetailActivity carries the parent id of the handled item; that
		// level is reloaded in place of the stack top and scrolled to the returned position.
		if (requestCode == 33 && resultCode == 44 && data != null) {
			isBack = false;
			ParId = data.getStringExtra("parid");
			int position = data.getIntExtra("position", 0);
			ParId1 = ParId;
			backLists = readerShelfService.getShelfInfo(ParId);
			lists.remove(lists.size()-1);
			lists.add(backLists);
			if(TextUtils.isEmpty(backLists.get(0).getParname())){
				title.setText("阅读");
			}else{
				title.setText(backLists.get(0).getParname());
			}
			readerShelfAdapter = new ReaderShelfAdapter(getActivity(), backLists);
			gridView.setAdapter(readerShelfAdapter);
			gridView.setSelection(position);
		}
	}
	
	/**
	 * Handles download messages from the detail screen. CHANGED updates one item's progress in
	 * place; DownloadSuccess and DownloadFailed rebuild the grid from the service. Each redraw
	 * happens only while the downloading item's level is the one on screen.
	 */
	public final class ReaderHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CHANGED) {
				LoadSuccess = false;
				progressnum = msg.getData().getInt("progressnum");
				// Stores the id in the static field the item-click handler checks.
				resourceid = msg.getData().getString("resourceId");
				ParId2 = msg.getData().getString("parId");
				if(ParId2.equals(ParId1)){
					readerShelfAdapter.updateItemData(gridView, progressnum,resourceid);
				}
			} else if (msg.what ==DownloadSuccess ) {
				// arg1 carries the grid position to scroll back to after the rebuild.
				int position = msg.arg1;
				LoadSuccess = true;
				if(ParId2.equals(ParId1)){
					backLists = readerShelfService.getShelfInfo(ParId2);
					lists.remove(lists.size()-1);
					lists.add(backLists);
					readerShelfAdapter = new ReaderShelfAdapter(getActivity(), backLists);
					gridView.setAdapter(readerShelfAdapter);
					gridView.setSelection(position);
				}
				// Clearing the id lets taps on the finished item open it normally instead of
				// showing the "downloading" toast.
				resourceid = "";
			} else if(msg.what == DownloadFailed) {
				LoadSuccess = false;
				int position = msg.arg1;
				if(ParId2.equals(ParId1)){
					backLists = readerShelfService.getShelfInfo(ParId2);
					lists.remove(lists.size()-1);
					lists.add(backLists);
					readerShelfAdapter = new ReaderShelfAdapter(getActivity(), backLists);
					gridView.setAdapter(readerShelfAdapter);
					gridView.setSelection(position);
				}
			}
		}

	
	}
}
