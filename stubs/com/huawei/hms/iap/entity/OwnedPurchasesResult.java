// Stand-in for Huawei HMS's in-app purchase entity (HMS is not rebuilt here): nothing
// is signed here, so each purchase's signature is empty.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {

	private final List<String> inAppPurchaseDataList;
	private final List<String> inAppSignature = new ArrayList<String>();

	public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
		this.inAppPurchaseDataList = inAppPurchaseDataList;
		for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
			inAppSignature.add("");
		}
	}

	public List<String> getInAppPurchaseDataList() {
		return inAppPurchaseDataList;
	}

	public List<String> getInAppSignature() {
		return inAppSignature;
	}
}
