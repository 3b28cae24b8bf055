/*
 * Runs the feedback screen's network work through OpinionRepository and turns each response into
 * OpinionView calls. loadOpinions asks for the first page with type 1, and loadMoreOpinions asks
 * for the page after a given send time with type 2; both parse the body into OpinionItems and
 * report failures to the list. submitOpinion reads a JSON reply and reports success or failure
 * with the server's message. Each request is executed with the activity lifecycle and
 * ActivityEvent.DESTROY, and each callback checks that a view is still attached.
 */
package com.eldero.android.product.appproject.opinion;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionPresenter extends BasePresenter<OpinionContract.OpinionView, ActivityEvent> {

    private OpinionRepository repository;

    public OpinionPresenter() {
        repository = new OpinionRepository();
    }

    public void loadOpinions() {
        // An empty send time with type 1 asks for the first page, and the result replaces the
        // list.
        repository.buildListRequest("", 1).execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String responseString) {
                ArrayList<OpinionItem> list = repository.parseOpinionList(responseString);
                if (getView() != null) {
                    getView().showOpinions(list);
                }
            }

            @Override
            public void onFail(int status, String msg) {
                if (getView() != null) {
                    getView().onRefreshFailed();
                }
            }
        });
    }

    public void loadMoreOpinions(String sendTime) {
        repository.buildListRequest(sendTime, 2).execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String responseString) {
                // A body that fails to parse gives an empty list, which still counts as a
                // successful load.
                ArrayList<OpinionItem> list = repository.parseOpinionList(responseString);
                if (getView() != null) {
                    getView().appendOpinions(list);
                }
            }

            @Override
            public void onFail(int status, String msg) {
                if (getView() != null) {
                    getView().onLoadMoreFailed();
                }
            }
        });
    }


    public void submitOpinion(String content, String contact) {
        repository.buildSubmitRequest(content, contact).execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // The message is optional and defaults to empty; it becomes the toast text in
                    // both outcomes.
                    String result = object.optString("message", "");
                    // Android's getString coerces values, so both a boolean true and the string
                    // "true" count as success. A missing "result" throws and goes to the catch
                    // below.
                    if (("true").equals(object.getString("result"))) {
                        if (getView() != null) {
                            getView().onSubmitSuccess(result);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onSubmitFailure(result);
                        }
                    }
                } catch (JSONException e) {
                    // On unparsable JSON, onSubmitFailure is called with an empty message.
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().onSubmitFailure("");
                    }
                }
            }

            @Override
            public void onFail(int status, String msg) {
                if (getView() != null) {
                    // The transport error message goes straight to the failure toast.
                    getView().onSubmitFailure(msg);
                }
            }
        });
    }
}
