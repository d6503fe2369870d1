// Stand-in for Huawei's sign-in service (HMS is not rebuilt here).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public class HuaweiIdAuthService {

	public Intent getSignInIntent() {
		return new Intent("com.huawei.hms.account.SIGN_IN");
	}

	public Task<Void> signOut() {
		// Succeeds at once; HMS signs out asynchronously.
		return new Task<Void>(null, null);
	}
}
