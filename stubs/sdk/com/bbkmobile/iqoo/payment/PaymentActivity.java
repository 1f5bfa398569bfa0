// Stand-in for the vivo payment activity: reads "payment_params" and returns RESULT_OK with a "pay_info" bundle
// (transNo, pay_result, result_code, pay_msg); pay_result is false unless a test called setPaid(true).
package com.bbkmobile.iqoo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	private static boolean paid;

	public static void setPaid(boolean p) {
		paid = p;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getIntent().getBundleExtra("payment_params");
		Bundle info = new Bundle();
		info.putString("transNo", params.getString("transNo"));
		info.putBoolean("pay_result", paid);
		info.putString("result_code", paid ? "0" : "1");
		info.putString("pay_msg", params.getString("productName") + (paid ? " paid " : " not paid ")
				+ params.getDouble("price"));
		System.out.println("vivo PaymentActivity " + info);
		setResult(RESULT_OK, new Intent().putExtra("pay_info", info));
		finish();
	}
}
