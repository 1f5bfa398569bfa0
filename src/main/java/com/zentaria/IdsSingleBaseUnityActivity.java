/*
 * Connects a Unity game to the Skynet platform SDK, the DsStateV2API analytics API and Android
 * system services. It exposes public methods that Unity script calls, and it answers through
 * sendUnityMessage to the StaticUtils object. initSkyNetSDK must run first. Its completion
 * callback sets isSdkInitFinish, and until then the purchase, exit, redeem and channel calls do
 * nothing or return a default; getPredictPaymen also waits for login. Most UI work is posted to
 * mainThreadHandler. Fields carry state between calls: page strings and a play count reported on
 * stop, a load-timing start, and paging counters for the nearby search.
 */
package com.zentaria;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dsstate.v2.DsStateV2API;
import com.dsstate.v2.vo.CustomEventVo;
import com.dsstate.v2.vo.ItemMoneyVo;
import com.dsstate.v2.vo.MoneyVo;
import com.dsstate.v2.vo.RoundVo;
import com.idswz.plugin.PluginAPI;
import com.dornero.android.SkynetSettings;
import com.dornero.android.SkynetUser;
import com.dornero.android.qihoo.Skynet;
import com.zentaria.config.ConfigTool;
import com.zentaria.config.SnsDataUtil;
import com.zentaria.tools.CheckPaymentTools;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle overrides forward events to Skynet and DsStateV2API, and the public methods form the
 * surface that Unity calls into.
 */
public class IdsSingleBaseUnityActivity extends UnityPlayerActivity {

	/**
	 * Gates both printDebugInfo overloads, and initSkyNetSDK sets it to true again.
	 */
	private boolean isDebugMode = true;
	private String gameName = "unity";

	/**
	 * Only read or written inside runnables posted to mainThreadHandler, so show and hide requests
	 * take effect in the order they were made.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * A Handler built without a looper argument binds to the looper of the thread that creates the
	 * activity; its posts run there in FIFO order.
	 */
	protected Handler mainThreadHandler = new Handler();

	/**
	 * Start of loading, in seconds since midnight; the caller sets it and OnLoadingCompleted
	 * subtracts it.
	 */
	public int nNowSecond = 0;
	/**
	 * Set by SetGamePageString and sent in the ExitGame event from onStop.
	 */
	public String strStayInPage = "";
	public String strInfoAtThisPage = "";
	public int gamePlayCount = 0;

	/**
	 * Set only by the SDK callbacks in initSkyNetSDK and never cleared, so gated methods keep
	 * working for the rest of the activity's life.
	 */
	private boolean isSdkInitFinish = false;
	private boolean isUserLoginSuccess = false;

	/**
	 * Paging state for nearByPeople: total stays 0 until a response reports one, and pageIndex is
	 * the zero-based page to request next.
	 */
	int total = 0, pageIndex = 0;
	private int pageSize = 50;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Skynet.onActivityCreate(this);
		Skynet.onApplicationCreate(this);
		ConfigTool.getInstance().InitConfigData(this);
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Lets onResume's getIntent see the newest intent, such as a deep link delivered while the
		// activity is running; otherwise it would keep reading the launch intent.
		setIntent(intent);
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		// Skynet restart, stop and destroy are forwarded only after initialization has completed.
		if (isSdkInitFinish) {
			Skynet.onActivityRestart(this);
		}
	}

	@Override
    @SuppressLint("NewApi")
	protected void onResume() {

		super.onResume();

		if (isSdkInitFinish) {
			Skynet.setCurrentActivity(this);
		}

		// Pause and resume reach both SDKs on every call, even before initialization.
		Skynet.onResume(this);
		DsStateV2API.onResume(this);

		// Forwards the first playerId query value, e.g. a URI ending "?from=x&playerId=42" sends
		// "42" to OnSnsInvited; the same intent is re-read on every resume until a new one
		// replaces it.
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				for (String key : uri.getQueryParameterNames()) {
					String value = uri.getQueryParameter(key);
					if ("playerId".equals(key)) {
						sendUnityMessage("OnSnsInvited", value);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		Skynet.onPause(this);
		DsStateV2API.onPause(this);
	}

	@Override
	protected void onStop() {

		super.onStop();

		if (isSdkInitFinish) {
			// The event value joins the page info and play count, e.g. info "stage3" with 2 plays
			// gives "stage3,PlayCount:2".
			DlogCustomEvent(
					"ExitGame",
					strStayInPage,
					strInfoAtThisPage + ",PlayCount:"
							+ String.valueOf(gamePlayCount));

			// Reset so the next stop reports only the plays counted since this one.
			gamePlayCount = 0;

			Skynet.onActivityStop(this);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (isSdkInitFinish) {
			Skynet.onActivityDestroy(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed, so the activity is left only through showExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void initSkyNetSDK(final String key,
			final String secret, final boolean isDebug,
			final String name, final String configKey,
			boolean isInitAd) {

		printDebugInfo("unity", "get GameVersion:" + getVersion());

		// The Skynet.initialize call and the ConfigTool setup run as one task on the handler's
		// thread; isSdkInitFinish only becomes true later, when the SDK calls back.
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {

				Skynet.initialize(
						IdsSingleBaseUnityActivity.this,
						new SkynetSettings("YOUR_APP_KEY",
								"YOUR_APP_SECRET"),
						new com.dornero.android.Skynet.SkynetInterface() {
							/**
							 * 玩家登录后回调
							 */
							@Override
							public void onUserLoggedIn(SkynetUser player) {
								super.onUserLoggedIn(player);

								printDebugInfo("user login success");
								// The login flag enables getPredictPaymen. The user id goes to
								// Unity's UserLogIn and is then bound to the device through
								// PluginAPI; only the playerId binding is wrapped, so its failure
								// just prints a trace.
								isUserLoginSuccess = true;
								sendUnityMessage("UserLogIn", player.userID);

								// 绑定uid和udid
						        if (player != null) {
						            PluginAPI.bindUidAndUdid(getApplicationContext(), Skynet.getSkynetUser().userID);
						        }
						        // 绑定playerId和udid
						        try {
						            PluginAPI.bindPlayerIdAndUdid(getApplicationContext(), Skynet.getSkynetUser().userID);
						        } catch (Exception e) {
						            e.printStackTrace();
						        }
							}

							/**
							 * SDK初始化完成后的回调
							 */
							@Override
							public void onSdkInitializeCompleted() {

								printDebugInfo("sdk init ");
								// From here the gated methods act. The empty string is sent
								// because sendUnityMessage drops null.
								isSdkInitFinish = true;
								Skynet.setCurrentActivity(IdsSingleBaseUnityActivity.this);
								sendUnityMessage("OnSdkInitializeCompleted", "");
							}
						}, true);

				// Runs right after Skynet.initialize returns, so it does not wait for the SDK's
				// completion callback.
				ConfigTool.getInstance().init(
						IdsSingleBaseUnityActivity.this, configKey);
				isDebugMode = true;
			}
		});
	}

	/**
	 * Overwrites the previous values; only the values present at the next onStop are reported.
	 */
	public void SetGamePageString(String PageString, String InfoString) {

		strStayInPage = PageString;
		strInfoAtThisPage = InfoString;
	}

	public void AddGamePlayCount() {

		gamePlayCount++;
	}

	public void showExit() {

		if (isSdkInitFinish) {
			mainThreadHandler.post(new Runnable() {

				@Override
				public void run() {

					Skynet.showExit(IdsSingleBaseUnityActivity.this,
							new com.dornero.android.Skynet.ExitCallback() {

								@Override
								public void onExitConfirmed() {

									// The activity finishes first, and System.exit ends the
									// process 2000 ms later.
									IdsSingleBaseUnityActivity.this.finish();

									new Handler().postDelayed(new Runnable() {
										public void run() {
											System.exit(0);
										}
									}, 2000);
								}

								// Cancelling leaves the game running.
								@Override
								public void onExitCanceled() {

								}
							});
				}
			});
		}
	}

	/**
	 * soundStatus is fixed at 2, so the result is false once initialization has finished and true
	 * before it.
	 */
	public boolean isMusicEnable() {

		int soundStatus = 2;
		if (isSdkInitFinish) {
			if (soundStatus == 2) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Delegates to ConfigTool with this activity as the context.
	 */
	public String GetFileText(String name) {

		return ConfigTool.getInstance().ReadText(this, name);
	}

	public static boolean isOperatorVersion() {

		return Skynet.isOperaterVersion();
	}

	public void showRedeemView() {

		if (isSdkInitFinish) {
			mainThreadHandler.post(new Runnable() {

				@Override
				public void run() {

					// The redeem result or error text goes to OnRedeemSuccess or OnRedeemFail.
					Skynet.showRedeemView(IdsSingleBaseUnityActivity.this,
							new com.dornero.android.Skynet.RedeemListener() {

								@Override
								public void onRedeemSucceed(String result) {

									sendUnityMessage("OnRedeemSuccess", result);
								}

								@Override
								public void onRedeemFail(String errMsg) {

									sendUnityMessage("OnRedeemFail", errMsg);
								}
							});
				}
			});
		}
	}

	/**
	 * Called directly on the caller's thread rather than posted. Unity gets only the product
	 * identifier, and the failure message is not passed on.
	 */
	public void purchaseProduct(final String productID) {

		if (isSdkInitFinish) {
			printDebugInfo("purchaseProduct is called!");
			Skynet.purchaseProduct(this, productID, new com.dornero.android.Skynet.PurchaseCallback() {

				@Override
				public void onPurchaseSucceeded(String identifier) {

					printDebugInfo("onPurchaseSucceeded");
					sendUnityMessage("OnPurchasedSuccess", identifier);
				}

				@Override
				public void onPurchaseFailed(String identifier, String message) {

					printDebugInfo("onPurchaseFailed");
					sendUnityMessage("OnPurchasedFail", identifier);
				}
			});
		}
	}

	/**
	 * Passes the pay method id and discount through to the SDK and reports to the same Unity
	 * methods as the single-argument overload.
	 */
	public void purchaseProduct(final String productID, int payMethodID,
			final float discount) {

		if (isSdkInitFinish) {
			Skynet.purchaseProduct(this, productID, payMethodID, discount,
					new com.dornero.android.Skynet.PurchaseCallback() {

						@Override
						public void onPurchaseSucceeded(String identifier) {

							printDebugInfo("onPurchaseSucceeded");
							sendUnityMessage("OnPurchasedSuccess", identifier);
						}

						@Override
						public void onPurchaseFailed(String identifier,
								String message) {

							printDebugInfo("onPurchaseFailed");
							sendUnityMessage("OnPurchasedFail", identifier);
						}
					});
		}
	}

	public void isAvailablePaymentInSDK(int payMethodID) {

		// The config value must equal "true" exactly; otherwise no request is made and Unity
		// receives no reply.
		if (isSdkInitFinish
				&& "true".equals(GetDataConfig("OpenThirdPay"))) {
			Skynet.isAvailablePayment(this, payMethodID, new com.dornero.android.Skynet.SkynetCallBack() {

				@Override
				public void onSucceeded(String data) {

					printDebugInfo("isAvailablePaymentInSDK() onSuccess");
					sendUnityMessage("OnIsAvailablePaymentSucceeded", data);
				}

				@Override
				public void onFailed(String data) {

					printDebugInfo("isAvailablePaymentInSDK() onFail");
					sendUnityMessage("OnIsAvailablePaymentFailed", data);
				}
			});
		}
	}

	public boolean isProductPurchased(String remoteId) {

		if (!isSdkInitFinish) {
			return false;
		}

		boolean isBillingSupported = false;
		try {
			// Any Throwable from the SDK is caught, so failures read as not purchased, just as
			// before initialization.
			isBillingSupported = Skynet.isProductPurchased(remoteId);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return isBillingSupported;
	}

	public String GetDataConfig(String key) {

		return ConfigTool.getInstance().GetConfigData(key);
	}

	/**
	 * Logs at debug level under gameName, while the private overload below logs at error level
	 * under the caller's tag.
	 */
	protected void printDebugInfo(String msg) {

		if (isDebugMode) {
			Log.d(gameName, msg);
		}
	}

	private void printDebugInfo(String tag, String msg) {

		if (isDebugMode) {
			Log.e(tag, msg);
		}
	}

	public void showToast(final String toastInfo) {

		// Posted so the Toast is built on the handler's looper thread whatever thread Unity calls
		// from.
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {

				Toast.makeText(IdsSingleBaseUnityActivity.this, toastInfo,
						Toast.LENGTH_LONG).show();
			}
		});

	}

	public String getDeviceIMEIMD5() {

		// Reads ANDROID_ID and hashes it with SnsDataUtil.encryptToMD5; a missing id or hash gives
		// the four-letter string "null", so callers always get a non-null String.
		String id = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if (id == null) {
			return "null";

		}
		id = SnsDataUtil.encryptToMD5(id);
		if (id == null) {
			return "null";

		}

		return id;
	}
	
	public String getDeviceIMEIMD5Ex(String uid) {

		String id = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if (id == null) {
			return "null";

		}
		// The uid is appended before hashing, e.g. id "abc" with uid "7" hashes "abc7".
		id = SnsDataUtil.encryptToMD5(id + uid);
		if (id == null) {
			return "null";

		}

		return id;
	}

	public void sendUnityMessage(String functionName, String msg) {

		// A null message is logged and dropped, so callers with no payload pass "" instead; every
		// message targets the StaticUtils object.
		if (msg == null) {
			Log.e(gameName, "sendUnityMessage param is null");
			return;

		}
		UnityPlayer.UnitySendMessage("StaticUtils", functionName, msg);
	}

	public int getNetworkInfo() {

		// Returns -1 on any failure. With no active network, getActiveNetworkInfo returns null and
		// the getType call throws, which the catch turns into -1; otherwise the value is a
		// ConnectivityManager type constant.
		int networkInfotype = -1;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
			networkInfotype = networkInfo.getType();
			printDebugInfo("networkInfo:" + networkInfotype);
		} catch (Exception e) {
			printDebugInfo("getNetworkInfo error:" + e.getMessage());
		}
		return networkInfotype;
	}

	/**
	 * The return sits in finally, hence the suppressed warning; the result is versionCode as text,
	 * or "" when the lookup fails.
	 */
	@SuppressWarnings("finally")
	public String getVersion() {

		String version = "";

		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = String.valueOf(info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return version;
		}

	}

	/**
	 * 获取版本名，和版本号都是读取 manifest中的配置
	 */
	public String getVersionName() {

		// Stays "" if the package lookup throws.
		String versionName = "";

		try {

			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return versionName;
		}

	}

	public String getChannelNumber() {

		// Before initialization the channel is reported as "".
		if (!isSdkInitFinish) {
			return "";
		}

		return Skynet.getChannelId();
	}

	public void getPredictPaymen() {

		// Requires both initialization and login, and does nothing otherwise.
		if (isSdkInitFinish && isUserLoginSuccess) {
			printDebugInfo("getPredictPaymen", "request");
			mainThreadHandler.post(new Runnable() {

				@Override
				public void run() {

					Skynet.getPredictPayment(null, new com.dornero.android.Skynet.SkynetCallBack() {

						@Override
						public void onSucceeded(String code) {

							printDebugInfo("getPredictPaymen:", "success:"
									+ code);
							sendUnityMessage("OnGetPredictPayment", code);
						}

						@Override
						public void onFailed(String code) {

							printDebugInfo("getPredictPaymen:", "faile:"
									+ code);
							// Failure sends "" to the same Unity method, so an empty string is how
							// Unity tells failure from success.
							sendUnityMessage("OnGetPredictPayment", "");
						}
					});
				}
			});
		}

	}

	public boolean isAvailablePayment(int payMethodID) {

		// Checks locally through CheckPaymentTools with no initialization gate, unlike
		// isAvailablePaymentInSDK, which asks the SDK and answers asynchronously.
		boolean ret = CheckPaymentTools.isAvailablePayment(this, payMethodID);
		return ret;
	}

	public boolean isQQApkInstalled() {

		boolean result = false;
		try {
			Log.e("send", "isQQApkInstalled");
			// getApplicationInfo throws NameNotFoundException for an unknown package.
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed while keeping their
			// data.
			this.getPackageManager().getApplicationInfo("com.tencent.mobileqq",
					PackageManager.GET_UNINSTALLED_PACKAGES);
			Log.e("send", "isQQApkInstalled true");
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("send", "isQQApkInstalled false");
			result = false;
		}

		return result;
	}

	public boolean isWXAppInstalled() {

		boolean result = false;
		try {
			Log.e("send", "isQQApkInstalled");
			// Uses the same lookup as above for the package named here.
			this.getPackageManager().getApplicationInfo("com.tencent.mm",
					PackageManager.GET_UNINSTALLED_PACKAGES);
			Log.e("send", "isQQApkInstalled true");
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("send", "isQQApkInstalled false");
			result = false;
		}
		return result;
	}

	public void DlogCustomEvent(String actionid, String key, String customValue) {

		// Fills a CustomEventVo and sends it through CustomEventFlow, logging before and after
		// under the "YOOO" tag.
		CustomEventVo entity = new CustomEventVo();

		entity.setEventId(actionid);
		entity.setEventParam(key);
		entity.setEventParamValue(customValue);
		printDebugInfo("YOOO", "sent DlogCustomEvent:" + actionid + "," + key
				+ "," + customValue);
		DsStateV2API.CustomEventFlow(entity);
		printDebugInfo("YOOO", "sent DlogCustomEvent OK");
	}
	
	public void DlogCustomEvent(String actionid, String key, String customValue, String extStr1) {

		CustomEventVo entity = new CustomEventVo();

		entity.setEventId(actionid);
		entity.setEventParam(key);
		entity.setEventParamValue(customValue);
		// Same as the three-argument overload plus extStr1.
		entity.setExtStr1(extStr1);
		printDebugInfo("YOOO", "sent DlogCustomEvent:" + actionid + "," + key
				+ "," + customValue);
		DsStateV2API.CustomEventFlow(entity);
		printDebugInfo("YOOO", "sent DlogCustomEvent OK");
	}

	public void DlogMoneyFlow(int iMoneyType, int iMoney, int afterMoney,
			int addOrReduce, int reason, int subReason, String extStr1) {

		// The arguments are copied one by one into a MoneyVo for MoneyFlow, so their order must
		// match the caller's.
		MoneyVo entity = new MoneyVo();

		entity.setiMoneyType(iMoneyType);
		entity.setiMoney(iMoney);
		entity.setAfterMoney(afterMoney);
		entity.setAddOrReduce(addOrReduce);
		entity.setReason(reason);
		entity.setSubReason(subReason);
		entity.setExtStr1(extStr1);
		printDebugInfo("YOOO", "sent DlogMoneyFlow:" + iMoneyType + ","
				+ iMoney + "," + afterMoney + "," + addOrReduce + "," + reason
				+ "," + subReason + "," + extStr1);
		DsStateV2API.MoneyFlow(entity);
		printDebugInfo("YOOO", "sent DlogMoneyFlow OK");
	}

	public void OnDlogItemMoneyFlow(int iGoodsType, int iGoodsId, int Count,
			int iMoney, int Level, int iMoneyType) {

		// The arguments are copied into an ItemMoneyVo for ItemMoneyFlow.
		ItemMoneyVo entity = new ItemMoneyVo();

		entity.setiGoodsType(iGoodsType);
		entity.setiGoodsId(iGoodsId);
		entity.setCount(Count);
		entity.setiMoney(iMoney);
		entity.setLevel(Level);
		entity.setiMoneyType(iMoneyType);
		printDebugInfo("YOOO", "sent OnDlogItemMoneyFlow:" + iGoodsType + ","
				+ iGoodsId + "," + Count + "," + iMoney + "," + Level + ","
				+ iMoneyType);
		DsStateV2API.ItemMoneyFlow(entity);
		printDebugInfo("YOOO", "sent OnDlogItemMoneyFlow OK");
	}

	public void OnLoadingCompleted() {

		// Elapsed seconds since nNowSecond, e.g. a start of 3600 and a current 3630 report 30.
		int second = CalcNowTimeSecond() - nNowSecond;
		printDebugInfo("YOOO", "sent LoadingCompleted:" + second);
		DsStateV2API.LoadingCompleted(second);
		printDebugInfo("YOOO", "sent OnDlogItemMoneyFlow OK");
	}

	public int CalcNowTimeSecond() {

		Calendar rightNow = Calendar.getInstance();

		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int minute = rightNow.get(Calendar.MINUTE);
		int second = rightNow.get(Calendar.SECOND);

		// Seconds since local midnight, from 0 to 86399; e.g. 13:05:07 gives (13*60+5)*60+7 =
		// 47107.
		return (hour * 60 + minute) * 60 + second;
	}

	public void DlogRoundFlow(int battleID, int battleType, int roundScore,
			int roundTime, int result, int rank, int gold, String extStr1) {

		// The arguments are copied into a RoundVo and sent through RoundFlow.
		RoundVo entity = new RoundVo();

		entity.setBattleID(battleID);
		entity.setBattleType(battleType);
		entity.setRoundScore(roundScore);
		entity.setRoundTime(roundTime);
		entity.setResult(result);
		entity.setRank(rank);
		entity.setGold(gold);
		entity.setExtStr1(extStr1);
		printDebugInfo("YOOO", "sent DlogRoundFlow:" + battleID + ","
				+ battleType + "," + roundScore + "," + roundTime + ","
				+ result + "," + rank + "," + gold + "," + extStr1);
		DsStateV2API.RoundFlow(entity);
		printDebugInfo("YOOO", "sent DlogRoundFlow OK");
	}


	public void showProgressDialog(final String title, final String description, final int position) {

		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {

				// Each call builds a new dialog in place of the one shown before, so that
				// hideProgressDialog, which dismisses the field's dialog, leaves none on screen.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = new ProgressDialog(IdsSingleBaseUnityActivity.this);
				progressDialog.setTitle(title);
				progressDialog.setMessage(description);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				// Values 1 to 4 pick top, bottom, left or right; any other value keeps the
				// window's default gravity.
				switch (position) {
				case 1:
					progressDialog.getWindow().setGravity(Gravity.TOP);
					break;
				case 2:
					progressDialog.getWindow().setGravity(Gravity.BOTTOM);
					break;
				case 3:
					progressDialog.getWindow().setGravity(Gravity.LEFT);
					break;
				case 4:
					progressDialog.getWindow().setGravity(Gravity.RIGHT);
					break;
				}
				progressDialog.show();

			}
		});
	}

	public void hideProgressDialog() {

		// Posted to the same handler as showProgressDialog, so it runs after any pending show. The
		// dialog is dismissed only if showing, and the field keeps its reference.
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});

	}
	
	/************************************ SNS ***********************************/
	
	public void qqShare_SkyNet() {

		// Built and sent on the caller's thread with a fixed message type and template identifier.
		com.dornero.android.Skynet.QQShareMessage shareMsg = new com.dornero.android.Skynet.QQShareMessage();
		shareMsg.msgType = 6;
		shareMsg.templetIdentifier = "zentaria_qqShare_Type";

		Skynet.sendQQShareMessage(this, shareMsg);

	}
	
	/**
	 * 微信分享
	 */
	public void wechatShare_SkyNet(int type) {

		// Sends an empty parameter map with the caller's type; the result is shown only as a short
		// toast and is not sent to Unity.
		Map<String, Object> params = new HashMap<String, Object>();

		Skynet.sendWeixinMessage(type, "zentaria_wxShare_Type", params,
				new com.dornero.android.Skynet.CallBack() {

					@Override
					public void onSucceeded() {

						Toast.makeText(IdsSingleBaseUnityActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed(String error) {

						// Concatenating with "" shows a null error as "null".
						Toast.makeText(IdsSingleBaseUnityActivity.this, "" + error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void nearByPeople() {

		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {

				// The first call always runs because total is 0. After that, pages are zero-based
				// up to the last partial page. E.g. total 120 with pageSize 50 allows pageIndex 0,
				// 1 and 2, while total 100 allows only 0 and 1, since 100 % 50 == 0 excludes index
				// 2.
				if (total == 0 || (pageIndex <= total / pageSize && !(pageIndex == total / pageSize && total % pageSize == 0))) {
					Map<String, Object> params = new HashMap<>();
					params.put("radius", 40);
					params.put("sort", "desc");
					params.put("pageIndex", pageIndex); // 页码
					params.put("pageSize", pageSize); // 页面大小

					Skynet.searchNearby(params, new com.dornero.android.Skynet.IdsSingleCallback() {
						@Override
						public void onCallback(String json) {
							Log.d(gameName, "lbs near people =" + json);
							try {
								JSONObject root = new JSONObject(json);
								JSONObject data = root.getJSONObject("data");
								if (data.has("total")) {
									// total changes only when the response's data object has a
									// total; on a parse error it keeps its value, and the raw JSON
									// is still forwarded.
									total = data.getInt("total");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							sendUnityMessage("OnGetNearByPeopleSuccess", json);
						}

					});
					
					// Incremented as soon as the request is issued, not in the callback, so rapid
					// calls request consecutive pages before any total arrives.
					++pageIndex;
				}
			}
		});
	}
	
	public void clipboardSet(final String text) {

		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {

				// Writes plain text through the clipboard service on the handler's thread.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(text); // 复制
			}
		});
	}
	

	/************************************ SNS ***********************************/
}
