// Stand-in for the QQ app's sign-in and share screens: answers the waiting "user_tencent" call and closes.
package com.s1.stub.tencent;

import android.app.Activity;
import android.os.Bundle;

public class QqAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TencentUserPlugin.answer(getApplicationContext(), getIntent());
		finish();
	}
}
