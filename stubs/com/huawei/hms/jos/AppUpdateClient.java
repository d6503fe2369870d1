// Stand-in for Huawei's app store update client (the store is not rebuilt here): the
// check answers at once; it offers no update until a test's own call publishes one.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

	public static ApkUpgradeInfo published = null;

	public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
		Intent result = new Intent();
		if (published != null) {
			result.putExtra("updatesdk_update_info", published);
		}
		callBack.onUpdateInfo(result);
	}

	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
		// Shows a fixed-text dialog and ignores the info, unlike the update SDK's own update
		// dialog.
		new AlertDialog.Builder(context).setMessage("A new version is available")
				.setCancelable(!forceUpdate).show();
	}
}
