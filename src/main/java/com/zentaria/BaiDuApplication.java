/*
 * Forwards the application's base-context attach and creation to Skynet, each after the superclass
 * call.
 */
package com.zentaria;

import android.app.Application;
import android.content.Context;

import com.dornero.android.qihoo.Skynet;

public class BaiDuApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Skynet.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Skynet.onApplicationCreate(this);
	}
}
