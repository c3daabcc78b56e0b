/*
 * Stand-in for cocos2d-x's Cocos2dxActivity, the engine's activity. The engine and its renderer
 * are not rebuilt here: the game surface is a plain view with a solid background.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	private View mSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mSurfaceView = new View(this);
		mSurfaceView.setBackgroundColor(Color.rgb(0, 102, 51));
		mSurfaceView.setFocusableInTouchMode(true);
		setContentView(mSurfaceView);
	}

	public static Context getContext() {
		return sContext;
	}

	public View getSurfaceView() {
		return mSurfaceView;
	}
}
