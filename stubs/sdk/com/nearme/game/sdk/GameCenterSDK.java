// Stand-in for the OPPO game center SDK: init keeps the settings, exit answers as confirmed (exitGame), single pay
// answers onFailure (unpaid, code 1) unless a test called setPaid(true).
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	private static GameCenterSDK instance;
	private static boolean paid;

	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void init(GameCenterSettings settings, Context context) {
		instance = new GameCenterSDK();
		System.out.println("GameCenterSDK init " + settings);
	}

	public static GameCenterSDK getInstance() {
		if (instance == null) {
			throw new IllegalStateException("GameCenterSDK.init not called");
		}
		return instance;
	}

	public void onExit(Activity activity, GameExitCallback cb) {
		System.out.println("GameCenterSDK onExit");
		new Handler(Looper.getMainLooper()).post(cb::exitGame);
	}

	/**
	 * No pay screen opens and onCallCarrierPay is never called; the answer depends only on
	 * setPaid.
	 */
	public void doSinglePay(Activity activity, PayInfo info, SinglePayCallback cb) {
		System.out.println("GameCenterSDK doSinglePay " + info + (paid ? " paid" : " not paid"));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid) {
				cb.onSuccess("paid " + info);
			} else {
				cb.onFailure("not paid " + info, 1);
			}
		});
	}
}
