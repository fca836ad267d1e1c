// Stand-in for the game engine's activity: it has no GL thread, so the render thread is the main looper.
package com.ezjoynetwork.render;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class GameActivity extends Activity {
	public static GameActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	// Runs the task after the current one.
	public void runOnRenderThread(Runnable task) {
		new Handler(getMainLooper()).post(task);
	}
}
