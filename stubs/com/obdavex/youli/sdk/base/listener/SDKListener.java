package com.obdavex.youli.sdk.base.listener;

import com.obdavex.youli.sdk.base.service.SDKResponse;

/** Stand-in for the account SDK's callbacks. */
public interface SDKListener {
	void initCallback(SDKResponse sdk);

	void loginCallback(SDKResponse sdk);

	void logoutCallback(SDKResponse sdk);

	void payCallback(SDKResponse sdk);

	void exitGameCallback(SDKResponse sdk);

	void antiAddictionCallback(SDKResponse sdk);

	void pausePageCallback(SDKResponse sdk);
}
