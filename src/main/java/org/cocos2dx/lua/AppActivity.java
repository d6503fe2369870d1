/*
 * Hosts a cocos2d-x Lua game on Android and connects it to Huawei Mobile Services (HMS) sign-in,
 * in-app purchase and app-update checks. It also provides blocking HTTP form posts and a file
 * download with optional zip extraction. onCreate and the permission result start the HMS SDK and
 * the update check. Lua calls static methods that begin sign-in or purchase flows, and their
 * results return through onActivityResult under request codes 8888 and 4002. Results reach Lua as
 * a call to a stored Lua function handle, posted to the GL thread and released after one use.
 * Static fields share the activity, tokens and order data between these steps.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

public class AppActivity extends Cocos2dxActivity{

	/**
	 * Raw purchase JSON from the most recent purchase result or owned-purchase scan;
	 * consumeOwnedPurchase parses it later to get the purchase token.
	 */
	public static String inAppPurchaseData;
	/**
	 * Order ID taken from the last successful purchase or from the first owned purchase with state
	 * 0.
	 */
	public static String sOrderId;

		/**
		 * Filled once in onCreate from the Wi-Fi connection; getLocalIpAddress returns this value
		 * and never refreshes it.
		 */
		static String hostIPAdress = "0.0.0.0";
		private static int LoginCode = 0;
		protected static GLSurfaceView sGLSurfaceView = null;
		/**
		 * Lua function handle that receives payment results; it is overwritten by each payment
		 * entry point and released after the callback fires.
		 */
		public static int  funcPayId = 0;
		/**
		 * Static copies of the running activity, set in onCreate; the static bridge methods need
		 * them to reach the SDK clients and to start activities.
		 */
		private static AppActivity sContext = null;
		private static AppActivity activity = null;
		private static int priceType=0;
		private static Cocos2dxGLSurfaceView glSurfaceView;
		static String TAG = "cocos2d-x Android---->";
		/**
		 * Lua function handle for the sign-in result; loginWechat sets it and onActivityResult
		 * calls and releases it.
		 */
		static int functionId = 0;
		/**
		 * Result slot shared by downloadFile and its worker thread; the latch in downloadFile
		 * makes the worker's write visible before the caller reads it.
		 */
		private static int resout = 0;
		public static String versionCode;
		public static String versionName;
		private final double calibration = SensorManager.GRAVITY_EARTH;
		PowerManager powerManager = null;
		/**
		 * Acquired in onResume and released in onPause; onCreate sets it non-reference-counted, so
		 * one release undoes any number of acquires.
		 */
		PowerManager.WakeLock wakeLock = null;

	    /**
	     * Created by loginWechat; signOut uses it, so sign-in must have started at least once
	     * before signOut is called.
	     */
	    private static HuaweiIdAuthService mAuthManager;
	    private static IapClient mClient;
	    private static HuaweiIdAuthParams mAuthParam; 
	    static PackageInfo info;



		/**
		 * These keep their placeholder text until a successful sign-in replaces them with the
		 * union ID and the ID token.
		 */
		public static String openId = "HuaweiIdSignInOptions";
		public static String sProductId = "";
		public static String accessToken = "HuaweiIdSignInOptions";

	private static native boolean nativeIsLandScape();
	private static native boolean nativeIsDebug();



	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT) @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	      Log.e(TAG, "onCreate");
		// Native code decides the orientation, and the sensor variants let the screen flip within
		// landscape or within portrait.
		if (nativeIsLandScape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	    
		// Both static references must be set before anything below runs, because the permission
		// request and the static bridge methods read them.
		sContext = this;
	    activity = this;
	    powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE); 
	    wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	    wakeLock.setReferenceCounted(false);
	    try {
	    	// If the package lookup fails, versionCode and versionName stay null and the getters
	    	// return null.
	    	info = getPackageManager().getPackageInfo(getPackageName(), 0);
	    	versionCode = String.valueOf(info.versionCode);
	    	versionName = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    }
	    hostIPAdress = getHostIpAddress();


        // SDK init and the update check run exactly once on either path: right away when INTERNET
        // is already granted, otherwise from onRequestPermissionsResult after the user grants
        // request code 1.
        int permissionCheck = ContextCompat.checkSelfPermission(sContext,
                Manifest.permission.INTERNET);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "PackageManager.PERMISSION_GRANTED: " + PackageManager.PERMISSION_GRANTED);
            ActivityCompat.requestPermissions(sContext, new String[] {
                    Manifest.permission.INTERNET }, 1);
        } else {
            Sdkinit();
            checkUpdate();
        }
	}
	@Override

	public void onRequestPermissionsResult(int requestCode,

										   String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 matches the code used in onCreate; a denial or an empty result only shows
		// a toast, so the SDK is never initialised in that case.
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Sdkinit();
					checkUpdate();

				} else {
					Toast.makeText(this, "你拒绝了许可", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
		}
	}

	/**
	 * Initialises the HMS game-service client for this activity; it must run before the update
	 * client is used, so both callers invoke it ahead of checkUpdate.
	 */
	private void Sdkinit() {
		JosAppsClient appsClient = JosApps.getJosAppsClient(this, null);
		appsClient.init();
		Log.i(TAG, "init success");
	}


	@SuppressWarnings("deprecation")
	public void checkUpdate() {
		AppUpdateClient client = JosApps.getAppUpdateClient(this);
		client.checkAppUpdate(this, new UpdateCallBack(this));
	}
	/**
	 * Shows the HMS update dialog for apkUpgradeInfo, so that field must be set first;
	 * onUpdateInfo does this before it calls here.
	 */
	public void checkUpdatePop() {
		AppUpdateClient client = JosApps.getAppUpdateClient(this);
		client.showUpdateDialog(this, apkUpgradeInfo, false);
	}
	private ApkUpgradeInfo apkUpgradeInfo;

	/**
	 * Receives the update-check result; only onUpdateInfo acts, and the store-error callbacks
	 * ignore their codes.
	 */
	private class UpdateCallBack implements CheckUpdateCallBack {
		private AppActivity apiActivity;
		private UpdateCallBack(AppActivity apiActivity) {
			this.apiActivity = apiActivity;
		}
		@Override

		public void onUpdateInfo(Intent intent) {
			// A null intent produces no toast and no dialog.
			if (intent != null) {
				String rtnMessage = intent.getStringExtra("failreason");
				Serializable info = intent.getSerializableExtra("updatesdk_update_info");
				// The update info extra is present only when an update exists; any other value,
				// including null, is reported as no update.
				if (info instanceof ApkUpgradeInfo) { // 升级信息（ApkUpgradeInfo）
					apiActivity.showLog("检测需要更新");

					apiActivity.apkUpgradeInfo = (ApkUpgradeInfo) info;
					checkUpdatePop();
				}
				else {
					apiActivity.showLog("检测没有更新");
				}
			}
		}

		@Override
		public void onMarketInstallInfo(Intent intent) {


		}



		@Override
		public void onMarketStoreError(int responseCode) {



		}



		@Override

		public void onUpdateStoreError(int responseCode) {



		}

	}
	/**
	 * Shows a short toast; it must be called on the UI thread like any Toast.
	 */
	public void showLog(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Builds the GL view with 5/6/5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit stencil
	 * buffer. glSurfaceView must be assigned before uiHide, which reads it. The view is then
	 * passed to DefaultSDK, whose runOnGLThread later delivers the Lua callbacks.
	 */
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.e(TAG, "onCreateView");
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		uiHide();
		DefaultSDK.getInstance().setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) @SuppressLint("NewApi")
	private void uiHide() {Log.e(TAG, "uiHide");
		// Immersive sticky mode hides the status and navigation bars and lets them reappear
		// briefly on a swipe; on versions before Jelly Bean nothing is changed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			glSurfaceView.setSystemUiVisibility(uiOption);
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
		Log.e(TAG, "onResume");
		// Keeps the screen on while the game is in the foreground; onPause releases it.
		wakeLock.acquire();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
		Log.e(TAG, "onDestroy");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
		Log.e(TAG, "onPause");
		 try
		 {
		      if (wakeLock != null)
		        wakeLock.release();
		    }
		 catch (Exception e1)
		 {
		      e1.printStackTrace();
		    }

    }
    
    @Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
	}
    
	/**
	 * Only the first back-key press (ACTION_DOWN with repeat count 0) opens the exit dialog, so
	 * holding the key does not stack dialogs. The event is still passed to the superclass
	 * afterwards.
	 */
	public boolean dispatchKeyEvent(KeyEvent event){
		 if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
		        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					Log.e(TAG, "dispatchKeyEvent");
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage("是否要退出");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                    // Sends the user to the home screen and finishes the activity, then a
		                    // background thread waits one second and ends the process with
		                    // System.exit.
		                    Intent startMain = new Intent(Intent.ACTION_MAIN);
		                    startMain.addCategory(Intent.CATEGORY_HOME);
		                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		                    AppActivity.getContext().startActivity(startMain);
		                    finish();
		                    
		                    new Thread (new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										System.exit(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
		                }
		            });
		            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
		            builder.create().show();
		        }
		        return super.dispatchKeyEvent(event);
		    }
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Prints a Java stack trace, then asks the Lua global function saveGameData, called with an
	 * empty string, to save game data before the process dies.
	 */
	public static void onNativeCrashed() {
		Log.i("archive", "handle save data");
		new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("saveGameData", "");		
	}


	/**
     * check if there is any network interface 
     * which is not loopback and connected with outside
     */
    @SuppressWarnings("unused")
    private boolean isNetworkConnected() {
    	// Returns true only when the active network is Wi-Fi or Ethernet; mobile data counts as
    	// not connected.
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            
            // if no network is available networkInfo will be null
            // otherwise check if we are connected
            final List<Integer> networkTypes = new ArrayList<Integer>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // Ethernet's type constant is read through reflection, so if the field is absent
                // only Wi-Fi is counted, while an access error is rethrown unchecked.
                final Field mTYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                networkTypes.add(mTYPE_ETHERNET.getInt(null));
            } catch (NoSuchFieldException nsfe) {
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }

            if(networkInfo!=null && networkTypes.contains(networkInfo.getType())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * get host ip address when connected with wifi
     */
    @SuppressWarnings("deprecation")
	public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return ((ip & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                (ip >>> 8 & 0xFF));
    }

	/**
	 * Only stores the code in LoginCode; nothing else reads it here.
	 */
	public static void setLoginView(int iLoginCode){
		LoginCode=iLoginCode;
	}
	
	/**
	 * Sends params as a form-encoded POST to the fixed server plus the path in oldurl, and blocks
	 * the calling thread until the reply is read. It returns the response body with the line
	 * breaks removed. Any non-200 status or IOException returns the empty string, so callers
	 * cannot tell a failure from an empty reply.
	 */
	public static String submitPostData(Map<String, String> params, String encode,String oldurl) {
		Log.e(TAG, "upDataRank" + oldurl);
	       // The body is built before connecting, so Content-Length can be set from its exact byte
	       // count.
	       byte[] data = getRequestData(params, encode).toString().getBytes();//获得请求体
	       try {
	        StringBuffer sb = new StringBuffer();
	           URL url = new URL("http://www.scores.example:8080/"+oldurl);
	           HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
	           httpURLConnection.setConnectTimeout(3000);     //设置连接超时时间
	           httpURLConnection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
	           httpURLConnection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
	           httpURLConnection.setRequestMethod("POST");     //设置以Post方式提交数据
	           httpURLConnection.setUseCaches(false);               //使用Post方式不能使用缓存
	           //设置请求体的类型是文本类型
	           httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	           //设置请求体的长度
	           httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
	           //获得输出流，向服务器写入数据
	           OutputStream outputStream = httpURLConnection.getOutputStream();
	           outputStream.write(data);
	           outputStream.close();

	           // Reading the response code sends the request, which is why the output stream must
	           // be written and closed first.
	           int response = httpURLConnection.getResponseCode();            //获得服务器的响应码
	           if(response == HttpURLConnection.HTTP_OK) {
	            InputStream inptStream = httpURLConnection.getInputStream();
	               BufferedReader in = new BufferedReader(new InputStreamReader(
	                       inptStream, "UTF-8"));
	               //定义BufferedReader输入流来读取URL的响应内容
	            
	               String readLine = null;
	                   while ((readLine = in.readLine()) != null) {
		                     sb.append(readLine);
		                	 Log.e(TAG, "upDataRank-readLine"+readLine);
			                 Log.e(TAG, "upDataRank-sb"+sb);
		                   }
		                   in.close();
		                   Log.e(TAG, "upDataRank-inptStream"+sb.toString());
	                       return sb.toString();
	           	}
	       } catch (IOException e) {
	    	    Log.e(TAG, "upDataRank-submitPostData-异常"+e);
	           e.printStackTrace();
	       }
		Log.e(TAG, "upDataRank-submitPostData-没有ok");
	       return "";
	   }
	

	/**
	 * Joins entries as key=value pairs separated by '&', URL-encoding only the values; for example
	 * {a:"x y"} in UTF-8 gives "a=x+y". The order follows the map's iteration, and HashMap does
	 * not keep insertion order. With an empty map, deleteCharAt(-1) throws, the catch prints the
	 * error, and an empty buffer is returned.
	 */
	public static StringBuffer getRequestData(Map<String, String> params, String encode) {
		   StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), encode))
                            .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
	}


	/**
	 * Starts Huawei ID sign-in, asking for an ID token and an access token; request code 8888
	 * routes the result to onActivityResult. The Lua handle fuctionId is stored for that callback.
	 */
	public static void loginWechat(int fuctionId) {
		Log.e(TAG, "loginWechat");
		functionId=fuctionId;
		mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken().createParams();
		mAuthManager = HuaweiIdAuthManager.getService(activity, mAuthParam);
		activity.startActivityForResult(mAuthManager.getSignInIntent(), 8888);
	}
	/**
	 * Sign-out runs asynchronously, and both outcomes are only logged.
	 */
	public static void signOut(){
		 Task<Void> signOutTask = mAuthManager.signOut();
		 signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
	            @Override
	            public void onSuccess(Void aVoid) {
	                Log.i(TAG, "signOut Success");
	            }
	        }).addOnFailureListener(new OnFailureListener() {
	            @Override
	            public void onFailure(Exception e) {
	                Log.i(TAG, "signOut fail");
	            }
	        });
	}

	/**
	 * Ends the process at once, without finishing the activity.
	 */
	public static void appOut() {
		System.exit(0);
	}

	/**
	 * Only records the Lua handle, so that a later payment result calls it; no order query is made
	 * here.
	 */
	public static void getOrderState(int payid) {
		Toast.makeText(activity, "getOrderState", Toast.LENGTH_SHORT).show();
		funcPayId=payid;
		
	}

	/**
	 * Records the Lua handle and runs PayOrder, which scans every owned purchase rather than
	 * looking at one product.
	 */
	public static void chackOrder(String skuId, int fuctionId) {
		funcPayId=fuctionId;
		Log.i(TAG, "fuctionId = " + fuctionId);
		PayOrder();
	}
	/**
	 * Asks HMS IAP for owned purchases of price type 0. The first entry whose purchase state is 0
	 * sets sOrderId and sProductId, posts the Lua payment callback with "10" on the GL thread, and
	 * ends the scan. If no entry matches, Lua is never called and funcPayId is not released.
	 */
	public static void PayOrder() {
		OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
		ownedPurchasesReq.setPriceType(0);
		Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
		task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
			@Override
			public void onSuccess(OwnedPurchasesResult result) {
				// Obtain the execution result.
				if (result != null && result.getInAppPurchaseDataList() != null) {
					// The purchase-data list and the signature list are read at the same index, so
					// they are expected to have the same length.
					for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
						// inAppPurchaseData is overwritten for every entry examined, so after the
						// loop it holds either the matching entry or the last one in the list.
						inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
						String signature = result.getInAppSignature().get(i);
						try {
							InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
							int purchaseState = inAppPurchaseDataBean.getPurchaseState();
							Log.i(TAG, "purchaseState = " + purchaseState);
							if(purchaseState == 0) {
								Log.i(TAG, "purchaseState = " + purchaseState);
								sOrderId = inAppPurchaseDataBean.getOrderID();
								sProductId = inAppPurchaseDataBean.getProductId();
								Log.i(TAG, "sProductId = " + sProductId);
								DefaultSDK.getInstance().runOnGLThread(new Runnable() {
									@Override
									public void run() {
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcPayId, String.valueOf(10));
										// Releasing right after the call makes each handle
										// one-shot; calling it again needs a new handle from Lua.
										Cocos2dxLuaJavaBridge.releaseLuaFunction(funcPayId);
									}
								});
								return;
							}
						} catch (JSONException e) {
			            }
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// The status and return code are extracted but produce no log or Lua callback, so
				// Lua receives no notice of a failed query.
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					Status status = apiException.getStatus();
					int returnCode = apiException.getStatusCode();
				}
			}
		});
	}

	/**
	 * The SKU "bzzstest001" skips the store and reports success to Lua with "10" right away. Any
	 * other SKU creates a price-type-0 purchase intent and launches the HMS payment page under
	 * request code 4002, and onActivityResult handles its result.
	 */
	public static void PayWechat(String skuId,int fuctionId) {
		funcPayId=fuctionId;
		if (skuId.equals("bzzstest001")) {
			DefaultSDK.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcPayId, String.valueOf(10));
					Cocos2dxLuaJavaBridge.releaseLuaFunction(funcPayId);
				}
			});
		} else {
			priceType=0;
			PurchaseIntentReq req = new PurchaseIntentReq();
			req.setProductId(skuId);
			req.setPriceType(priceType);
			Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
			task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
				@Override
				public void onSuccess(PurchaseIntentResult result) {
					// obtain pending intent to launch IAP page from result.getStatus()
					Status status = result.getStatus();
					// If the status has no resolution, or launching it fails, nothing else happens
					// and Lua gets no callback.
					if (status.hasResolution()) {
						try {
							status.startResolutionForResult(activity, 4002);
						} catch (IntentSender.SendIntentException exp) {
						}
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					if (e instanceof IapApiException) {
						IapApiException apiException = (IapApiException) e;
						Status status = apiException.getStatus();
						int returnCode = apiException.getStatusCode();
					}
				}
			});
		}
	}

	/**
	 * Posts the login fields to the login endpoint: strHardWare is sent as "model" and strLoginAt
	 * as "hw". Returns the reply body, or the empty string on failure.
	 */
	public static String gameLogin(String strLoginId,
			String strHardWare, String strLoginAt) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("model", strHardWare);
		params.put("hw", strLoginAt);
		
		String url = "score_login.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "gameLogin" +data);
		return data;
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// Sign-in result for the request started by loginWechat.
		if (requestCode == 8888) {
			Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
			if(authHuaweiIdTask.isSuccessful()){
				AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
				Log.i(TAG, "idToken received");
				// accessToken receives the ID token and openId receives the union ID; the getters
				// return these to Lua.
				accessToken= huaweiAccount.getIdToken();
				openId = huaweiAccount.getUnionId();
				// The same result intent is also parsed as a purchase result, and
				// inAppPurchaseData is replaced with whatever that parse yields.
				PurchaseResultInfo buyResultInfo = Iap.getIapClient(this)
						.parsePurchaseResultInfoFromIntent(data);
				inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
				// Tells Lua that sign-in succeeded by calling functionId with "0" on the GL
				// thread, then releases the handle.
				DefaultSDK.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionId, String.valueOf(0));
						Cocos2dxLuaJavaBridge.releaseLuaFunction(functionId);
					}
				});

		}else{
				// On failure the Lua handle is neither called nor released. The cast assumes the
				// task's exception is an ApiException.
				Log.e(TAG, "sign in failed : " +((ApiException)authHuaweiIdTask.getException()).getStatusCode());
		}
		}

		// Payment-page result for the request started by PayWechat.
		if (requestCode == 4002) {

			if (data == null) {
				Log.e(TAG, "data is null");
			} else {
				PurchaseResultInfo buyResultInfo = Iap.getIapClient(this)
						.parsePurchaseResultInfoFromIntent(data);
				inAppPurchaseData = buyResultInfo.getInAppPurchaseData();

				// A return code of -1, or 60051 (whose toast says the item is already owned),
				// re-runs PayOrder so an existing owned purchase can still trigger the Lua success
				// callback. Code 0 reports success with "10". The code whose toast says payment
				// was cancelled, and any other code, never call Lua.
				switch(buyResultInfo.getReturnCode()) {
					case -1:
						PayOrder();
						break;
					case 0:
						Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
						// If the purchase JSON fails to parse, sOrderId keeps its previous value,
						// but the Lua success callback still runs.
						try {
							InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
							sOrderId = inAppPurchaseDataBean.getOrderID();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DefaultSDK.getInstance().runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcPayId, String.valueOf(10));
								Cocos2dxLuaJavaBridge.releaseLuaFunction(funcPayId);
							}
						});
						break;
					case 60051:
						Toast.makeText(this,"已购买过该商品",Toast.LENGTH_SHORT).show();
						PayOrder();
						break;
					case 60000:
						Toast.makeText(this,"支付取消",Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}
    }
		/**
		 * Builds a consume request from the purchase token in the last recorded inAppPurchaseData,
		 * so a purchase result or owned-purchase scan must have run first. If parsing fails, the
		 * token keeps its initial value and the request is sent anyway. The outcome is not
		 * reported back to Lua.
		 */
		public static void consumeOwnedPurchase() {
		ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
		String purchaseToken = "";
		try {
			InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
			purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
		} catch (JSONException e) {

		}
		req.setPurchaseToken(purchaseToken);
		Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
		task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
			@Override
			public void onSuccess(ConsumeOwnedPurchaseResult result) {
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					Status status = apiException.getStatus();
					int returnCode = apiException.getStatusCode();
				}
			}
		});
	}


	/**
	 * Like the other endpoint helpers below, this fills a form map and returns submitPostData's
	 * result: the reply body, or the empty string on any failure.
	 */
	public  static String getNotice(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		String url = "score_notice.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getNotice" +data);
		return data;
	}

	/**
	 * The song ID is sent under the key "song_id", while getAnswerList and getToAnswer use
	 * "songid"; each endpoint expects its own key.
	 */
	public  static String getaSong(String strLoginId,
			String songId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("song_id", songId);
		
		String url = "score_get_a_song.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getaSong" +data);
		return data;
	}

	public  static String getaPre(String strLoginId,
			String songId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("song_id", songId);
		
		String url = "score_get_pre.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getaPre" +data);
		return data;
	}

	public static String getop(String strLoginId,
			String songId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("song_id", songId);
		
		String url = "score_get_a_op.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getop" +data);
		return data;
	}

	public static String getNumbyname(String strLoginId,
			String sondName) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("name", sondName);
		
		String url = "score_get_num_byname.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getNumbyname" +data);
		return data;
	}

	public static String getListbyname(String strLoginId,
			String sondName) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("name", sondName);
		
		String url = "score_get_list_byname.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getListbyname" +data);
		return data;
	}

	/**
	 * The search text is sent as "keyword", although the parameter is named for a song name.
	 */
	public  static String getSearchAsk(String strLoginId,
			String sondName) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		params.put("keyword", sondName);
		
		String url = "score_search_ask.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getSearchAsk" +data);
		return data;
	}

	public  static String getAnswerList(String strLoginId,
			String songId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("songid", songId);
		
		String url = "score_get_answer.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getAnswerList" +data);
		return data;
	}

	public  static String getSupport(String strLoginId,
			String answerId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("answer_id", answerId);
		String url = "score_support.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getSupport" +data);
		return data;
	}

	/**
	 * Sends all seven values as separate form fields; each is URL-encoded, so text in any script
	 * survives when encoded as UTF-8.
	 */
	public  static String getToAnswer(String strLoginId,
			String songId, String songName, String brand, String model,
			String voice, String style) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("songid", songId);
		params.put("songname", songName);
		
		params.put("brand", brand);
		params.put("model", model);
		params.put("voice", voice);
		params.put("style", style);
		
		String url = "score_answer.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getToAnswer" +data);
		return data;
	}

	public  static String getToAsk(String strLoginId,
			String sondBrand, String songModel, String songName) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("brand", sondBrand);
		params.put("model", songModel);
		
		params.put("songname", songName);
		
		String url = "score_ask.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getToAsk" +data);
		return data;
	}

	public  static String getPic(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		String url = "score_get_pic.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getpic" +data);
		return data;
	}

	public  static String getPrice(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		String url = "score_price.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getPrice" +data);
		return data;
	}

	/**
	 * Only logs and records the Lua payment handle for a later callback.
	 */
	public  static void getOrdermiss(int payid) {
		Log.e(TAG, "getOrdermiss" +payid);
		funcPayId=payid;
		
	}

	/**
	 * The amount is passed through as a string, so its format is whatever the Lua caller supplies.
	 */
	public  static String getPayReturn(String strLoginId,String VipID,String nMoney, String sPayid) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("vip_id", VipID);
		params.put("money", nMoney);
		params.put("pay_id", sPayid);
		String url = "score_pay_return.jsp";
		
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getPayReturn" +data);
		return data;
	}

	public  static String getPayId(String strLoginId, String sPayid) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("pay_id", sPayid);
		
		String url = "score_get_payid.jsp";
		
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getPayReturn" +data);
		return data;
	}

	public  static String getTime(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		String url = "score_gettime.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "gettime" +data);
		return data;
	}

	public  static String getTypeList(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		String url = "score_get_style.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getTypeList" +data);
		return data;
	}

	public  static String getAskList(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		String url = "score_ask_list.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getAskList" +data);
		return data;
	}

	/**
	 * num1 and num2 are forwarded unchanged with the style ID; this code does not check them.
	 */
	public  static String getlist(String strLoginId, String typeId,
			String num1, String num2) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("style", typeId);
		
		params.put("num1", num1);
		params.put("num2", num2);
		
		String url = "score_get_list_bystyle.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getList" +data);
		return data;
	}

	public  static String getTypeNum(String strLoginId, String typeId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		params.put("style", typeId);
		
		String url = "score_get_stylenum.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "getTypeNum" +data);
		return data;
	}

	public  static String gethistory(String strLoginId) {
		Map<String, String>  params = new HashMap<String, String>();

		params.put("id", strLoginId);
		
		String url = "score_history.jsp";
		String data=submitPostData(params,"utf-8",url);
		Log.e(TAG, "score_history.jsp" +data);
		return data;
	}

	/**
	 * Opens the URI in whichever app handles ACTION_VIEW; if none exists, or parsing or launching
	 * throws, the error is printed and nothing else happens.
	 */
	public static void openURL(String string) {
		try {
			Uri uri = Uri.parse(string);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			sContext.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Runs downloadFile1 on a new thread and blocks the caller on the latch until it finishes,
	 * then returns its result: 1 on success, an HTTP status of 400 or more, or 0 after an
	 * exception. An interrupt while waiting is thrown to the caller.
	 */
	public static int downloadFile(final String fileType, final String fileUrl, final String fileLocal
                                  ) throws InterruptedException{
		resout=0;
		final CountDownLatch latch = new CountDownLatch(1);
		new Thread(new Runnable() {
		    public void run() {

			 	resout= downloadFile1(fileType,fileUrl,fileLocal);
			 	
		        latch.countDown();

		    }
		}).start();
		latch.await();
		
		return resout;
	}
	private static int downloadFile1(final String fileType, final String fileUrl, final String fileLocal) {
		 // The paths are joined directly, so fileLocal must end with a separator. For example,
		 // "/data/x/" plus "a.zip" gives "/data/x/a.zip", and the URL path becomes fileType plus
		 // "a.zip", such as "zip/a.zip".
		 File file = new File( fileLocal + fileUrl);
		 int resout=0;
				try {
					URL url = new URL("http://www.scores.example:8080/"+fileType+fileUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					InputStream is = connection.getInputStream();
			        FileOutputStream fos = new FileOutputStream(file);
			        byte[] buf = new byte[256];
			        connection.connect();
					double count = 0;
					if (connection.getResponseCode() >= 400) {
					    return connection.getResponseCode();
					}

					// count is never changed, so the loop ends only when read returns zero or
					// less, or when the stream is null.
					while (count <= 100) {
					    if (is != null) {
					        int numRead = is.read(buf);
					        if (numRead <= 0) {
					            connection.disconnect();
					            fos.flush();
					            fos.close();
					            is.close();
					            break;
					        } else {
					            fos.write(buf, 0, numRead);
					        }
					    } else {
					        connection.disconnect();
					        break;
					    }

					}
				// For the "zip/" type the downloaded file is extracted into fileLocal, and unzip
				// returns 1; other types return 1 once the copy finishes. An exception thrown by
				// unzip is caught below, leaving the result at 0.
				if(fileType.equals("zip/")){
					resout=unzip(file, fileLocal);}
				else {resout=1;}

				} catch (IOException | RuntimeException e) {
					e.printStackTrace();
				}
		return resout;

	}
	/**
	 * Extracts every file entry of zipFile under unzipFilePath and returns 1. Any failure is
	 * rethrown as a RuntimeException wrapping the cause, and the finally block always closes the
	 * archive.
	 */
	public static int unzip(File zipFile,String unzipFilePath) throws RuntimeException {
        ZipFile zip = null;
        try {
            File unzipFileDir = new File(unzipFilePath);
            if(!unzipFileDir.exists() || !unzipFileDir.isDirectory()) {
                unzipFileDir.mkdirs();
            }
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            zip = new ZipFile(zipFile);
            for(Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                String	zipEntryPath = unzipFilePath + File.separator + entry.getName();
                // skip entries that would be written outside the target directory
                if (!new File(zipEntryPath).getCanonicalPath().startsWith(unzipFileDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // The parent directory is created for every entry, including files whose directory
                // entries come later in the archive or are missing.
                int lastPathIndex = zipEntryPath.lastIndexOf(File.separator);
                String dirPath = "";
                if (lastPathIndex != -1) {
					dirPath = zipEntryPath.substring(0, lastPathIndex);
                }
                File dir = new File(dirPath);
                if(!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                if (entry.isDirectory()) {
                    continue;
                }
                
                File file = new File(zipEntryPath);
                // An existing file is deleted before being rewritten; a SecurityException from
                // checkDelete goes to the catch and aborts the whole extraction.
                if(file.exists()){
                	SecurityManager secManager = new SecurityManager();
                    secManager.checkDelete(zipEntryPath);
                	file.delete();
                }       
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(entry));
                int readLen = 0;
                // Copies in chunks of BUFFER_SIZE bytes until read returns -1; a zero-length entry
                // produces an empty file.
                while ((readLen = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {   
                    bos.write(buffer, 0, readLen);
                }
                bos.flush();
                bos.close();
                bis.close();
                		
            }
            return 1;
        } catch (Exception e) {
        	throw new RuntimeException("unzip error from ZipUtils", e);
        } finally {
        	if (zip != null)
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        }
	}

	public static void setSinces(int view) {
	}
	
	public static String getLocalIpAddress() {
		return hostIPAdress;
	}
	
	public static String getVersionCode() {
		return versionCode;
	}
	
	public static String getVersionName() {
		return versionName;
	}
	
	/**
	 * Fixed channel values returned to Lua; they do not depend on device or build settings.
	 */
	public static String getChannelId() {
		return "1";
	}
	public static String getChannelName() {
		return "euplay";
	}
    /**
     * Returns the placeholder text until a successful sign-in stores the union ID.
     */
    public static String getOpenID() {
        Log.e(TAG,"AppActivity getOpenID");
        Log.e(TAG,"Appactivity openId="+ openId);
        return openId;
    }
    public static String getProductId() {
        Log.e(TAG,"AppActivity sProductId");
        Log.e(TAG,"Appactivity sProductId="+ sProductId);
        return sProductId;
    }
    public static String getOrderId() {
        Log.e(TAG,"AppActivity sOrderId");
        Log.e(TAG,"Appactivity sOrderId="+ sOrderId);
        return sOrderId;
    }
    /**
     * Returns the ID token saved at sign-in, or the placeholder text if no sign-in has succeeded.
     */
    public static String getAccessToken() {
        Log.e(TAG,"AppActivity getAccessToken");
        return accessToken;
    }
}
