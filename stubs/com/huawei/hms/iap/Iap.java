// Stand-in for Huawei HMS's in-app purchase entry point (HMS is not rebuilt here).
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

	public static IapClient getIapClient(Activity activity) {
		return new IapClient();
	}
}
