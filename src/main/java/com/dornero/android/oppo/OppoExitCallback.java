/*
 * Receives the SDK's exit confirmation started by Oppo.exit and ends the game process for the
 * activity captured at construction.
 */
package com.dornero.android.oppo;

import android.app.Activity;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;

final class OppoExitCallback implements GameExitCallback {
	final Activity activity;
	final Oppo oppo;

	OppoExitCallback(Oppo oppo, Activity activity) {
		this.oppo = oppo;
		this.activity = activity;
	}

	public void exitGame() {
		AppUtil.exitGameProcess(this.activity);
	}
}
