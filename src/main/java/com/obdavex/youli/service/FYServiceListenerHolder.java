/*
 * One shared slot for the listener; each doInit overwrites it.
 */
package com.obdavex.youli.service;

/**
 * Keeps the listener given to FYService.doInit for the pages that answer later.
 */
public class FYServiceListenerHolder {

	private static final FYServiceListenerHolder INSTANCE = new FYServiceListenerHolder();

	/**
	 * Null until the first doInit, so readers have to expect null.
	 */
	private FYServiceListener listener;

	public static FYServiceListenerHolder getInstance() {
		return INSTANCE;
	}

	public FYServiceListener getListener() {
		return listener;
	}

	public void setListener(FYServiceListener listener) {
		this.listener = listener;
	}
}
