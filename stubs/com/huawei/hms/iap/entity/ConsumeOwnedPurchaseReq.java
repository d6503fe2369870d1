// Stand-in for Huawei HMS's in-app purchase entity (HMS is not rebuilt here).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {

	private String purchaseToken;

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}
}
