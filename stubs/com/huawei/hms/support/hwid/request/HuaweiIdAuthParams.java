// Stand-in for Huawei's sign-in parameters (HMS is not rebuilt here).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

	public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
