// Stand-in for Huawei HMS's in-app purchase entity (HMS is not rebuilt here): reads
// the purchase data's JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

	private final JSONObject json;

	public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
		json = new JSONObject(inAppPurchaseData);
	}

	public String getOrderID() {
		return json.optString("orderId");
	}

	public String getProductId() {
		return json.optString("productId");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState", -1);
	}
}
