/*
 * Shared singleton holding one GL view; runOnGLThread queues work on that view's GL thread and
 * needs setGLSurfaceView first.
 */
package org.cocos2dx.lua;

import android.opengl.GLSurfaceView;

public class DefaultSDK {

	private static DefaultSDK instance = new DefaultSDK();
	private GLSurfaceView glSurfaceView;

	public static DefaultSDK getInstance() {
		return instance;
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		glSurfaceView = view;
	}

	public void runOnGLThread(Runnable r) {
		glSurfaceView.queueEvent(r);
	}
}
