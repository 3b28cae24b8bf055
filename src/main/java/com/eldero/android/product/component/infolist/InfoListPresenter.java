/*
 * Fills an info list fragment's view from two sources: cached items read through InfoListModel,
 * and a network request whose parsed groups replace the stored rows for each resource id before
 * being appended to the view. Every load is bound to the fragment lifecycle so its callbacks stop
 * at DESTROY, and each one checks getView() first because the view can be detached by then. A
 * refresh also stores the server flag and the item count in CacheStore under keys built from
 * listId, and the next refresh compares against that count to tell the user how many new items
 * arrived.
 */
package com.eldero.android.product.component.infolist;

import android.annotation.SuppressLint;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class InfoListPresenter extends BasePresenter<InfoListContract.InfoListView, FragmentEvent> {
    /**
     * One model instance serves all loads and builds both the cached-query stream and the HTTP
     * requests.
     */
    private InfoListModel repository = new InfoListModel();


    /**
     * Shows up to pageSize cached items for listId. The returned subscription is not kept, which
     * is why the CheckResult lint warning is suppressed, and it is dropped when the fragment is
     * destroyed.
     */
    @SuppressLint("CheckResult")
    public void loadInfoList(String listId, int pageSize, boolean hasIndexPics) {
        repository.loadCachedInfos(listId, pageSize)
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(infoBeans -> showResult(hasIndexPics, infoBeans));
    }

    /**
     * Does nothing when the list is null or empty or the view is gone. When hasIndexPics is set,
     * it builds an image URL list and a title list that run index for index with infoBeans, for a
     * picture header.
     */
    private void showResult(boolean hasIndexPics, List<InfoListItem> infoBeans) throws Exception {
        if (infoBeans != null && infoBeans.size() > 0) {
            if (getView() != null) {
                if (hasIndexPics) {
                    List<String> imgUrls = new ArrayList<>();
                    List<String> imgTitles = new ArrayList<>();
                    for (InfoListItem bean1 : infoBeans) {
                        String imgUrl = bean1.getImageUrl();
                        // Keeps the first of several comma-separated URLs and switches "_middle"
                        // to "_big", so "a_middle.jpg,b_middle.jpg" becomes "a_big.jpg". Each item
                        // must have a non-null image URL here.
                        imgUrl = imgUrl.contains(",") ? imgUrl.split(",")[0].replaceAll("_middle", "_big") : imgUrl.replaceAll("_middle", "_big");
                        imgUrls.add(imgUrl);
                        imgTitles.add(bean1.getTitleText());
                    }
                    getView().showInfosWithIds(infoBeans, imgUrls, imgTitles);
                } else {
                    getView().showInfos(infoBeans);
                }
            }
        }
    }

    /**
     * Requests page "1" of listId with empty time, order and title filters and request type "1",
     * then caches the result and appends it to the view. A failure only hides the loading
     * indicator.
     */
    public void refreshInfoList(String listId, int pageSize, boolean hasIndexPics) {
        repository.buildInfoListRequest(listId, "", "", "", "", "1", pageSize + "")
                .execute(getLifecycle(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        InfoListParser parser = new InfoListParser();
                        List<InfoListResult> result = parser.parseInfoListResponse(response);
                        if (result != null && result.size() > 0) {
                            // The first group's flag is cached under "infolist_" + listId on every
                            // non-empty response.
                            CacheStore.getInstance().put("infolist_" + listId, (Object) result.get(0).getFlag());
                            // The count change is tracked only when the response holds exactly one
                            // result group.
                            if (result.size() == 1) {
                                InfoListResult mresult = result.get(0);
                                //记录条数变化
                                int oldinfonum = CacheStore.getInstance().getInt("infolist_num_" + listId, 0);
                                String infonum = mresult.getInfoNum();
                                if (infonum != null && !"".equals(infonum)) {
                                    // A non-numeric count makes parseInt throw before the rows
                                    // below are stored or shown.
                                    int newinfonum = Integer.parseInt(infonum);
                                    CacheStore.getInstance().put("infolist_num_" + listId, newinfonum);
                                    // The new count is saved before this comparison, so the next
                                    // refresh measures against it. With an old count of 20 and a
                                    // new count of 25 the tip reads 5 updates, and with a new
                                    // count of 35 (a difference of 15) it reads 10+. No tip
                                    // appears on the first count (old is 0) or when the count did
                                    // not grow.
                                    if (oldinfonum != 0 && newinfonum - oldinfonum > 0 && newinfonum - oldinfonum <= 10) {
                                        if (getView() != null) {
                                            getView().showRefreshTip("有" + (newinfonum - oldinfonum) + "条数据更新");

                                        }
                                    } else if (oldinfonum != 0 && (newinfonum - oldinfonum) > 10) {
                                        if (getView() != null) {
                                            getView().showRefreshTip("有10+条数据更新");
                                        }
                                    }
                                }
                            }

                            List<InfoListItem> infos = new ArrayList<>();
                            for (InfoListResult subresult : result) {
                                List<InfoListItem> subinfos = subresult.getInfos();
                                // For each non-empty group, stored rows that have the group's
                                // first item's resource id and mark "c" are deleted before the
                                // group is inserted, so repeated refreshes replace rows instead of
                                // duplicating them.
                                if (subinfos != null && subinfos.size() > 0) {
                                    //先删除本地的对应栏目信息
                                    DaoManager.getInstance().getInfoListCache().queryBuilder().where(InfoBeanDao.Properties.ResourceId.eq(subinfos.get(0).getResourceId()), InfoBeanDao.Properties.Mark.eq("c"))
                                            .buildDelete().executeDeleteWithoutDetachingEntities();
                                    //添加到本地
                                    DaoManager.getInstance().getInfoListCache().insertAll(subinfos);
                                    infos.addAll(subinfos);

                                }
                            }

                            // Uses the same URL and title mapping as showResult, but the items are
                            // appended to what the view already shows rather than replacing it.
                            if (getView() != null) {
                                if (hasIndexPics) {
                                    List<String> imgUrls = new ArrayList<>();
                                    List<String> imgTitles = new ArrayList<>();
                                    for (InfoListItem bean1 : infos) {
                                        String imgUrl = bean1.getImageUrl();
                                        imgUrl = imgUrl.contains(",") ? imgUrl.split(",")[0].replaceAll("_middle", "_big") : imgUrl.replaceAll("_middle", "_big");
                                        imgUrls.add(imgUrl);
                                        imgTitles.add(bean1.getTitleText());
                                    }
                                    getView().appendInfosWithIds(infos, imgUrls, imgTitles);
                                } else {
                                    getView().appendInfos(infos);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure, items already on screen stay and only the loading indicator
                        // is hidden.
                        if (getView() != null) getView().hideLoading();
                    }
                });
    }


    /**
     * Search variant that sends request type "2" with the time range, order and title filters.
     * colid is not sent. Results go to showCachedInfos and are not written to the database.
     */
    public void loadSearchResults(String listId, String begintime, String endtime, String orderby, String infotitle, int colid, int pageSize) {
        repository.buildInfoListRequest(listId, begintime, endtime, orderby, infotitle, "2", pageSize + "")
                .execute(getLifecycle(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        InfoListParser parser = new InfoListParser();
                        List<InfoListResult> result = parser.parseInfoListResponse(response);
                        // The first group's flag is cached whenever any group came back.
                        if (result.size() > 0)
                            CacheStore.getInstance().put("infolist_" + listId, (Object) result.get(0).getFlag());
                        List<InfoListItem> infos = new ArrayList<>();
                        for (InfoListResult subresult : result) {
                            if (subresult.getInfos() != null)
                                infos.addAll(subresult.getInfos());
                        }
                        if (getView() != null)
                            getView().showCachedInfos(infos);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed search switches the view to its empty state.
                        if (getView() != null)
                            getView().showEmpty();
                    }
                });
    }
}
