package com.obdavex.youli.sdk.base.config;

/** Stand-in for the account SDK's settings, filled from the app's meta-data at doInit. */
public class SDKConfig {
	public static String FY_DATA_CHANNELID = "";
	public static String FY_PLATFORM_NAME = "";
}
