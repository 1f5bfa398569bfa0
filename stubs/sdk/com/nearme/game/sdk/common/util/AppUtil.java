// Stand-in for the OPPO game center SDK's utilities: the process name; ending the game finishes the activity
// (the stand-in does not end the process).
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;

public class AppUtil {
	public static String getCurrentProcessName(Context context) {
		// a process not named in the manifest is named after the package
		String name = context.getApplicationInfo().processName;
		return name != null ? name : context.getPackageName();
	}

	public static void exitGameProcess(Activity activity) {
		System.out.println("AppUtil exitGameProcess");
		activity.finish();
	}
}
