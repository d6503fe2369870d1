// Stand-in for Huawei's sign-in service (HMS is not rebuilt here): the sign-in screen's
// result intent is signed in when it carries the account under "account".
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

	private static final int SIGN_IN_CANCELLED = 2012;

	public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
		return new HuaweiIdAuthService();
	}

	public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
		AuthHuaweiId account = data == null ? null : (AuthHuaweiId) data.getSerializableExtra("account");
		if (account == null) {
			// Every missing account fails with the one fixed code 2012, whatever the cause.
			return new Task<AuthHuaweiId>(null, new ApiException(new Status(SIGN_IN_CANCELLED, null)));
		}
		return new Task<AuthHuaweiId>(account, null);
	}
}
