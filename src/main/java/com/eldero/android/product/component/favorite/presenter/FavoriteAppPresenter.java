/*
 * Loads a user's favorite light apps over HTTP and turns the JSON reply into LightAppItem objects
 * for the attached AppListCallback. The request lives until the activity's DESTROY event. Success
 * goes to onAppsLoaded, a JSON parse failure goes to showEmptyView, and a request failure goes to
 * toastMessage with the reply's message.
 */
package com.eldero.android.product.component.favorite.presenter;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.favorite.contract.FavoriteAppCallbacks;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.trello.rxlifecycle2.android.ActivityEvent;

public class FavoriteAppPresenter extends BasePresenter<FavoriteAppCallbacks.AppListCallback, ActivityEvent> {

    public void loadApps(String userId) {
        FavoriteAppRequest request = new FavoriteAppRequest();
        // The second argument "1" is passed unchanged to buildFavoriteRequest. The same request
        // object later parses each entry.
        request.buildFavoriteRequest(userId,"1").execute(getLifecycleProvider(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    List<LightAppItem> lightAppList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("resources");
                    // If the "resources" array is missing, the loop never runs, so an empty list
                    // is delivered. The view then clears its grid rather than showing an empty
                    // state.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        lightAppList.add(request.parseLightApp(jsonArray.optJSONObject(i)));
                    }
                    String result = jsonObject.optString("result","false");
                    // The view may have detached before the reply arrives, so each callback checks
                    // getView for null first.
                    if(getView() != null){
                        getView().onAppsLoaded(lightAppList);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the view only ends its refresh, so its
                    // previous list stays.
                    e.printStackTrace();
                    if(getView() != null){
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if(getView() != null){
                    getView().toastMessage(msg);
                }
            }
        });

    }

}
