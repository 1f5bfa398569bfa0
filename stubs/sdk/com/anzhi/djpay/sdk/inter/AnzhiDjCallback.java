// Stand-in for the Anzhi pay SDK's result callback.
package com.anzhi.djpay.sdk.inter;

public interface AnzhiDjCallback {
	void onCallback(int code, String result);
}
