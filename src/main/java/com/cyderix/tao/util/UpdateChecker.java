/*
 * Asks the server for app info and decides whether to show an update dialog. checkUpdate syncs the
 * server time, then compares the installed version code with the server's minimum and maximum.
 * Below the minimum it shows a forced dialog without cancel, below the maximum an optional one,
 * and otherwise, or on any failure, it calls onContinue. The static updateClicked flag carries the
 * confirm choice to the dismiss listener, which either starts the download or continues.
 */
package com.cyderix.tao.util;

import android.content.DialogInterface;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityAppInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetAppInfo;
import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

public class UpdateChecker {

	private static boolean updateClicked = false;
	
	public static void checkUpdate(final BaseActivity activity, final UpdateCallback callback) {
		// The flag is reset for each check so that a confirm from an earlier dialog cannot start a
		// download.
		updateClicked = false;
		ReqManager.getInstance().reqGetAppInfo(new HttpClient.Callback<RespGetAppInfo>() {

			@Override
			public void onSuccess(RespGetAppInfo object) {
				// A missing result carries on like a failed request.
				if (object == null || object.getResult() == null) {
					callback.onContinue();
					return;
				}
				EntityAppInfo info = object.getResult();
				RequestConfigManager.getInstance().syncServerTime(activity, info.getServertime());
				
				EntityAppInfo.EntityAndroid android = info.getAndroid();
				int currentVerCode = CydeRixApplicationLike.getInstance().getVersionCode();
				/* 最小版本 */
				if (currentVerCode < android.getMinVer()) {
					showUpdateDialog(activity, true, android.getDescription(), android.getUrl(), callback);
				} 
				/* 最大版本 */
				else if (currentVerCode < android.getMaxVer()) {
					showUpdateDialog(activity, false, android.getDescription(), android.getUrl(), callback);
				} 
				/* 最新 */
				else {
					callback.onContinue();
				}
			}

			@Override
			public void onFailure(RespGetAppInfo object) {
				callback.onContinue();
			}
		});
	}

	private static void showUpdateDialog(final BaseActivity activity, boolean force, String desc, final String url, final UpdateCallback callback) {
		SweetAlertDialog sad = new SweetAlertDialog(activity);
		sad.setTitleText(force ? "您的版本过低" : "有新版本");
		// Each "|" in the server text starts a new line; a null description would throw here.
		sad.setContentText(desc.replaceAll("\\|", "\n"));
		sad.setConfirmText("更新");
		sad.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				updateClicked = true;
				// The dialog is dismissed only while its owner activity is alive, and the
				// dismissal then triggers the dismiss listener below.
				if (sweetAlertDialog.getOwnerActivity() != null && !sweetAlertDialog.getOwnerActivity().isFinishing()) {
					sweetAlertDialog.dismiss();
				}
			}
		});
		sad.showCancelButton(!force);
		// A forced dialog cannot be closed with back or by touching outside it.
		sad.setCancelable(!force);
		sad.setCancelText("忽略");
		sad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every way of closing the dialog ends here, so a download starts only after
				// confirm.
				if (updateClicked) {
					AppUpdater.downloadUpdate(activity, url);
				} else {
					callback.onContinue();
				}
			}
		});
		sad.setCancelClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				if (sweetAlertDialog.getOwnerActivity() != null && !sweetAlertDialog.getOwnerActivity().isFinishing()) {
					sweetAlertDialog.dismiss();
				}
				// The dismiss listener continues (updateClicked is false).
			}
		});
		sad.show();
	}
	
	public interface UpdateCallback {
		
		void onContinue();
		
	}
	
}
