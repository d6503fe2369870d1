/*
 * Tests AppActivity's Huawei sign-in and in-app payment paths against the HMS classes under stubs.
 * Each test launches the game with INTERNET granted. answerScreen plays the screens the game opens
 * for result. IapClient.ownedPurchases stands for what the store holds and is emptied after each
 * test. Lua callbacks and log lines are read back from ShadowLog.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tests.AppActivityTest.launch;
import static tests.AppActivityTest.luaCalls;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTest {

	AppActivity activity;

	@Before
	public void launchGame() {
		activity = launch(true).get();
	}

	@After
	public void emptyTheStore() {
		// ownedPurchases is static; if left full it would feed later tests.
		IapClient.ownedPurchases.clear();
	}

	/**
	 * Builds purchase JSON with the field names InAppPurchaseData reads. productId is always
	 * gem100, and state 0 is the one the game treats as purchased, as the owned-purchase test
	 * shows.
	 */
	static String purchase(String orderId, String token, int state) {
		return "{\"orderId\":\"" + orderId + "\",\"productId\":\"gem100\",\"purchaseToken\":\"" + token
				+ "\",\"purchaseState\":" + state + "}";
	}

	/** Plays the screen the game opened last, answering with the given result intent. */
	Intent answerScreen(int requestCode, Intent result) {
		// Takes the last screen started for result and checks its request code: 8888 for sign-in,
		// 4002 for pay.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, screen.requestCode);
		// Always RESULT_OK; failure is carried in the result intent's contents instead.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, result);
		return screen.intent;
	}

	Intent payResult(int returnCode, String purchaseData) {
		return new Intent().putExtra("returnCode", returnCode).putExtra("inAppPurchaseData", purchaseData);
	}

	/**
	 * Collects all log lines, not only the bridge's, so that messages like sign in failed : 2012
	 * are found.
	 */
	static String log() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	@Test
	public void signInHandsTokenAndIdToLuaAndAFailedOneNothing() {
		// 7 is the Lua callback id; sign-in success calls it with the string 0.
		AppActivity.loginWechat(7);
		answerScreen(8888, new Intent().putExtra("account", new AuthHuaweiId("token-1", "union-1")));
		assertEquals("token-1", AppActivity.getAccessToken());
		assertEquals("union-1", AppActivity.getOpenID());
		assertTrue(luaCalls().contains("callLuaFunctionWithString 7 0"));

		AppActivity.loginWechat(8);
		// With no account extra, sign-in fails with code 2012. That failure is logged, and
		// callback 8 is never called.
		answerScreen(8888, new Intent());
		assertTrue(log().contains("sign in failed : 2012"));
		assertFalse(luaCalls().contains("callLuaFunctionWithString 8"));
		AppActivity.signOut();
		assertTrue(log().contains("signOut Success"));
	}

	@Test
	public void paymentOfTestSkuAndOfAPaidOne() {
		// The SKU bzzstest001 opens no pay screen and reports 10 to callback 3 at once.
		AppActivity.PayWechat("bzzstest001", 3);
		assertTrue(luaCalls().contains("callLuaFunctionWithString 3 10"));

		AppActivity.PayWechat("gem100", 4);
		// Return code 0 with purchase data counts as paid; callback 4 gets 10.
		Intent payScreen = answerScreen(4002, payResult(0, purchase("order-1", "t1", 0)));
		assertEquals("gem100", payScreen.getStringExtra("productId"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("order-1", AppActivity.getOrderId());
		assertTrue(luaCalls().contains("callLuaFunctionWithString 4 10"));
	}

	@Test
	public void payResultsOtherThanSuccessGoToTheLastPayCallback() {
		AppActivity.PayWechat("gem100", 5);
		answerScreen(4002, payResult(60000, null));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		AppActivity.PayWechat("gem100", 5);
		// A null result intent is only logged.
		answerScreen(4002, null);
		assertTrue(log().contains("data is null"));
		assertFalse(luaCalls().contains("callLuaFunctionWithString 5"));

		IapClient.ownedPurchases.add(purchase("order-2", "t2", 0));
		AppActivity.PayWechat("gem100", 5);
		// getOrdermiss sets callback 6. After return code 60051, the game reads the owned
		// purchases and reports order-2 to 6, not to PayWechat's 5.
		AppActivity.getOrdermiss(6);
		answerScreen(4002, payResult(60051, null));
		assertEquals("已购买过该商品", ShadowToast.getTextOfLatestToast());
		assertEquals("order-2", AppActivity.getOrderId());
		assertTrue(luaCalls().contains("callLuaFunctionWithString 6 10"));
		AppActivity.PayWechat("gem100", 5);
		// getOrderState sets callback 9 and toasts its own name; the failed result then goes to 9.
		AppActivity.getOrderState(9);
		assertEquals("getOrderState", ShadowToast.getTextOfLatestToast());
		answerScreen(4002, payResult(-1, null));
		assertTrue(luaCalls().contains("callLuaFunctionWithString 9 10"));
		assertFalse(luaCalls().contains("callLuaFunctionWithString 5"));
	}

	@Test
	public void ownedPurchaseCheckCallsLuaOnlyForAPurchasedOne() {
		AppActivity.chackOrder("gem100", 11);
		IapClient.ownedPurchases.add(purchase("order-3", "t3", 1));
		AppActivity.chackOrder("gem100", 12);
		// This also catches callbacks 11 and 12, since both start with 1.
		assertFalse(luaCalls().contains("callLuaFunctionWithString 1"));

		IapClient.ownedPurchases.add(purchase("order-4", "t4", 0));
		AppActivity.chackOrder("gem100", 13);
		assertEquals("order-4", AppActivity.getOrderId());
		assertEquals("gem100", AppActivity.getProductId());
		assertTrue(luaCalls().contains("callLuaFunctionWithString 13 10"));
	}

	@Test
	public void consumeRemovesThePurchaseOfTheLastPurchaseData() {
		IapClient.ownedPurchases.add(purchase("order-5", "t5", 0));
		IapClient.ownedPurchases.add(purchase("order-6", "t6", 0));
		AppActivity.PayWechat("gem100", 14);
		// Consuming uses the token of the last pay result's data, t6, so only order-5 is left.
		answerScreen(4002, payResult(0, purchase("order-6", "t6", 0)));
		AppActivity.consumeOwnedPurchase();
		assertEquals(1, IapClient.ownedPurchases.size());
		assertTrue(IapClient.ownedPurchases.get(0).contains("t5"));
	}
}
