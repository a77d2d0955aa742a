// Stand-in for the Cocos2d-x engine's activity (the engine is not here): it keeps the running
// activity for getContext() and makes the content view from onCreateView(). No native library, no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// Set directly as content; Cocos2d-x nests it in a FrameLayout first.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
