// Stand-in for Huawei HMS's in-app purchase entity (HMS is not rebuilt here).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

	private int priceType;

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
}
