// Stand-in for Huawei HMS's in-app purchase client (HMS is not rebuilt here). It answers
// unpaid: the owned purchases start empty and only a test's own call adds to them. The
// pay screen's result intent carries "returnCode" and "inAppPurchaseData".
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IapClient {

	private static final int ORDER_STATE_FAILED = -1;
	private static final int ORDER_PRODUCT_NOT_OWNED = 60052;

	/** The purchase data (JSON) of what the user owns. */
	public static final List<String> ownedPurchases = new ArrayList<String>();

	public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
		// Ignores the request's price type and returns every owned purchase; HMS returns only
		// purchases of the requested type.
		return new Task<OwnedPurchasesResult>(new OwnedPurchasesResult(new ArrayList<String>(ownedPurchases)), null);
	}

	public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
		Intent payScreen = new Intent("com.huawei.hms.iap.PAY").putExtra("productId", req.getProductId());
		return new Task<PurchaseIntentResult>(new PurchaseIntentResult(new Status(0, payScreen)), null);
	}

	public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
		return new PurchaseResultInfo(data.getIntExtra("returnCode", ORDER_STATE_FAILED),
				data.getStringExtra("inAppPurchaseData"));
	}

	public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
		for (String purchase : ownedPurchases) {
			try {
				if (new InAppPurchaseData(purchase).getPurchaseToken().equals(req.getPurchaseToken())) {
					// Consuming only removes the entry from the shared list, whereas HMS records
					// the consumption on its server.
					ownedPurchases.remove(purchase);
					return new Task<ConsumeOwnedPurchaseResult>(new ConsumeOwnedPurchaseResult(), null);
				}
			} catch (JSONException e) {
			}
		}
		return new Task<ConsumeOwnedPurchaseResult>(null, new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED, null)));
	}
}
