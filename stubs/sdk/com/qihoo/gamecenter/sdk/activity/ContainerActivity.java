// Stand-in for the Qihoo 360 game SDK's activity: for function_code 1025 (pay) it answers {"error_code":1} (failed,
// unpaid) unless a test called setPaid(true), then {"error_code":0}; then it finishes.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerActivity extends Activity {
	private static boolean paid;
	private static IDispatcherCallback callback;

	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void setCallback(IDispatcherCallback cb) {
		callback = cb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle in = getIntent().getExtras();
		JSONObject out = new JSONObject();
		try {
			// No SDK screen shows: the answer is built at once from the extras and setPaid, and
			// finish runs before the callback.
			if (in.getInt("function_code") == 1025) {
				out.put("error_code", paid ? 0 : 1).put("error_msg", paid ? "paid" : "not paid")
						.put("content", new JSONObject().put("app_order_id", in.getString("app_order_id"))
								.put("amount", in.getString("amount")).put("user_id", in.getString("qihoo_user_id")));
			} else {
				out.put("error_code", 1).put("error_msg", "function_code " + in.getInt("function_code"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("qihoo ContainerActivity " + out);
		finish();
		if (callback != null) {
			callback.onFinished(out.toString());
		}
	}
}
