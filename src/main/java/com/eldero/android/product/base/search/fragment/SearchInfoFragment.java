/*
 * Runs a search screen with a keyword box, a grid of hot words, a short list of recent searches
 * and a paged result list that loads more rows as the user scrolls. Every asynchronous result,
 * from SearchHistoryBlf, SearchService or either adapter, comes back through one shared Handler
 * and is told apart by msg.what. onActivityCreated sets up the views and then initView, which must
 * create that handler before the helpers that post to it. The refresh and more flags, set by the
 * search button or by load-more, decide whether a result page replaces the shown rows or is
 * appended to them.
 */
package com.eldero.android.product.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.DefaultImageText;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.adapter.Serch_history_listAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Fragment whose layout and click methods are bound through xUtils annotations rather than manual
 * lookups.
 */
@ContentView(R.layout.search_infolist)
@SuppressLint("NewApi")
public class SearchInfoFragment extends BaseSimpleFragment {

	@ViewInject(R.id.list)
	public SingleLayoutListView list;

	protected InfoListAdapter listsAdapter;
	/**
	 * Backing list of listsAdapter; it is changed in place so the adapter keeps seeing the same
	 * rows.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Holds only the latest page from the handler, copied into arrayList by showView.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	private List<HotsearchEntity> hotlist = new ArrayList<HotsearchEntity>();
	private List<HotsearchEntity> historywordlist = new ArrayList<HotsearchEntity>();
	/**
	 * Index into arrayList of the last clicked row.
	 */
	protected int poi;
	/**
	 * True for a fresh search, whose result replaces the shown rows; false while paging.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * Page sent with the next request; reset to 1 per search and raised by load-more.
	 */
	protected int nowpage = 1;
	protected boolean isShowMenu = true;
	/**
	 * Taken from the fragment arguments and sent with every list request.
	 */
	private String resourceid = "";
	private String keyword = "";
	protected SearchService searchService;
	@ViewInject(R.id.proRelLayout)
	private LinearLayout proRelLayout;
	@ViewInject(R.id.history_list)
	private ListView history_list;
	@ViewInject(R.id.history_lin)
	private LinearLayout historylayout;
	@ViewInject(R.id.history_gridview)
	private GridView history_gridview;
	@ViewInject(R.id.nodata_layout)
	private DefaultImageText nodataLayout;
	@ViewInject(R.id.write_txt)
	protected EditText keywordEdit;
	@ViewInject(R.id.please_message)
	private LinearLayout please_message;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.tv_search)
	protected TextView search;
	@ViewInject(R.id.searchhistory_txt)
	private TextView searchhistory_txt;
	@ViewInject(R.id.content_comment)
	private RelativeLayout content_comment;
	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout top_btn_rl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.clearhistory)
	private TextView clearhistory;
	private HistoryHotAdapter hotAdapter; //热词
	private Serch_history_listAdapter serch_history_adapter; //历史搜索
	private SearchHistoryBlf blf;
	public Handler handler;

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
		// Decides whether the back button opens the sliding menu or finishes the activity.
		isShowMenu = this.getActivity() instanceof SlideMenuActivity;
		findViewById();
		initView();
	}

	private void findViewById() {
		top_btn_rl.setVisibility(View.VISIBLE);
		top_text.setVisibility(View.GONE);
		content_comment.setVisibility(View.VISIBLE);
		top_btn_rl.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		arrowbackbtn.setImageDrawable(getResources().getDrawable(R.drawable.backbutton));
		arrowbackbtn.setVisibility(View.VISIBLE);
		please_message.setVisibility(View.VISIBLE);
		// Rows come only from load-more; pull-to-refresh is switched off.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MessageBlf.INFO_LIST){
					please_message.setVisibility(View.GONE);
					// The handler's list replaces moreList; showView then copies it into
					// arrayList.
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (refresh) {
						list.onRefreshComplete();
						proRelLayout.setVisibility(View.GONE);
						// Only a fresh search can show the empty placeholder; an empty later page
						// just appends nothing.
						if (moreList.size() > 0) {
							nodataLayout.hideview();
						} else {
							nodataLayout.showview(R.drawable.searchbigicon,
									"暂无检索列表", "", false);
						}
					} else {
						if(more){
							// A page that arrives after a failure clears the list's failed state.
							list.setLoadFailed(false);
							list.onLoadMoreComplete();
						}
					}
					showView();
				}else if(msg.what == 11111){
					// hotlist is reassigned here, so the grid click handler reads the same list
					// the adapter was just given.
					hotlist = (List<HotsearchEntity>) msg.obj;
					hotAdapter.notifyDataSetChanged(hotlist);
				}else if(msg.what == 333){
					historywordlist = (List<HotsearchEntity>) msg.obj;
					for (int i = 0; i < historywordlist.size(); i++) {
						// Keeps only the first five entries: with seven, removing index 5 shifts
						// the old index 6 into it, and the decrement makes the loop remove that
						// slot again, leaving five.
						if(i > 4){
							historywordlist.remove(i);
							i--;
						}
					}
					serch_history_adapter.notifyDataSetChanged(historywordlist);
					if(historywordlist.size() > 0){
						clearhistory.setVisibility(View.VISIBLE);
						searchhistory_txt.setVisibility(View.VISIBLE);
					}else{
						clearhistory.setVisibility(View.GONE);
						searchhistory_txt.setVisibility(View.GONE);
					}
				}else if(msg.what == 444){
					clearhistory.setVisibility(View.GONE);
				} else{
					please_message.setVisibility(View.GONE);
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						nodataLayout.showview(R.drawable.search, "暂无检索列表",
								"",false);
						list.onRefreshComplete();

					} else if(more){
						// Undoes the increment made in onLoadMore, so the next load-more asks for
						// the same page again.
						nowpage--;
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					}
				}
				
				super.handleMessage(msg);
			}
			
		};
		// Built with the handler, so its results arrive in handleMessage; this must follow the
		// handler assignment.
		blf = new SearchHistoryBlf(getActivity(), handler);
		blf.getInfoList();
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// Hot-word and history adapters also get the handler, so they can post messages to it as
		// well.
		hotAdapter = new HistoryHotAdapter(hotlist, getActivity(), handler);
		history_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		history_gridview.setAdapter(hotAdapter);
		serch_history_adapter = new Serch_history_listAdapter(getActivity(), handler, historywordlist);
		history_list.setAdapter(serch_history_adapter);
		searchService = new SearchService(getActivity(), handler);
		searchService.reqestHotsearch();
		
		// Must run before any requestData call, since requests send resourceid.
		prepareParams();
		list.setOnItemClickListener(infolistitemClickListener);
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Paging mode: the next result is appended, and a failure rolls nowpage back.
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The keyboard's search key goes through the same click method, so both paths
					// share the keyword check.
					search.performClick();					
					return true;
				}
				return false;
			}
		});
		history_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a word only fills the box; the user still has to start the search.
				keywordEdit.setText(hotlist.get(position).getName());
			}
		});
		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				keywordEdit.setText(historywordlist.get(position).getName());				
			}
		});
		clearhistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The in-memory list is cleared before the stored history, so the view empties
					// even if deleteall throws DbException.
					historywordlist.clear();
					serch_history_adapter.notifyDataSetChanged(historywordlist);
					blf.deleteall();
				} catch (DbException e) {
					e.printStackTrace();
				}				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	/**
	 * 发送请求
	 */
	public void requestData() {
		// Sends the current keyword, resourceid and nowpage; the reply comes back as a handler
		// message.
		searchService.requestInfoList(keyword,resourceid,nowpage);
	}
	
	protected void showView() {
		if (refresh) {
			// A fresh search drops the old rows before the new page is appended.
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		listsAdapter.notifyDataSetChanged();
	}

	/**
	 * 点击条目
	 */
	protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are offset by one, so the row at position 1 maps to arrayList index 0.
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi),"","",arrayList.get(poi).getIscomment());
			// The intent helper can return null, in which case the click does nothing.
			if(intent != null) {
				startActivity(intent);					
			}
		}
	};
	
	/**
	 * 获取传过的值
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Falls back to an empty resourceid when the argument is absent.
			resourceid = bundle.getString("resourceid", "");
		} 

	}

	/**
	 * 搜索点击
	 * @param view
	 */
	@Event(R.id.tv_search)
	private void search_txtClick(View view){
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        // A button press always starts a fresh search, even right after paging.
        refresh = true;
        more = false;
		keyword = keywordEdit.getText().toString().trim();
		// An empty or blank entry shows a toast and sends no request.
		if (keyword == null || "".equals(keyword)) {
			MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_one), getActivity());
		} else {
			keyword = keyword.trim();
			if ("".equals(keyword)) {
				MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_two), getActivity());
			} else {
				HotsearchEntity entity = new HotsearchEntity();
				entity.setName(keyword);
				// The keyword is saved to search history before the request goes out.
				blf.insertCollection(entity);
				historylayout.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				// Resets paging and clears the shown rows so old results do not mix with the new
				// search's first page.
				nowpage = 1;
				arrayList.clear();
				listsAdapter.notifyDataSetChanged();
				nodataLayout.hideview();
				// The progress view stays up until the handler hides it on a result or failure.
				proRelLayout.setVisibility(View.VISIBLE);
				requestData();
			}
		}
	}
	
	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View view){
		new ScreenOperationUtil().closeSoftInput(getActivity());
		// Inside the sliding-menu activity, back opens the menu instead of closing the screen.
		if (isShowMenu) {
			new ScreenOperationUtil().closeSoftInput(getActivity());
			((SlideMenuActivity) getActivity()).showMenu();
		} else {
			getActivity().finish();
		}
	}
}
