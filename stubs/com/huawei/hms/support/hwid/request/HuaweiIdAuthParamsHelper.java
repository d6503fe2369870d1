// Stand-in for Huawei's sign-in parameters builder (HMS is not rebuilt here): the
// stand-in's sign-in always hands back the id token, so the choices keep nothing.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

	public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
	}

	public HuaweiIdAuthParamsHelper setIdToken() {
		return this;
	}

	public HuaweiIdAuthParamsHelper setAccessToken() {
		return this;
	}

	public HuaweiIdAuthParams createParams() {
		return new HuaweiIdAuthParams();
	}
}
