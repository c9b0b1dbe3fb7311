package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge: there is no Lua here, so it logs, under the tag
 * "Lua", the function and the string that Lua would get.
 */
public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		// This only logs and always returns 0, unlike Cocos2d-x, whose native bridge calls the
		// named Lua global with the string and returns its result.
		Log.i("Lua", luaFunctionName + " " + value);
		return 0;
	}
}
