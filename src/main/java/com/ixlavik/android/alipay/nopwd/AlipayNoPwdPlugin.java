/*
 * Pays by agreement: a confirmation dialog leads to order creation, and a server error code 10000
 * instead opens a signing URL in an external browsable app. When the app comes back through an
 * "ixlavik" scheme link whose query holds is_success=T, the same order is created again. Two flags
 * carry the signing state across activity callbacks: signStarted is set once the URL is launched
 * and signSucceeded once the return link reports success. onCreate and onNewIntent both hand the
 * activity's intent to notifyPay. onResume treats started-but-not-succeeded as a cancellation and
 * sends ERROR. pay stores the params and handler that every later step reads, and shouldFilter
 * hides the plugin when the Alipay app package is absent.
 */
package com.ixlavik.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.android.alipay.nopwd.bean.Payment;
import com.google.gson.JsonObject;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.internal.IxlavikCache;
import com.s1.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.ui.PayConfirmationDialog;
import com.ixlavik.lib.utils.DeviceUtils;
import com.ixlavik.lib.utils.LogUtil;
import com.s1.lib.config.SdkConfig;

import java.util.HashMap;
import java.util.Set;

/**
 * <p>
 * 支付宝签约支付
 * </p>
 */
// alipay_no_password plugin
public class AlipayNoPwdPlugin extends AbstractPaymentPlugin {
    private static final String TAG = "AlipayNoPwdPlugin";
    private ResourceManager resourceManager;
    PayConfirmationDialog confirmDialog;
    Dialog dialog;

    private boolean signStarted = false;
    private boolean signSucceeded = false;

    PluginResultHandler resultHandler;
    HashMap<String, Object> params;
    String payFrom = "";
    private String orderId;
    private String methodId;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(activity, savedInstanceState);

        // Only true if this same plugin instance started signing earlier; the recreated activity's
        // intent is then checked for the return link.
        if (signStarted) {
            notifyPay(activity);
        }
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod paymentMethod) {
        return 4;
    }

    @Override
    public void pay(HashMap<String, Object> params,
                    PluginResultHandler resultHandler) {
        this.params = params;
        this.resultHandler = resultHandler;
        // Both flags are cleared so state left over from an earlier payment cannot make onResume
        // report a cancellation.
        signStarted = signSucceeded = false;
        payFrom = (String) params.get("pay_from");
        orderId = (String) params.get("id");
        methodId = (String) params.get("methodid");
        LogUtil.d(TAG, "alipay pay_from = " + payFrom);

        Count.onActionReportEvent(orderId, Count.ALIPAY_NO_PWD_ENTER, payFrom, methodId);

        LogUtil.d(TAG, "===>entry alipay no password pay!!!");
        
        showPayDialog((Activity) params.get("context"));
    }

    /**
     * 支付授权确认弹窗
     * @param activity
     */
    private void showPayDialog(final Activity activity) {
        LogUtil.d(TAG, "showPayDialog start");
        // 提示“允许后续支付无需密码”
        String notifyText = resourceManager.getString("alipay_nopwd_tip");
        if (!TextUtils.isEmpty(notifyText)) {
            params.put("notifyText", notifyText);
        }

        // 自定义弹窗标题
        String title = resourceManager.getString("pay_dialog_alipay_agreement_title");
        if (!TextUtils.isEmpty(title)) {
            params.put("pay_dialog_title", title);
        }

        // The dialog size is fixed at 320 by 272 dp, converted to pixels for this activity.
        confirmDialog = new PayConfirmationDialog(
                activity, resourceManager, params, true,
                false, DeviceUtils.dipToPx(activity, 320.0F), DeviceUtils.dipToPx(activity, 272.0F),
                new PayConfirmationDialog.DialogListener() {

            @Override
            public void onOkClick(String payPassword) {
                LogUtil.d(TAG, "showPayDialog ok button onClick");

                // Kept in a field, not a local, so both createOrder callbacks can dismiss it.
                // createOrder shows a second progress dialog of its own on top.
                dialog = ProgressDialog.show(activity, null,
                        "正在支付中，请稍候...");
                dialog.show();

                createOrder();

                confirmDialog.dismiss();
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onGoToClick() {
            }
        });

        confirmDialog.setOnClosedListener(new DialogCloseListener(this));

        confirmDialog.show();
    }


    /**
     * 用于创建充值订单
     * */
    final void createOrder() {
        final Activity activity = (Activity) params.get("context");
        final String mid = (String) params.get("methodid");
        final float price = (Float) params.get("price");
        final String productId = (String) params.get("id");

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在创建订单，请稍候...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        HashMap<String, Object> args = new HashMap<String, Object> ();

        args.put("product_id", productId);
        args.put("p_version", 1);

		// 检测是否为无密码支付，只有这种支付才需要继续传递额外的参数
		int type = (Integer) params.get("type");
		int orderType = 2;
		if (type == 3 || Count.VALUE_ONLINE_NORMAL.equals(payFrom) || Count.VALUE_ONLINE_FAST.equals(payFrom)) {
			orderType = 8;
			// After signing, onNewIntent has replaced the activity's intent with the return intent
			// carrying the purchase's extras, so the retry forwards the same extras.
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				bundle.remove("price");
				Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    args.put(key, bundle.get(key));
				}
			}
		}

		{
			OrderService.getInstance()

			.createOrder(Integer.parseInt(mid), orderType, price, args, new RequestCallback() {

				@Override
				public void onSuccess(Object response) {
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Both progress dialogs are dismissed, the one from the confirmation click
						// and the one from this method.
						if (AlipayNoPwdPlugin.this.dialog != null) {
							AlipayNoPwdPlugin.this.dialog.dismiss();
						}
					} catch (Throwable t) {
					}
					Payment payment = (Payment) response;

					if (SdkConfig.isOnlineGame()) {
						JsonObject json = new JsonObject();
						json.addProperty("extral_info", (String) params.get("extraInfo"));
						json.addProperty("server_id",(String) params.get("serverId"));
						json.addProperty("order_id", payment.id);
						if (resultHandler != null) {
							PluginResult r = new PluginResult(PluginResult.Status.CREATED_ORDER, json);
							resultHandler.onHandlePluginResult(r);
						}
					}

                    // Reported once, whether or not an online game also received CREATED_ORDER
                    // above.
                    Count.onActionReportEvent(productId, Count.ALIPAY_NO_PWD_PAY_SUCCUESS, payFrom, mid);
					if (resultHandler != null) {
						PluginResult r = new PluginResult(PluginResult.Status.OK);
						resultHandler.onHandlePluginResult(r);
					}
				}

				@Override
				public void onFail(ServerError error) {
					try {
						dialog.dismiss();
						if (AlipayNoPwdPlugin.this.dialog != null) {
							AlipayNoPwdPlugin.this.dialog.dismiss();
						}
					} catch (Exception e) {
					}
                    // For 10000 the handler gets no result yet; it comes later from notifyPay, or
                    // from onResume if signing is abandoned.
                    if (error.err_code == 10000) {
                        // not signed yet: start the agreement signing flow
						alipaySign(activity);
					} else {
						if (resultHandler != null) {
							PluginResult r = new PluginResult(PluginResult.Status.ERROR, error.toString());
							resultHandler.onHandlePluginResult(r);
						}
					}
				}
			});	
		}
	}

    /**
     * The sign URL is built from the cached user_id. If no app can handle the view intent,
     * startActivity throws ActivityNotFoundException before signStarted is set.
     */
    final void alipaySign(final Activity activity) {
        LogUtil.d(TAG, "===>entry alipay Sign");

        // 支付宝签约支付

        String userId = (String) IxlavikCache.get().get("user_id");
        String paramsUrl = SignUrlBuilder.buildSignUrl(userId);
        Log.i(TAG, paramsUrl);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT); 
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(paramsUrl));
        activity.startActivity(i);

        // Set only after the launch, so returning to the activity without a success link makes
        // onResume report "取消签约".
        signStarted = true;
        Count.onActionReportEvent(orderId, Count.ALIPAY_NO_PWD_SIGN, payFrom, methodId);

    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> args) {
        // The plugin is always filtered out when the package com.eg.android.AlipayGphone is not
        // installed; otherwise the base class decides.
        if (!DeviceUtils.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.eg.android.AlipayGphone")) {
            return true;
        }

        return super.shouldFilter(args);
    }

    @Override
    protected void onInitialize(Context context) {

        resourceManager = new ResourceManager(context);
        resourceManager.addStringPath("ixlavik/payment",
                "string", "values.xml");
        resourceManager.addDrawablePath("ixlavik/payment",
                "drawable");
        resourceManager.commit();
    }

    /**
     * Focus changes are ignored on purpose; nothing in the payment flow depends on them.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        LogUtil.d(TAG, "===>entry onNewIntent");
        // putExtras copies every extra of the old intent into the new one, overwriting any key the
        // new intent already holds. setIntent then makes it the intent that notifyPay and
        // createOrder read.
        intent.putExtras(activity.getIntent()); // the order retried after signing takes the purchase's extras
        activity.setIntent(intent);
        notifyPay(activity);
    }

	private void notifyPay(Activity activity) {
		LogUtil.d(TAG, "===>notifyPay");
		Intent intent = activity.getIntent();
		if (intent != null) {

			String scheme = intent.getScheme();
			String dataString = intent.getDataString();

            if (scheme != null && dataString != null) {
                LogUtil.d(TAG, "scheme:" + scheme
                        + ",DataString:" + dataString);
            }

			Uri data = intent.getData();
			// Intents without data or with another scheme are ignored and leave both flags
			// unchanged, so the following onResume may still report a cancellation.
			if (data != null
					&& "ixlavik".equals(scheme)) {
				String retCode = data.getQuery();
				LogUtil.d(TAG, "签约成功信息:" + retCode);
				// A plain substring test: a query of "is_success=T&x=1" passes, while a null query
				// or "is_success=F" fails.
				if (retCode != null && retCode.contains("is_success=T")) {
					// signSucceeded stays true until the next pay, so later onResume calls stay
					// silent. signStarted also stays true, so a recreated activity would check its
					// intent again.
					signSucceeded = true;
					Count.onActionReportEvent(
							orderId,
							Count.ALIPAY_NO_PWD_SIGN_SUCCUESS,
							payFrom,
							methodId);
					createOrder();
				} else {
					// Clearing signStarted keeps onResume from sending a second, "cancel" error
					// after this one.
					signStarted = false;
					doCallBack(PluginResult.Status.ERROR, "签约失败");
				}
			}
		}
	}


    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // signing was started but no success callback arrived
        if (signStarted && !signSucceeded) {
            // Android calls onNewIntent before onResume, so a success link has already set
            // signSucceeded by this check. The flag is reset so the error is sent only once.
            signStarted = false;
            doCallBack(PluginResult.Status.ERROR, "取消签约");
            LogUtil.d(TAG, "取消签约");
        }
    }

    public String getString(String key) {
        if (!TextUtils.isEmpty(key)) {
            // A null or empty key returns null; otherwise the lookup uses the manager built in
            // onInitialize.
            return resourceManager.getString(key);
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Sends nothing when no handler is set, and replaces a null description with an empty string.
     */
    final void doCallBack(PluginResult.Status type, String desc) {

        if (resultHandler != null) {
            String msg = desc;
            if (desc == null) msg = "";
            PluginResult r = new PluginResult(type,  msg);
            resultHandler.onHandlePluginResult(r);
        }
    }
}
