/*
 * Drives the message screen. It emits cached items from the repository, sends a first-page request
 * for refresh and a cursor-based request for load-more, and reports outcomes to the view. Both
 * network paths parse the reply with MessageParser, store the first group's flag under the
 * "message" key for the repository to send with the next request, and flatten all groups into one
 * item list. Only refresh rewrites the local cache. Each view call first checks getView() for
 * null, and the work is bound to the activity's DESTROY event.
 */
package com.eldero.android.product.component.message;

import android.annotation.SuppressLint;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListResult;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.MessageView, ActivityEvent> {

	private MessageRepository repository = new MessageRepository();

	@SuppressLint("CheckResult")
	public void loadLocalMessages() {
		// Binding to DESTROY stops the cached result from arriving after the activity is gone.
		repository.loadCachedMessages().compose(lifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(this::showMessages);
	}

	private void showMessages(List<InfoListItem> items) throws Exception {
		// An empty or missing cache shows nothing and leaves the screen to the network refresh.
		if (items != null && items.size() > 0) {
			if (getView() != null) {
				getView().showRefreshedMessages(items);
			}
		}
	}

	public void refreshMessages() {

		// An empty cursor with type "1" requests the newest messages.
		repository.buildMessageRequest("", "1").execute(lifecycleProvider(),
				ActivityEvent.DESTROY,
				new ResponseCallback<String>() {

					@Override
					public void onSuccess(String data) {
						List<InfoListResult> infoListResult = new MessageParser().parseMessages(data);
						if (!infoListResult.isEmpty()) {
							// The stored flag goes out as the flag parameter on the next request.
							CacheStore.getInstance().put("message", (Object) infoListResult.get(0).getFlag());
						}

						List<InfoListItem> list = new ArrayList<>();

						// Groups whose item list is null, such as the single modecode result, add
						// nothing.
						for (InfoListResult result : infoListResult) {
							List<InfoListItem> items = result.getInfos();
							if (items != null) {
								list.addAll(items);
							}
						}

						// Old entries marked "m" are deleted before the new list is inserted, so
						// the cache holds only the latest refresh; an empty reply leaves the old
						// cache in place.
						if (list.size() > 0) {
							//删除原有缓存
							DaoManager.getInstance().getInfoListCache().queryBuilder()
									.where(InfoBeanDao.Properties.Mark.eq("m")).buildDelete().executeDeleteWithoutDetachingEntities();
							DaoManager.getInstance().getInfoListCache().insertAll(list);
						}

						if (list.size() > 0) {
							if (getView() != null) {
								getView().showRefreshedMessages(list);
							}
						} else {
							if (getView() != null) {
								// A reply with no items and a failed request both end in
								// showEmpty, which keeps any items already on screen.
								getView().showEmpty();
							}
						}
					}

					@Override
					public void onFailure(int code, String error) {
						if (getView() != null) {
							getView().showEmpty();
						}
					}
				});
	}

	public void loadMoreMessages(String lastOrderId) {
		// Type "2" with the last item's sendtime requests the page after it.
		repository.buildMessageRequest(lastOrderId, "2").execute(lifecycleProvider(),
				ActivityEvent.DESTROY,
				new ResponseCallback<String>() {

					@Override
					public void onSuccess(String data) {
						List<InfoListResult> infoListResult = new MessageParser().parseMessages(data);
						if (!infoListResult.isEmpty()) {
							CacheStore.getInstance().put("message", (Object) infoListResult.get(0).getFlag());
						}

						List<InfoListItem> list = new ArrayList<>();
						for (InfoListResult result : infoListResult) {
							if (result.getInfos() != null) {
								list.addAll(result.getInfos());
							}
						}

						// Load-more results are not cached, and even an empty list is passed on,
						// which the view then marks as a failed load.
						if (getView() != null) {
							getView().showMoreMessages(list);
						}
					}

					@Override
					public void onFailure(int code, String error) {
						if (getView() != null) {
							getView().showLoadFailure();
						}
					}
				});
	}

}
