/*
 * Resolves resource IDs of a given type by name in the app's own package.
 */
package com.obdavex.youli.service;

import android.content.Context;

/**
 * Looks resources up by name, so that the module needs no R class of its own.
 */
public class FYKefuReSourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdByName(context, "layout", name);
	}

	public static int getId(Context context, String name) {
		return getIdByName(context, "id", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdByName(context, "drawable", name);
	}

	private static int getIdByName(Context context, String type, String name) {
		// getIdentifier answers 0 when no resource of that name and type exists, so callers get 0
		// rather than an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
