/*
 * Runs a payment through the Qihoo game-center SDK for the plugin framework. pay stores the result
 * handler and copies price, product, player and order fields into instance state. It then either
 * logs the user in through the user_qihoo_sns plugin, whose QihooLoginCallback later calls
 * doSdkPay, or calls doSdkPay directly when the user is already authorized. doSdkPay packs the
 * state into a QihooPayInfo and an Intent and launches the SDK activity with a QihooPayCallback,
 * which maps the SDK's error_code back onto notifyPay or a repeat login. The package-private
 * fields are read and written by those callbacks, and exchangeRate is static.
 */
package com.dornero.android.payment.qihoopay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.s1.common.data.DataBundle;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.PluginRegisterListener;
import com.s1.lib.util.LogUtil;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.QihooInterface;

import java.util.HashMap;

public class QihooPayPlugin extends DynamicPaymentPlugin implements PluginRegisterListener
{
  private static final String TAG = "QihooPayPlugin";
  public static final String CALLBACK_PATH = "s360_callback";
  QihooInterface qihooInterface;
  private Activity activity;
  private String productName;
  private String productId;
  private String price;
  private String gameName;
  private String playerName;
  private String playerId;
  private String extraInfo;
  private String notifyUrl;
  String qihooUserId;
  private String orderId;
  boolean landscape;
  PluginResultHandler resultHandler;
  /**
   * Static, so a rate set through setExchangeRate applies to every instance; pay replaces an empty
   * value with "1".
   */
  private static String exchangeRate = null;

  /**
   * QihooPayCallback sets this to true on error_code 0, onWindowFocusChanged reads and clears it,
   * and pay resets it at the start of each payment.
   */
  boolean paySucceeded;
  /**
   * Created once per plugin, so every login started from pay or doSdkLogin reports back to this
   * instance.
   */
  private ResultCallback loginCallback = new QihooLoginCallback(this);

  /**
   * Static descriptor that can be read without an instance; the activity argument is not used.
   */
  public static PaymentMethod getPayMethod(Activity activity)
  {
    PaymentMethod paymentMethod = new PaymentMethod();

    paymentMethod.description = "Qihoo";
    paymentMethod.addIfNoMethods = false;
    paymentMethod.isEnabled = true;
    paymentMethod.flag = 536870912L;
    paymentMethod.methodId = 133;
    paymentMethod.needCreateOrderFromServer = true;
    paymentMethod.needNetworkFilter = true;
    paymentMethod.pluginName = "pay_qihoo";
    paymentMethod.methodLabelStringId = "pay_qihoo";
    paymentMethod.priority = 10;
    return paymentMethod;
  }

  /**
   * Must run before doSdkPay or doSdkLogin because it sets qihooInterface, activity and every pay
   * field. The handler is stored first so the early price rejection can already report through
   * notifyPay.
   */
  public void pay(HashMap<String, Object> params, PluginResultHandler resultHandler)
  {
    LogUtil.debug("QihooPayPlugin", "qihoo pay start");
    this.resultHandler = resultHandler;
    this.paySucceeded = false;

    // Looked up and initialised on each call; the result is cast and used without a null check, so
    // a plugin registered as user_qihoo_sns is required.
    this.qihooInterface = ((QihooInterface)PluginManager.getInstance(null).getPlugin("user_qihoo_sns"));
    LogUtil.debug("QihooPayPlugin", "qihoo pay QihooInterface = " + this.qihooInterface);
    this.qihooInterface.init();

    // params must hold the calling Activity under "context", and that Activity's current
    // orientation decides whether the SDK screen opens in landscape.
    this.activity = ((Activity)params.get("context"));

    int orientation = this.activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      this.landscape = true;
    }
    else
    {
      this.landscape = false;
    }
    Float fprice = (Float)params.get("price");
    // order.price, when present, overrides price.
    if (params.containsKey("order.price")) {
      fprice = (Float)params.get("order.price");
    }
    // amount is passed on in hundredths of the whole price
    int price = Math.round(fprice * 100);
    // Example: 0.99 rounds to 99 and is rejected, while 6.0 becomes 600 and is kept as the string
    // "600".
    if (price < 100) {
      notifyPay("price < \uffe51", PluginResult.Status.ERROR);
      return;
    }
    this.price = String.valueOf(price);

    if (TextUtils.isEmpty(exchangeRate)) {
      exchangeRate = "1";
      LogUtil.debug("QihooPayPlugin", "qihoo pay exchangeRate is null,exchangeRate=" + exchangeRate);
    }
    this.productName = ((String)params.get("name"));
    this.productId = ((String)params.get("id"));

    // non-production environments report to the test server
    this.notifyUrl = "http://sdkpay.payments.example/s360_callback";
    // Both addresses end in the CALLBACK_PATH value.
    if (SdkConfig.environment != 1)
      this.notifyUrl = "http://payv3.dev.payments.example:8820/s360_callback";
    this.gameName = ((String)params.get("game.name"));

    UserInterface userPlugin = (UserInterface)PluginManager.getInstance(null).getPlugin("user");
    // Without a user plugin, playerName and playerId keep whatever an earlier call set or stay
    // null, in which case getQihooPay refuses to build pay info.
    if (userPlugin != null) {
      this.playerName = ((String)userPlugin.getExtendValue("NICK_NAME"));
      this.playerId = ((String)userPlugin.getExtendValue("PID"));
    }

    this.extraInfo = ((String)params.get("extral_info"));

    this.orderId = ((String)params.get("order.id"));

    // Falls back to IdGenerator.generate(24) only when order.id is missing or empty.
    if (TextUtils.isEmpty(this.orderId))
    {
      this.orderId = IdGenerator.generate(24);
      LogUtil.debug("QihooPayPlugin", "===>create orderId=" + this.orderId);
    }

    // An unauthorized user is sent through login, and QihooLoginCallback then reads the user id
    // and calls doSdkPay, so both branches end in the same call.
    if (!this.qihooInterface.isAuthorized()) {
      this.qihooInterface.login(this.activity, null, this.loginCallback);
    } else {
      this.qihooUserId = this.qihooInterface.getQihooUserId();
      LogUtil.debug("QihooPayPlugin", "qihoo pay qihooUserId=" + this.qihooUserId);
      doSdkPay(this.landscape);
    }
  }

  /**
   * Called by QihooPayCallback on a token-expiry code, and it does nothing until pay has set
   * qihooInterface.
   */
  final void doSdkLogin() {
    LogUtil.debug("QihooPayPlugin", "qihoo pay doSdkLogin");
    if (this.qihooInterface != null)
      this.qihooInterface.login(this.activity, null, this.loginCallback);
  }

  public int getCreateOrderPoint(PaymentMethod method)
  {
    return 1;
  }

  public static void setExchangeRate(String er) {
    exchangeRate = er;
  }

  /**
   * The argument is not read; the orientation comes from the landscape field set in pay. A null
   * pay info means a required field was empty, which is reported instead of launching the SDK.
   */
  final void doSdkPay(boolean mIsLandScape) {
    LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay");
    QihooPayInfo mQihooPayInfo = getQihooPayInfo();
    if (mQihooPayInfo == null) {
      notifyPay("pay info incomplete", PluginResult.Status.ERROR);
      return;
    }

    Intent intent = getPayIntent(this.landscape, mQihooPayInfo);

    intent.putExtra("function_code", 1025);
    LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay intent putExtra");

    Matrix.invokeActivity(this.activity, intent, new QihooPayCallback(this));
  }

  /**
   * Copies each QihooPayInfo field into a Bundle under the key names passed to ContainerActivity,
   * together with the orientation flag.
   */
  private Intent getPayIntent(boolean isLandSp, QihooPayInfo mQihooPayInfo) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("screen_orientation", isLandSp);
    bundle.putString("qihoo_user_id", mQihooPayInfo.getQihooUserId());
    bundle.putString("amount", mQihooPayInfo.getAmount());
    bundle.putString("rate", mQihooPayInfo.getRate());
    bundle.putString("product_name", mQihooPayInfo.getProductName());
    bundle.putString("product_id", mQihooPayInfo.getProductId());
    bundle.putString("notify_uri", mQihooPayInfo.getNotifyUri());
    bundle.putString("app_name", mQihooPayInfo.getAppName());
    bundle.putString("app_user_name", mQihooPayInfo.getAppUserName());
    bundle.putString("app_user_id", mQihooPayInfo.getAppUserId());
    bundle.putString("app_ext_1", mQihooPayInfo.getAppExt1());
    bundle.putString("app_order_id", mQihooPayInfo.getAppOrderId());
    bundle.putInt("function_code", 1025);

    Intent intent = new Intent(this.activity, ContainerActivity.class);
    intent.putExtras(bundle);
    return intent;
  }

  /**
   * A subclass can override this to supply different pay info, and doSdkPay treats a null return
   * as incomplete.
   */
  protected QihooPayInfo getQihooPayInfo()
  {
    return getQihooPay();
  }

  private QihooPayInfo getQihooPay()
  {
    LogUtil.debug("QihooPayPlugin", "qihoo getQihooPay start\n\r qihooUserId=" + this.qihooUserId + "\n\r price=" + this.price + "\n\r exchangeRate=" + exchangeRate + "\n\r productName=" + this.productName + "\n\r productId=" + this.productId + "\n\r notifyURL=" + this.notifyUrl + "\n\r gameName=" + this.gameName + "\n\r playerName=" + this.playerName + "\n\r playerId=" + this.playerId + "\n\r orderId=" + this.orderId + "\n\r extral_info=" + this.extraInfo);

    QihooPayInfo mQihooPayInfo = null;
    // Every field except extraInfo must be non-empty, and a single empty one yields null. Example:
    // with no user plugin, playerName is null, so doSdkPay reports pay info incomplete.
    if ((TextUtils.isEmpty(this.qihooUserId)) || (TextUtils.isEmpty(this.price)) || (TextUtils.isEmpty(exchangeRate)) || (TextUtils.isEmpty(this.productName)) || (TextUtils.isEmpty(this.productId)) || (TextUtils.isEmpty(this.notifyUrl)) || (TextUtils.isEmpty(this.gameName)) || (TextUtils.isEmpty(this.playerName)) || (TextUtils.isEmpty(this.playerId)) || (TextUtils.isEmpty(this.orderId))) {
      return mQihooPayInfo;
    }

    LogUtil.debug("QihooPayPlugin", "qihoo getQihooPay set...");
    mQihooPayInfo = new QihooPayInfo();

    mQihooPayInfo.setQihooUserId(this.qihooUserId);
    mQihooPayInfo.setAmount(this.price);
    mQihooPayInfo.setRate(exchangeRate);
    mQihooPayInfo.setProductName(this.productName);
    mQihooPayInfo.setProductId(this.productId);
    mQihooPayInfo.setNotifyUri(this.notifyUrl);
    mQihooPayInfo.setAppName(this.gameName);
    mQihooPayInfo.setAppUserName(this.playerName);
    mQihooPayInfo.setAppUserId(this.playerId);
    mQihooPayInfo.setAppExt1(this.extraInfo);
    mQihooPayInfo.setAppOrderId(this.orderId);

    return mQihooPayInfo;
  }

  /**
   * Silently drops a call with a null message or status, and sends nothing when no resultHandler
   * has been set.
   */
  final void notifyPay(Object message, PluginResult.Status status)
  {
    if ((message == null) || (status == null)) {
      return;
    }
    LogUtil.debug("QihooPayPlugin", "qihoopay notifyPay status = " + status + ",message object = " + message.toString());

    PluginResult pluginResult = new PluginResult(status, message);
    if (this.resultHandler != null)
      this.resultHandler.onHandlePluginResult(pluginResult);
  }

  protected void onInitialize(Context context)
  {
  }

  public boolean isEnabled()
  {
    boolean isEnabled = false;
    try {
      // Checks that the SDK's Matrix class can be loaded without initialising it, and any
      // Throwable, not only ClassNotFoundException, leaves the plugin disabled.
      Class.forName("com.qihoo.gamecenter.sdk.matrix.Matrix", false, getClass().getClassLoader());
      isEnabled = true;
    }
    catch (Throwable th) {
      th.printStackTrace();
    }
    LogUtil.debug("QihooPayPlugin", "qihoopay plugin isEnabled = " + isEnabled);
    return isEnabled;
  }

  public void onWindowFocusChanged(Activity context, boolean focused)
  {
    LogUtil.debug("QihooPayPlugin", "qihoo onWindowFocusChanged hasFocus = " + focused + ",mPaySucceeded=" + this.paySucceeded);
    // report the successful payment once the game window is back in focus
    if ((focused) && (this.paySucceeded)) {
      LogUtil.debug("QihooPayPlugin", "qihoo onWindowFocusChanged callback");
      if (this.resultHandler != null) {
        DataBundle bundle = new DataBundle();
        bundle.put("cpparam", this.orderId);
        notifyPay(bundle, PluginResult.Status.OK);
        this.paySucceeded = false;
      }
    }
  }

  public long geNonce()
  {
    return 0L;
  }

  public String getSign()
  {
    return null;
  }

  /**
   * PluginRegisterListener callbacks, and both of them only log.
   */
  public void onFail(Context context, int code, String msg)
  {
    LogUtil.error("QihooPayPlugin", "DynamicPaymentPlugin register failed");
  }

  public void onSuccuess(Context context, String msg)
  {
    LogUtil.info("QihooPayPlugin", "DynamicPaymentPlugin register success");
  }
}
