/*
 * A mutable result that starts as FAILURE with no data; producers set SUCCESS and the named
 * values.
 */
package com.obdavex.youli.service;

import java.util.HashMap;

/**
 * The answer of the customer service module: a code and named values.
 */
public class FYResponse {

	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	private int code = FAILURE;
	private final HashMap<String, Object> data = new HashMap<String, Object>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Null for a key that was never set.
	 */
	public Object getData(String key) {
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}
}
