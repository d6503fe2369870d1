// Stand-in for Huawei's signed-in account (HMS is not rebuilt here).
package com.huawei.hms.support.hwid.result;

import java.io.Serializable;

public class AuthHuaweiId implements Serializable {

	private final String idToken;
	private final String unionId;

	public AuthHuaweiId(String idToken, String unionId) {
		this.idToken = idToken;
		this.unionId = unionId;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getUnionId() {
		return unionId;
	}
}
