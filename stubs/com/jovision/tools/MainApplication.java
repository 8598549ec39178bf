package com.jovision.tools;

import android.app.Application;

/**
 * Stand-in for the camera SDK's application class, which can't be had: it hands the SDK's
 * callbacks to the listener in front, the current BaseActivity.
 */
public class MainApplication extends Application {
	public interface NotifyListener {
		void onNotify(int what, int arg1, int arg2, Object obj);
	}

	public boolean isShutdown;
	private NotifyListener currentNotify;

	public void setCurrentNotify(NotifyListener listener) {
		currentNotify = listener;
	}

	/** Called by Jni, on the caller's thread, for each callback of the SDK. */
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		NotifyListener listener = currentNotify;
		if (listener != null) {
			listener.onNotify(what, arg1, arg2, obj);
		}
	}

	public void close() {
		currentNotify = null;
	}
}
