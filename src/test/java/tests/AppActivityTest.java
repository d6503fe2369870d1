/*
 * Robolectric tests of AppActivity's launch, permission request, update check, wake lock, back-key
 * exit dialog and static helpers. launch starts the activity fully, and tests then read results
 * from toasts, dialogs, started intents and, through luaCalls, the log lines of calls into Lua.
 * AppUpdateClient.published is static and is cleared after every test. Wherever System.exit is
 * expected, NoExit is installed as security manager and the previous one is put back in a finally
 * block.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/** Refuses System.exit, so that the test JVM lives on, and notes that it was asked. */
	static class NoExit extends SecurityManager {
		/**
		 * Counted down on the first exit request, so a test can wait for an exit that comes after
		 * the click returns.
		 */
		final CountDownLatch asked = new CountDownLatch(1);

		/**
		 * Allows every other check; a plain SecurityManager would refuse operations that the test
		 * and Robolectric need.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			asked.countDown();
			// The throw is what stops the exit; the caller sees a SecurityException.
			throw new SecurityException("exit " + status);
		}
	}

	/**
	 * setup() runs create, start and resume. INTERNET must be granted before this, because the
	 * activity checks it during launch: if granted, it runs the update check; if not, it requests
	 * the permission with code 1.
	 */
	static ActivityController<AppActivity> launch(boolean internet) {
		if (internet) {
			shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		}
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/**
	 * Joins each message logged under the Lua bridge's tag, one per line, so tests can search for
	 * calls such as callLuaFunctionWithString 7 0.
	 */
	static String luaCalls() {
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			calls.append(item.msg).append('\n');
		}
		return calls.toString();
	}

	@After
	public void unpublish() {
		AppUpdateClient.published = null;
	}

	@Test
	public void launchShowsGameViewAndChecksForUpdateOnceInternetIsThere() {
		AppActivity activity = launch(true).get();
		View content = activity.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) ((android.view.ViewGroup) content).getChildAt(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		assertTrue((view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertTrue(view.hasFocus());
		// This toast comes from the update check when no update is published.
		assertEquals("检测没有更新", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void launchWithoutInternetAsksForItAndToastsARefusal() {
		AppActivity activity = launch(false).get();
		// Robolectric only records the request, so the test feeds in the answers itself: first a
		// refusal, then a grant that runs the update check.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.INTERNET},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("你拒绝了许可", ShadowToast.getTextOfLatestToast());
		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.INTERNET},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("检测没有更新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishedUpdateShowsTheUpdateDialog() {
		// Published before launch, because the update check answers synchronously during it.
		AppUpdateClient.published = new ApkUpgradeInfo();
		launch(true);
		assertEquals("检测需要更新", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void versionAndIpComeFromManifestAndWifi() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
		// Wi-Fi reports a fixed address, so getLocalIpAddress has a known expected value.
		shadowOf(wifi).setConnectionInfo(info);
		launch(true);
		assertEquals("1", AppActivity.getVersionCode());
		assertEquals("1.0", AppActivity.getVersionName());
		assertEquals("192.168.1.23", AppActivity.getLocalIpAddress());
	}

	@Test
	public void wakeLockIsHeldWhileResumed() {
		ActivityController<AppActivity> controller = launch(true);
		// Taken during resume; pause must release it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void backKeyAsksBeforeLeavingAndCancelKeepsTheGame() throws Exception {
		AppActivity activity = launch(true).get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要退出", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs what the click posted to the main looper before the checks.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A key-down alone opens the dialog again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SecurityManager old = System.getSecurityManager();
		NoExit noExit = new NoExit();
		// Installed just before the click, because leaving calls System.exit and the test JVM must
		// live on.
		System.setSecurityManager(noExit);
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(activity.isFinishing());
			// Leaving finishes the activity and also starts the home screen.
			assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
			// The exit may be asked after the click returns, so the test waits up to five seconds.
			assertTrue(noExit.asked.await(5, TimeUnit.SECONDS));
		} finally {
			System.setSecurityManager(old);
		}
	}

	@Test
	public void appOutEndsTheProcessAtOnce() {
		SecurityManager old = System.getSecurityManager();
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			// appOut asks for exit straight away; the refusal comes back here as a
			// SecurityException, which is expected and ignored.
			AppActivity.appOut();
		} catch (SecurityException refused) {
		} finally {
			System.setSecurityManager(old);
		}
		// A count of zero with no waiting shows that the exit was asked inside appOut itself.
		assertEquals(0, noExit.asked.getCount());
	}

	@Test
	public void nativeCrashHandsSaveGameDataToLua() {
		AppActivity.onNativeCrashed();
		assertTrue(luaCalls().contains("callLuaGlobalFunctionWithString saveGameData"));
	}

	@Test
	public void openUrlStartsAViewIntent() {
		AppActivity activity = launch(true).get();
		AppActivity.openURL("http://example.com/page");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/page", started.getDataString());
	}
}
