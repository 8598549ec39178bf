package com.jovision.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jovision.tools.MainApplication;

/**
 * Stand-in for the camera SDK's base activity, which can't be had. It receives the SDK's callbacks
 * (onNotify, on the SDK's thread) while in front; messages sent to handler reach onHandler on the
 * UI thread.
 */
public abstract class BaseActivity extends Activity implements MainApplication.NotifyListener {
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onHandler(msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSettings();
		initUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MainApplication) getApplication()).setCurrentNotify(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveSettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		freeMe();
	}

	protected abstract void initSettings();

	protected abstract void initUi();

	protected abstract void saveSettings();

	protected abstract void freeMe();

	public abstract void onHandler(int what, int arg1, int arg2, Object obj);
}
