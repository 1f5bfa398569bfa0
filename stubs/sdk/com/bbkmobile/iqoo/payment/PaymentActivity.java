// Stand-in for the vivo payment activity: a page whose 支付 button pays the "payment_params" order, returning
// RESULT_OK with a "pay_info" bundle (transNo, pay_result, result_code, pay_msg); pay_result is false unless a test
// called setPaid(true). Back leaves the page as Android does: RESULT_CANCELED, no data.
package com.bbkmobile.iqoo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class PaymentActivity extends Activity {
	private static boolean paid;

	public static void setPaid(boolean p) {
		paid = p;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getIntent().getBundleExtra("payment_params");
		Button pay = new Button(this);
		pay.setText("支付");
		pay.setOnClickListener(v -> pay(params));
		setContentView(pay);
	}

	private void pay(Bundle params) {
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
