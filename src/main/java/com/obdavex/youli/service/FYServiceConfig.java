/*
 * Keeps the application context for meta-data lookups; init must run before getPlatformExtra, and
 * storing the application context keeps the activity itself from being held.
 */
package com.obdavex.youli.service;

import android.content.Context;

/**
 * The service's settings, read from the application's meta-data; "serviceurl" is the base address
 * of the service server.
 */
public class FYServiceConfig {

	private static Context sContext;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getPlatformExtra(String name) {
		return FYSDKMetaDataUtils.getStringMetaData(sContext, name);
	}
}
