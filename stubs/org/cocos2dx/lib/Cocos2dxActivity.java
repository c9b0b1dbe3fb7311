package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity: it makes and shows the engine's view, and runs no
 * engine.
 */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This sets a plain View and starts no engine, unlike Cocos2d-x, whose activity builds its
		// GL view with the engine's renderer.
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
