/*
 * Drives the subscribe screen by combining local database reads with server syncs. The load
 * methods read the local tables through SubscribeRepository as Rx streams bound to activity
 * destruction, then hand the results to the view. The fetch methods call the server and rewrite a
 * local table only when the server's flag differs from the one kept in CacheStore. They then
 * either show the new data or re-run a load. submitSubscribe reports the server outcome for one
 * row and mirrors a success into the local subscription table, which later loads use to mark
 * resources as subscribed.
 */
package com.eldero.android.product.component.subscribe;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyEntity;
import com.eldero.android.product.component.subscribe.bean.SubscribeEntity;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeMyEntity;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class SubscribePresenter extends BasePresenter<SubscribeContract.View2, ActivityEvent> {
    private SubscribeRepository repository = new SubscribeRepository();

    /**
     * Reads the classify table and shows it as given, even when it is empty. Binding to DESTROY
     * stops delivery once the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    public void loadClassifies() {
        repository.getClassifies()
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(classifyBeans -> onClassifiesLoaded(classifyBeans));
    }

    private void onClassifiesLoaded(List classifies) throws Exception {
        if (getView() != null) {
            getView().showClassifies(classifies);
        }
    }

    /**
     * Reads only resources whose pcode matches, so the result reflects whatever fetchBookCates
     * last stored.
     */
    @SuppressLint("CheckResult")
    public void loadSubscribeInfos(String pcode) {
        repository.getInfosByClassify(pcode)
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onInfosLoaded);
    }

    /**
     * Marks each resource by looking it up in the local subscription table, one query per item.
     * The flags are set on the beans themselves, so the list passed to showSubscribed carries
     * them. A null or empty list shows nothing and leaves the view's previous content in place.
     */
    private void onInfosLoaded(List list) throws Exception {
        List<SubscribeInfoBean> subscribeInfoBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (SubscribeInfoBean bean : (List<SubscribeInfoBean>) list) {
                if (repository.isSubscribed(bean.getResourceid())) {
                    bean.setSubscribed(true);
                } else {
                    bean.setSubscribed(false);
                }
                subscribeInfoBeans.add(bean);
            }
            if (getView() != null) {
                getView().showSubscribed(list);
            }
        }
    }

    // 查询我的订阅
    @SuppressLint("CheckResult")
    public void loadMySubscribes() {
        // Emits saved subscriptions joined with their resource rows, pinned ones first.
        repository.getMySubscribes()
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscribes -> onMySubscribesLoaded(subscribes));
    }

    /**
     * A null or empty result becomes an empty list, so the screen is cleared rather than left
     * stale, for example after the last unsubscribe.
     */
    private void onMySubscribesLoaded(List subscribes) throws Exception {
        if (subscribes != null && subscribes.size() > 0) {
            if (getView() != null) {
                getView().showSubscribeInfos(subscribes);
            }
        } else {
            if (getView() != null) {
                getView().showSubscribeInfos(new ArrayList<>());
            }
        }
    }


    // 设置置顶
    public void setTop(String id, boolean isTop) {
        // Writes straight to the database and shows nothing, so callers must reload to see the new
        // order.
        repository.updateTopState(id, isTop);
    }

    // 从服务器拉取订阅——分类数据
    public void fetchClassifies() {
        // The request carries the stored flag, and the flag in the response is compared with it.
        // For example, with stored "-1" and server "7", the table is replaced, "7" is stored and
        // the classifies are shown. If the server sends "7" again, the method returns without any
        // view call.
        repository.buildClassifyRequest().execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                SubscribeClassifyEntity classifyEntity = gson.fromJson(data, SubscribeClassifyEntity.class);
                String localFlag = CacheStore.getInstance().getString("subclassify", "-1");
                String remoteFlag = classifyEntity.getFlag();
                //本地FLAG与远程FLAG比较
                if (remoteFlag == null || remoteFlag.equals(localFlag)) {
                    return;
                }
                // The new flag is stored first, and then every classify row is replaced by the
                // server's list.
                CacheStore.getInstance().put("subclassify", (Object) remoteFlag);
                DaoManager.getInstance().getSubscribeClassifyCache().deleteAll();
                DaoManager.getInstance().getSubscribeClassifyCache().insertAll(classifyEntity.getClasses());
                if (getView() != null) {
                    getView().showClassifies(classifyEntity.getClasses());
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                if (getView() != null) {
                    getView().showMessage(message);
                }
            }
        });
    }

    // 从服务器拉取订阅——资源数据
    public void fetchBookCates(String pcode) {
        // Uses the same flag-gated replace as fetchClassifies, applied to the resource table.
        // pcode only decides what is shown afterwards, because the request fetches every resource.
        repository.buildBookCatesRequest().execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                SubscribeEntity subscribeEntity = gson.fromJson(data, SubscribeEntity.class);
                String localFlag = CacheStore.getInstance().getString("bookcates", "-1");
                String remoteFlag = subscribeEntity.getFlag();
                //本地FLAG与远程FLAG比较
                if (remoteFlag == null || remoteFlag.equals(localFlag)) {
                    return;
                }
                CacheStore.getInstance().put("bookcates", (Object) remoteFlag);
                DaoManager.getInstance().getSubscribeInfoCache().deleteAll();
                DaoManager.getInstance().getSubscribeInfoCache().insertAll(subscribeEntity.getResource());
                // With a pcode, reloading from the database filters by that code again and
                // recomputes the subscribed flags. Without one, the server's full list is shown as
                // parsed, and no flags are set here.
                if (pcode != null && !"".equals(pcode)) {
                    loadSubscribeInfos(pcode);
                } else {
                    if (getView() != null) {
                        getView().showSubscribed(subscribeEntity.getResource());
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().showMessage(message);
                }
            }
        });
    }

    // 从服务器拉取我的订阅
    public void fetchMySubscribes(String loginId) {
        // On success the server's subscriptions are saved locally and then re-read through
        // loadMySubscribes. The view therefore gets the database's pinned-first order joined with
        // resource data, not the raw response.
        repository.buildMyCatesRequest(loginId).execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                SubscribeMyEntity subscribeEntity = gson.fromJson(data, SubscribeMyEntity.class);
                // Any other result, including a missing one, shows the server's message instead.
                if ("success".equals(subscribeEntity.getResult())) {
                    DaoManager.getInstance().getMySubscribeCache().saveAll(subscribeEntity.getResource());
                    loadMySubscribes();
                } else {
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                    if (getView() != null) {
                        getView().showMessage(subscribeEntity.getMessage());
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                if (getView() != null) {
                    getView().showMessage(message);
                }
            }
        });
    }

    // 提交订阅或取消订阅
    public void submitSubscribe(String resourceid, String loginId, final int type, final int i) {
        // type is sent as text, while i is only passed back to the view.
        repository.buildMySubscribeRequest(resourceid, loginId, String.valueOf(type)).execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String result = jsonObject.optString("result", "");
                    String message = jsonObject.optString("message", "");
                    // A missing result reads as "" through optString and takes the failure branch.
                    if ("success".equals(result)) {
                        // Type 1 adds a local record stamped with the current time in
                        // milliseconds, and type 2 deletes the record by resource id. Any other
                        // type changes nothing locally but still reports success.
                        if (type == 1) {
                            MySubscribeBean bean = new MySubscribeBean();
                            bean.setResourceid(resourceid);
                            bean.setOprtime(System.currentTimeMillis() + "");
                            DaoManager.getInstance().getMySubscribeCache().save(bean);
                        } else if (type == 2) {
                            DaoManager.getInstance().getMySubscribeCache().deleteById(resourceid);
                        }
                        getView().onSubscribeSuccess(i, type);
                    } else {
                        if (getView() != null) {
                            getView().onSubscribeFailure(i, type);
                            getView().showMessage(message);
                        }
                    }
                } catch (Exception e) {
                    // Unparseable JSON lands here, and the failure is reported without a message.
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().onSubscribeFailure(i, type);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().onSubscribeFailure(i, type);
                    getView().showMessage(message);
                }
            }
        });
    }
}
