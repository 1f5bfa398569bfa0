// Stand-in for the Qihoo 360 game SDK's entry: invokeActivity starts the SDK's ContainerActivity, which answers the
// callback.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		ContainerActivity.setCallback(callback);
		context.startActivity(intent);
	}
}
