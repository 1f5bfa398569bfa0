package com.zentaria;

import android.app.Application;

import com.dornero.android.qihoo.Skynet;

public class BaiDuApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per process, after the base Application onCreate.
		Skynet.onApplicationCreate(this);
	}
}
