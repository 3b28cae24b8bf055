/*
 * Asks the server whether a newer app build exists and reacts to its JSON reply. requestNewVersion
 * sends an asynchronous GET through xUtils to the URL from BaseRequestUrl. The callback first
 * dismisses the caller's progress dialog and then branches. A modecode/message pair or hasnew "0"
 * only shows a toast, and only when from is "about". hasnew "1" opens a dismissible update dialog,
 * and hasnew "2" opens one that cannot be cancelled; confirming either passes the downloadurl to
 * DownLoadApp. There is one shared instance with no per-request state, so overlapping calls run
 * independently.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersion {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static CheckVersion checkVersion = new CheckVersion();
    private static int REQUESTFLAG = 0;

    private CheckVersion(){};

    public static CheckVersion getInstance(){
        return checkVersion;
    }

    /**
     * @param from about  打开app init 数据更新 updata about 代表是从关于页面来的
     * @param context
     * @param pDialog
     */
   public void requestNewVersion(final String from ,final Activity context, final MaterialDialog pDialog){
        // The URL is read on every call, so a change in BaseRequestUrl takes effect at the next
        // check.
        String updateUrl = BaseRequestUrl.getInstance().getUpdateUrl();
        RequestParams params = new RequestParams(updateUrl);
        // The reply is handled in the callback below; the method itself returns at once with no
        // result.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first on both the success and error paths, so the spinner never
                // outlives the request; callers may pass null when they show none.
                if(pDialog!=null){
                    pDialog.dismiss();
                }
                // Holds only the keys present in the reply; a missing one stays absent, so get()
                // later returns null, for example null prompt text or a null download URL.
                HashMap<String, String> hashMap = new HashMap();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull is true for a missing key as well as a JSON null, so this branch
                    // needs both keys with real values; it takes precedence over hasnew even if
                    // that is also present.
                    if(!jsonObject.isNull("modecode") && !jsonObject.isNull("message")){
                        // Startup checks stay silent; only a check started from the about page
                        // reports server messages and the "already newest" result.
                        if("about".equals(from)){
                            MyToast.getInstance().showToast(jsonObject.getString("message"), context);
                        }
                    }else if(!jsonObject.isNull("hasnew")){
                        // getString also turns a numeric hasnew such as 1 into "1", so numbers and
                        // strings both match below; any other value does nothing.
                        String result2  = jsonObject.getString("hasnew");
                        if ("0".equals(result2)) {
                            if("about".equals(from)){
                                MyToast.getInstance().showToast(context.getString(R.string.check_version_mostnew_app),context);
                            }
                        } else if("1".equals(result2)){
                            // Example:
                            // {"hasnew":"1","updatemsg":{"newversion":"3.9","prompt":"Fixes"},"downloadurl":"u"}
                            // fills newversion, prompt and downloadurl, leaves html unset, and
                            // opens the optional dialog.
                            if(!jsonObject.isNull("updatemsg")){
                                JSONObject jsonObject2 = jsonObject.getJSONObject("updatemsg");
                                if(!jsonObject2.isNull("newversion")){
                                    hashMap.put("newversion",jsonObject2.getString("newversion"));
                                }
                                if(!jsonObject2.isNull("prompt")){
                                    hashMap.put("prompt",jsonObject2.getString("prompt"));
                                }
                            }
                            if(!jsonObject.isNull("downloadurl")){
                                hashMap.put("downloadurl",jsonObject.getString("downloadurl"));
                            }
                            if(!jsonObject.isNull("html")){
                                hashMap.put("html",jsonObject.getString("html"));
                            }
                            promptUser(context,hashMap);

                        } else if("2".equals(result2)){
                            if(!jsonObject.isNull("updatemsg")){
                                JSONObject jsonObject2 = jsonObject.getJSONObject("updatemsg");
                                if(!jsonObject2.isNull("newversion")){
                                    hashMap.put("newversion",jsonObject2.getString("newversion"));
                                }
                                if(!jsonObject2.isNull("prompt")){
                                    hashMap.put("prompt",jsonObject2.getString("prompt"));
                                }
                            }
                            if(!jsonObject.isNull("downloadurl")){
                                hashMap.put("downloadurl",jsonObject.getString("downloadurl"));
                            }
                            if(!jsonObject.isNull("html")){
                                hashMap.put("html",jsonObject.getString("html"));
                            }
                            // Collects the same keys as the optional case; only the dialog
                            // differs.
                            promptmust_User(context,hashMap);
                        }
                    }
                }catch (Exception e){
                    // A JSON parse error or an updatemsg that is not an object ends here; the
                    // progress dialog is already gone and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pDialog!=null) {
                    pDialog.dismiss();
                }
                // Network failures are reported only for the about page, matching the success
                // branch.
                if("about".equals(from)){
                    ToastUtils.showShort(R.string.data_error);
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


        });
    }


    /**
     * Shows an optional update prompt with the server's prompt text. The dialog is built on
     * BaseActivity.context, not on the passed context, which is kept only for the download.
     * Outside taps do not close it; confirm starts the download and cancel just closes it.
     */
    private void promptUser(final Context context ,final HashMap<String, String> hashMap) {

        new MaterialDialog.Builder(BaseActivity.context)
                .theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .title(R.string.check_version_prompt_update)
                .content(hashMap.get("prompt"))
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        updateApp(context, hashMap.get("downloadurl"));
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Shows the forced update prompt. Back presses and outside taps cannot close it, and with
     * autoDismiss off the buttons do not close it on their own. Only confirm has a handler here,
     * which dismisses the dialog and starts the download, so the cancel button leaves the dialog
     * on screen.
     */
    private void promptmust_User(final Context context ,final HashMap<String, String> hashMap) {

        new MaterialDialog.Builder(BaseActivity.context)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .autoDismiss(false)
                .title(R.string.check_version_prompt_update)
                .content(hashMap.get("prompt"))
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        updateApp(context, hashMap.get("downloadurl"));
                    }
                })
                .show();
    }



    /**
     * Creates and executes a fresh task on each call, since an AsyncTask instance can run only
     * once.
     */
    private void updateApp(Context context , String fileUrl) {
        new DownLoadApp(context, fileUrl).execute();
    }

}
