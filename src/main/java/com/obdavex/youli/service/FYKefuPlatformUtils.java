/*
 * Builds the parameter string and the signature that the service requests carry.
 */
package com.obdavex.youli.service;

import org.cocos2dx.lua.ObdaVexAndroidSdk;

import java.util.Map;
import java.util.TreeMap;

public class FYKefuPlatformUtils {

	/** The entries as key=value joined by "&", keys sorted. */
	public static String getUrlParameters(Map<String, String> map) {
		StringBuilder parameters = new StringBuilder();
		// Copying into a TreeMap sorts the keys in String order, so {pf=android, appid=1} gives
		// "appid=1&pf=android". Values are not URL-encoded, and an empty map gives an empty
		// string.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (parameters.length() > 0) {
				parameters.append('&');
			}
			parameters.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return parameters.toString();
	}

	/** Lower-case hex MD5 of the sorted parameters followed by the app key. */
	public static String generateSign(Map<String, String> map, String appKey) {
		return ObdaVexAndroidSdk.md5(getUrlParameters(map) + appKey);
	}
}
