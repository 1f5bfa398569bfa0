/*
 * Runs a payment with no confirmation step: it records the caller's request, reports an entry
 * event and creates a recharge order through OrderService while a non-cancelable progress dialog
 * covers the screen. pay must run first, because createOrder and its callback read the params,
 * handler and pay_from it stores in fields. On success, online games first get a CREATED_ORDER
 * result with the order id and then every caller gets OK; on failure the handler gets ERROR. The
 * agreement query, sign, ack and unsign methods pass straight to AlipayFastPayApi and then report
 * one statistics event each.
 */
package com.ixlavik.android.alipay.nopwd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlavik.android.alipay.nopwd.bean.Payment;
import com.google.gson.JsonObject;
import com.ixlavik.lib.bean.PaymentMethod;
import com.s1.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.ThirdPayPaymentAbstract;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;
import com.s1.lib.config.SdkConfig;

import java.util.HashMap;
import java.util.Set;

/**
 * 支付宝快捷支付插件
 * */
public class AlipayFastPlugin  extends ThirdPayPaymentAbstract {
	private static final String TAG = "AlipayFastPlugin";
	private ResourceManager resourceManager;
	PluginResultHandler resultHandler;
	HashMap<String, Object> params;
	private String orderId;
	private String methodId;
	String payFrom = "";

	@Override
    public void pay(HashMap<String, Object> params,
                    PluginResultHandler resultHandler) {

		this.params = params;
		this.resultHandler = resultHandler;
		// These casts need String or null values; any other type throws ClassCastException.
		payFrom = (String) params.get("pay_from");
		orderId = (String) params.get("id");
		methodId = (String) params.get("methodid");
		LogUtil.d(TAG, "alipay pay_from = " + payFrom);

		LogUtil.d(TAG, "===>entry alipay no password pay!!!");

		Count.onActionReportEvent(orderId, Count.ALIPAY_FAST_PAY, payFrom, methodId);
		createOrder();
	}
	
	
	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		// The same point, 4, is returned for every payment method, whatever its fields hold.
		return 4;
	}

	
	/**
	 * 用于创建充值订单
	 * */
	private void createOrder() {
		final Activity activity = (Activity) params.get("context");
		final String mid = (String) params.get("methodid");
		// Unboxing cast: a missing "price" throws NullPointerException and a non-Float value
		// throws ClassCastException.
		final float price = (Float) params.get("price");
		final String productId = (String) params.get("id");

		// The dialog cannot be cancelled by back or outside touch, so it stays up until one of the
		// callbacks below dismisses it.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("正在创建订单，请稍候...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		HashMap<String, Object> args = new HashMap<String, Object> ();

		args.put("product_id", productId);
		args.put("p_version", 1);

		float discount = 1.0f;

		// The value goes through string concatenation, so any object whose text parses as a float
		// works: Float 0.8 gives "0.8" and then 0.8f. Non-numeric text throws
		// NumberFormatException.
		if (params.containsKey("customDiscount")) {
			discount = Float.parseFloat("" + params.get("customDiscount"));
		}
				

		// Sent as text, so the default is "1.0" and a discount of 0.8f is "0.8".
		args.put("discount", discount + "");

		// 检测是否为无密码支付，只有这种支付才需要继续传递额外的参数
		int type = (Integer) params.get("type");
		int orderType = 2;
		// Type 3 or either online pay_from value selects order type 8 and forwards the extras; all
		// other requests use type 2 with only the three fields above.
		if (type == 3 || Count.VALUE_ONLINE_NORMAL.equals(payFrom) || Count.VALUE_ONLINE_FAST.equals(payFrom)) {
			orderType = 8;
			// "price" is removed first, so the separate price argument is not repeated in args.
			// Extras are put last, so an extra named product_id, p_version or discount overwrites
			// the value set above.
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
			// Integer.parseInt throws NumberFormatException if methodid is null or not numeric,
			// and this happens before any request is sent.
			OrderService.getInstance()
			.createOrder(Integer.parseInt(mid), orderType, price, args, new RequestCallback() {

				@Override
				public void onSuccess(Object response) {
					// Exceptions from dismissing are swallowed so the result below is still
					// delivered.
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
					} catch (Throwable t) {
					}
					Payment payment = (Payment) response;

					// For online games the handler gets CREATED_ORDER and then OK, and
					// ALIPAY_FAST_PAY_SUCCESS is reported once for each, so twice in all.
					if (SdkConfig.isOnlineGame()) {
						JsonObject json = new JsonObject();
						
						json.addProperty("extral_info",
								(String) params.get("extraInfo"));
						json.addProperty("server_id",
								(String) params.get("serverId"));
						json.addProperty("order_id", payment.id);
						if (resultHandler != null) {
							PluginResult r = new PluginResult(
									PluginResult.Status.CREATED_ORDER, json);
							resultHandler.onHandlePluginResult(r);
							Count.onActionReportEvent(productId, Count.ALIPAY_FAST_PAY_SUCCESS, payFrom, mid);
						}
					}

					if (resultHandler != null) {
						PluginResult r = new PluginResult(
								PluginResult.Status.OK);
						resultHandler.onHandlePluginResult(r);
						Count.onActionReportEvent(productId, Count.ALIPAY_FAST_PAY_SUCCESS, payFrom, mid);
					}
				}

				@Override
				public void onFail(ServerError error) {
					Count.onActionReportEvent(productId, Count.ALIPAY_FAST_PAY_FAIL, payFrom, mid);
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Both branches deliver the same ERROR result carrying error.toString(), so
					// err_code 10000 gets no separate handling here.
					if (error.err_code == 10000) {
						if (resultHandler != null) {
							PluginResult r = new PluginResult(
									PluginResult.Status.ERROR, error.toString());
							resultHandler.onHandlePluginResult(r);
						}
					} else {
						if (resultHandler != null) {
							PluginResult r = new PluginResult(
									PluginResult.Status.ERROR, error.toString());
							resultHandler.onHandlePluginResult(r);
						}
					}
				}
			});	
		}

	}
	
	
	@Override
	public boolean shouldFilter(HashMap<String, Object> args) {
		return super.shouldFilter(args);
	}

	@Override
	protected void onInitialize(Context context) {
		// getString reads this manager, so it must not be called before onInitialize has run.
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("ixlavik/resouce",
				"string", "values.xml");
		resourceManager.addDrawablePath("ixlavik/resouce",
				"drawable");
		resourceManager.commit();
	}

	public String getString(String key) {
		// A null or empty key returns null without a lookup.
		if (!TextUtils.isEmpty(key)) {
			return resourceManager.getString(key);
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void thirdPayAgreementQuery(PluginResultHandler resultHandler) {
		// The statistics event is reported after the call returns, whatever the outcome of the
		// query.
		AlipayFastPayApi.queryAgreement(resultHandler);
		Count.onActionReportEventSingle(Count.ALIPAY_FAST_QUERY);
	}

	@Override
	public void thirdPayAgreementSign(String phone, String alipay_login_id,
			PluginResultHandler resultHandler) {
		AlipayFastPayApi.sign(phone, alipay_login_id, resultHandler);
		Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN);
	}

	@Override
	public void thirdPaySignAckVerify(String ack_no,
			PluginResultHandler resultHandler) {
		AlipayFastPayApi.signAckVerify(ack_no, resultHandler);
		Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_ACK);
	}

	@Override
	public void thirdPayAgreementunsign(
			PluginResultHandler resultHandler) {
		AlipayFastPayApi.unsign(resultHandler);
		Count.onActionReportEventSingle(Count.ALIPAY_FAST_UNSIGN);
	}

}
