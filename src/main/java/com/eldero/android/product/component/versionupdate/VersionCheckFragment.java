/*
 * Asks the server whether a newer client exists and answers with a toast, a cancelable update
 * dialog, or a non-cancelable dialog whose only button starts the download. checkVersion sends a
 * GET with fixed site, version and client-type values plus a device id, a timestamp and a hashed
 * token. The JSON reply's hasnew field picks the branch. Both dialog paths end in
 * DownloadIntentService.startDownload. The fragment keeps the dialogs it creates so that onDestroy
 * can dismiss any that are still showing.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.Dialog;
import android.content.DialogInterface;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.CommonDialog;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.LoadingDialog;

import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class VersionCheckFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
	private android.support.v7.app.AlertDialog updateDialog;
	private CommonDialog promptDialog;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		if (promptDialog != null && promptDialog.isShowing()) {
			promptDialog.dismiss();
		}
	}

	/**
	 * type is only compared with "about", so the "already latest" toast appears only for that
	 * caller. waitDialog may be null, and it is dismissed on both success and failure.
	 */
	public void checkVersion(String type, Dialog waitDialog) {
		// A single Date is used so that uniquecode and the token share the same millisecond value.
		Date date = new Date();
		String deviceId = AppConfig.getDeviceId();
		// The token is EncryptUtils.encrypt applied to the timestamp, a fixed salt and the device
		// id, concatenated in that order.
		FileDownloader.get("interfaces/version.do")
				.addParam("siteid", "1")
				.addParam("version", "4.0.2")
				.addParam("clienttype", "3")
				.addParam("uuid",deviceId)
				.addParam("uniquecode",date.getTime() + "")
				.addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + deviceId))
				.execute(new ResponseCallback<String>() {
					@Override
					public void onSuccess(String response) {
						if (waitDialog != null) {
							waitDialog.dismiss();
						}
						try {
							// optString falls back to "", so a reply without hasnew matches no
							// branch and shows nothing. For example, "1" opens the optional dialog
							// and "2" the forced one. Malformed JSON throws, and the exception is
							// only printed.
							JSONObject json = new JSONObject(response);
							String hasnew = json.optString("hasnew", "");
							String downloadurl = json.optString("downloadurl", "");
							String prompt = "";
							JSONObject updatemsg = json.optJSONObject("updatemsg");
							if (updatemsg != null) {
								prompt = updatemsg.optString("prompt", "");
							}
							if ("0".equals(hasnew) && "about".equals(type)) {
								ToastUtils.show(R.string.check_version_mostnew_app);
							} else if ("1".equals(hasnew)) {
								showUpdateDialog(downloadurl, prompt);
							} else if ("2".equals(hasnew)) {
								showForceUpdateDialog(downloadurl, prompt);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFail(int error, String errorMsg) {
						if (waitDialog != null) {
							waitDialog.dismiss();
						}
					}

				});
	}

	private void showUpdateDialog(final String downloadurl, final String prompt) {
		// requireNonNull throws if the fragment is no longer attached to an activity when the
		// response arrives.
		updateDialog = new android.support.v7.app.AlertDialog.Builder(Objects.requireNonNull(getActivity()))
				.setCancelable(true)
				.setTitle(R.string.check_version_prompt_update)
				.setMessage(prompt)
				.setPositiveButton(R.string.sure, (dialog1, which) -> onConfirmUpdate(downloadurl, dialog1, which))
				.setNegativeButton(R.string.cancle, (dialog1, which) -> onCancelUpdate(dialog1, which))
				.show();
	}

	private void onConfirmUpdate(String downloadurl, DialogInterface dialog1, int which) {
		dialog1.dismiss();

		DownloadIntentService.startDownload(getActivity(), downloadurl);

	}

	private static void onCancelUpdate(DialogInterface dialog1, int which) {
		dialog1.dismiss();
	}

	private void showForceUpdateDialog(final String downloadurl,final String prompt) {

		// The forced dialog gets only a positive button.
		promptDialog = new CommonDialog.CommonDialogBuilder(getActivity())
				.setTitle(getString(R.string.check_version_prompt_update))
				.setMessage(prompt)
				.setPositiveButton(getString(R.string.sure), (which, str1, str2) -> onForceConfirm(downloadurl, which, str1, str2))
				.create();
		promptDialog.show();
		// Together with setCancelable(false) below, this blocks back-press and outside-tap
		// dismissal, so the user's only way forward is the download button.
		promptDialog.setCanceledOnTouchOutside(false);
		promptDialog.setCancelable(false);

	}

	private void onForceConfirm(String downloadurl, int which, String str1, String str2) {
		DownloadIntentService.startDownload(getActivity(), downloadurl);
		// This loading dialog is not stored in a field, so onDestroy does not dismiss it.
		new LoadingDialog(getActivity()).show();


	}
}
