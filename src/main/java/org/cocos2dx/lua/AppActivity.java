/*
 * Registers one receiver for battery and Wi-Fi signal broadcasts for the activity's lifetime and
 * writes the levels into static fields, so they can be read without a reference to the activity.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands itself to ObdaVexAndroidSdk and keeps the battery and Wi-Fi levels
 * that Lua reads.
 */
public class AppActivity extends Cocos2dxActivity {

	/** Battery charge in percent. */
	public static int batteryLevel = 0;
	/** Wi-Fi signal level, 0 to 4. */
	public static int wifiLevel = 0;

	private final BroadcastReceiver levelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// Multiplying before dividing keeps the integer result exact enough: level 150 of
				// scale 200 gives 15000 / 200 = 75.
				batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			} else {
				// Any other action is the RSSI broadcast; a missing RSSI defaults to
				// Integer.MIN_VALUE, which maps to level 0.
				wifiLevel = WifiManager.calculateSignalLevel(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, Integer.MIN_VALUE), 5);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ObdaVexAndroidSdk.setContext(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		// ACTION_BATTERY_CHANGED is sticky, so the current battery level arrives right after
		// registering.
		registerReceiver(levelReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(levelReceiver);
		super.onDestroy();
	}

	/** Ends the running game activity. */
	public static void finishgame() {
		ObdaVexAndroidSdk.sContext.finish();
	}
}
