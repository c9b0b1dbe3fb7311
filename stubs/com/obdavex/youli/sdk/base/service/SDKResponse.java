package com.obdavex.youli.sdk.base.service;

import java.util.HashMap;

/** Stand-in for the account SDK's answer: a code and named values. */
public class SDKResponse {

	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	private final int code;
	final HashMap<String, Object> data = new HashMap<String, Object>();

	public SDKResponse(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public SDKResponse put(String key, Object value) {
		data.put(key, value);
		return this;
	}
}
