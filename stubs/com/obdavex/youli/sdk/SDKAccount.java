package com.obdavex.youli.sdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.obdavex.youli.sdk.base.bean.SDKDataInfo;
import com.obdavex.youli.sdk.base.bean.SDKInitInfo;
import com.obdavex.youli.sdk.base.bean.SDKPayInfo;
import com.obdavex.youli.sdk.base.config.SDKConfig;
import com.obdavex.youli.sdk.base.listener.SDKListener;
import com.obdavex.youli.sdk.base.service.SDKResponse;
import com.obdavex.youli.service.FYSDKMetaDataUtils;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the account SDK (sign-in and billing): it signs in a guest account made from the
 * device id, has no billing (every payment answers unpaid) and no exit page.
 */
public class SDKAccount {

	private static final String TAG = "SDKAccount";
	private static final SDKAccount INSTANCE = new SDKAccount();

	private SDKListener listener;
	/** The signed-in account's uid, null when nobody is signed in. */
	private String uid;

	public static SDKAccount getInstance() {
		return INSTANCE;
	}

	public void doInit(Activity activity, SDKInitInfo info, SDKListener listener) {
		Log.i(TAG, "doInit " + info);
		this.listener = listener;
		SDKConfig.FY_DATA_CHANNELID = String.valueOf(FYSDKMetaDataUtils.getStringMetaData(activity, "FY_DATA_CHANNELID"));
		SDKConfig.FY_PLATFORM_NAME = String.valueOf(FYSDKMetaDataUtils.getStringMetaData(activity, "FY_PLATFORM_NAME"));
		listener.initCallback(new SDKResponse(SDKResponse.SUCCESS));
	}

	public void doLogin(Activity activity) {
		String deviceId = getDiviceId(activity);
		uid = "guest_" + deviceId;
		listener.loginCallback(new SDKResponse(SDKResponse.SUCCESS)
				.put("uid", uid)
				.put("uuid", UUID.nameUUIDFromBytes(uid.getBytes()).toString())
				.put("username", uid)
				.put("nickname", "Guest " + deviceId)
				.put("token", UUID.randomUUID().toString())
				.put("platform", SDKConfig.FY_PLATFORM_NAME)
				.put("ext", new JSONObject()));
	}

	public void doLogout(Activity activity) {
		int code = uid == null ? SDKResponse.FAILURE : SDKResponse.SUCCESS;
		uid = null;
		listener.logoutCallback(new SDKResponse(code));
	}

	public void doSwitchAccount(Activity activity) {
		doLogout(activity);
		doLogin(activity);
	}

	public void doPay(Activity activity, SDKPayInfo info) {
		Log.i(TAG, "doPay " + info + ": unpaid");
		listener.payCallback(new SDKResponse(SDKResponse.FAILURE));
	}

	public void doExitGame(Activity activity) {
		listener.exitGameCallback(new SDKResponse(SDKResponse.FAILURE));
	}

	public String getDiviceId(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void doUserCenter(Activity activity) {
		Log.i(TAG, "doUserCenter");
	}

	public void doSetting(Activity activity, boolean visible) {
		Log.i(TAG, "doSetting " + visible);
	}

	public void createRole(SDKDataInfo info) {
		Log.i(TAG, "createRole " + info);
	}

	public void enterGame(SDKDataInfo info) {
		Log.i(TAG, "enterGame " + info);
	}

	public void updateRole(String roleLevel) {
		Log.i(TAG, "updateRole " + roleLevel);
	}

	public void doCollectInfo(Activity activity, HashMap<String, String> info) {
		Log.i(TAG, "doCollectInfo " + info);
	}

	public void recordEvent(String eventId, HashMap<String, String> segmentation) {
		Log.i(TAG, "recordEvent " + eventId + " " + segmentation);
	}
}
