package com.obdavex.youli.sdk.base.activity;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the account SDK's splash screen: opens the app's launch activity at once. */
public class SDKSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
