// Stand-in for the Baidu (Duoku) SDK's callback.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
