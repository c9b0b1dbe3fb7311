/*
 * Reads one of the application's manifest meta-data entries by key.
 */
package com.obdavex.youli.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FYSDKMetaDataUtils {

	/**
	 * The application's meta-data value as a string, or null. A value that looks like a number is
	 * stored as one, so it is read as an object.
	 */
	public static String getStringMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A missing meta-data bundle or a missing key gives null; an integer value such as
			// 10086 comes back as "10086".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
