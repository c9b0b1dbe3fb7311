/*
 * Keeps one shared instance that runs the customer service flow. doInit stores the player info and
 * the listener, signs the player's fields with the app key, and queries the service server on a
 * background thread. The parsed answer is kept in initResponse and delivered to the listener on
 * the UI thread. doService and doQuestionnaire start their activities with the player's fields;
 * doQuestionnaire also reads initInfo and the kept answer, so doInit has to be called first.
 */
package com.obdavex.youli.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry of the customer service module: asks the service server whether a questionnaire is open
 * for the player, and opens the service and questionnaire pages.
 */
public class FYService {

	private static final FYService INSTANCE = new FYService();

	private FYServiceInfo initInfo;
	/**
	 * Volatile because the worker thread writes it and the UI thread reads it; until an answer
	 * arrives it is an empty FAILURE response.
	 */
	private volatile FYResponse initResponse = new FYResponse();

	public static FYService getInstance() {
		return INSTANCE;
	}

	public void doInit(final Activity activity, FYServiceInfo info, final FYServiceListener listener) {
		initInfo = info;
		// Must run before getPlatformExtra below reads serviceurl.
		FYServiceConfig.init(activity);
		FYServiceListenerHolder.getInstance().setListener(listener);

		HashMap<String, String> map = playerFields(info);
		map.put("appid", FYSDKMetaDataUtils.getStringMetaData(activity, "FY_DATA_APPID"));
		map.put("channel", FYSDKMetaDataUtils.getStringMetaData(activity, "FY_DATA_CHANNELID"));
		map.put("pf", "android");
		// sig is computed before it is put, so it covers every other parameter, sorted by key. A
		// null field is signed and sent as the text "null". The query encodes the values, while
		// the signature uses them raw.
		map.put("sig", FYKefuPlatformUtils.generateSign(map, FYSDKMetaDataUtils.getStringMetaData(activity, "FY_DATA_APPKEY")));
		Uri.Builder url = Uri.parse(FYServiceConfig.getPlatformExtra("serviceurl") + "/questionnaire2/init").buildUpon();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			url.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
		}
		final String request = url.build().toString();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final FYResponse response = requestQuestionnaire(request);
				// Stored before the callback is posted, so a doQuestionnaire started from
				// fysInitCallback sees this answer.
				initResponse = response;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.fysInitCallback(response);
					}
				});
			}
		}).start();
	}

	/**
	 * The server answers one line, {"code":0,"data":{...}} when a questionnaire is open for the
	 * player, and a non-zero code when none is or the request is refused.
	 */
	private static FYResponse requestQuestionnaire(String request) {
		FYResponse response = new FYResponse();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			// Only the first line of the body is parsed. An HTTP error status makes getInputStream
			// throw; that, bad JSON or a missing field all end in the catch, and the code stays
			// FAILURE.
			JSONObject json = new JSONObject(reader.readLine());
			reader.close();
			JSONObject data = json.optJSONObject("data");
			if (json.optInt("code", FYResponse.FAILURE) == 0 && data != null) {
				String ifClose = data.getString("if_close");
				String ifAnswered = data.getString("if_answered");
				response.setData("method", "questionnaire");
				response.setData("ques_id", data.getString("ques_id"));
				response.setData("end_date", data.getString("end_date"));
				response.setData("if_close", ifClose);
				response.setData("if_answered", ifAnswered);
				// As QuestionnaireActivity decides on closing: an answered questionnaire that closes.
				response.setData("close", ifAnswered.equals("1") && ifClose.equals("1") ? "1" : "0");
				response.setCode(FYResponse.SUCCESS);
			}
		} catch (Exception e) {
			Log.e("FYSDK", "questionnaire request failed", e);
		}
		return response;
	}

	public void doService(Activity activity, FYServiceInfo info) {
		Intent intent = new Intent(activity, KeFuAdVanceActivity.class);
		// Each field becomes its own string extra, null values included.
		for (Map.Entry<String, String> field : playerFields(info).entrySet()) {
			intent.putExtra(field.getKey(), field.getValue());
		}
		activity.startActivity(intent);
	}

	/** Opens the questionnaire found by the last doInit; the markers stand for absent values. */
	public void doQuestionnaire(Activity activity, FYServiceInfo info) {
		// The kept answer's ques_id and if_close are null if doInit's request failed or is still
		// running.
		HashMap<String, Object> data = new HashMap<String, Object>(playerFields(info));
		data.put("ques_id", initResponse.getData("ques_id"));
		data.put("if_closed", initResponse.getData("if_close"));
		// These three come from the info given to doInit, not from info.
		data.put("memo", orMarker(initInfo.getMemo(), "feiyumemonull"));
		data.put("app_ext", orMarker(initInfo.getApp_callback_ext(), "feiyuappextnull"));
		data.put("callbackurl", orMarker(initInfo.getCallbackUrl(), "feiyucallbackUrlnull"));
		Intent intent = new Intent(activity, QuestionnaireActivity.class);
		intent.putExtra("data", new JSONObject(data).toString());
		activity.startActivity(intent);
	}

	/** The player's fields under the names that the pages read and sign. */
	private static HashMap<String, String> playerFields(FYServiceInfo info) {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("ts", info.getTs());
		fields.put("server_id", info.getServer_id());
		fields.put("player_id", info.getPlayer_id());
		fields.put("username", info.getUsername());
		fields.put("nickname", info.getNickname());
		fields.put("player_level", info.getPlayLevel());
		fields.put("player_vip_level", info.getPlayer_vip_level());
		return fields;
	}

	private static String orMarker(String value, String marker) {
		return value == null ? marker : value;
	}
}
