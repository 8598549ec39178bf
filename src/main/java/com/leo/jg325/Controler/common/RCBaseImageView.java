package com.leo.jg325.Controler.common;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.jovision.Consts;
import com.jovision.Jni;
import com.jovision.beans.Channel;
import com.jovision.tools.MainApplication;
import com.leo.jg325.Controler.jgremoter.ControlPage;
import com.leo.jg325.Controler.jgremoter.RemoteControlActivity;

/**
 * Base of the remote-control views. It drives the toy car through the serial port of the camera
 * link that ControlPage opened, and asks the car for its power about once a second; each answer
 * goes to contextHandler.
 */
public abstract class RCBaseImageView extends ImageView implements MainApplication.NotifyListener {
	protected static final String FORWARD = "F";
	protected static final String BACK = "B";
	protected static final String LEFT = "L";
	protected static final String RIGHT = "R";
	protected static final String STOP = "S";
	protected static final String POWER = "P";
	/**
	 * Tilt, in m/s² of gravity along the screen, past which the phone drives the car.
	 */
	protected static final float TILT = 3f;

	public Handler contextHandler;
	/**
	 * True while a finger drives the car, which the tilt then leaves alone.
	 */
	protected boolean touching;
	private Channel channel;
	private boolean controlling;
	private String lastCommand;
	private final Handler checker = new Handler();
	private final Runnable checkPower = new Runnable() {
		public void run() {
			send(POWER);
			checker.postDelayed(this, 1000);
		}
	};

	public RCBaseImageView(Context context) {
		super(context);
	}

	/**
	 * True when the app holds a live link to the toy's camera.
	 */
	public boolean doConnectRc(Object o) {
		channel = ControlPage.connectChannel;
		return channel != null;
	}

	public void resumeChecking() {
		((MainApplication) getContext().getApplicationContext()).setCurrentNotify(this);
		checker.post(checkPower);
	}

	public void pauseChecking() {
		checker.removeCallbacks(checkPower);
	}

	public void resumeRemoteControl() {
		controlling = true;
	}

	public void pauseRemoteControl() {
		drive(STOP);
		controlling = false;
	}

	/**
	 * The top edge tilted down drives forward, up back, the left or right edge down turns that
	 * way; level stops.
	 */
	public void controlByGSensor(float x, float y, float z) {
		if (touching) {
			return;
		}
		if (y < -TILT) {
			drive(FORWARD);
		} else if (y > TILT) {
			drive(BACK);
		} else if (x > TILT) {
			drive(LEFT);
		} else if (x < -TILT) {
			drive(RIGHT);
		} else {
			drive(STOP);
		}
	}

	public abstract void recycleBitmap();

	public void releaseRc() {
		send(STOP);
		channel = null;
	}

	/**
	 * Sends a drive command once per change, while remote control is allowed.
	 */
	protected void drive(String command) {
		if (controlling && !command.equals(lastCommand)) {
			lastCommand = command;
			send(command);
		}
	}

	private void send(String command) {
		if (channel != null) {
			byte[] data = command.getBytes();
			Jni.sendBytes(channel.getIndex(), Consts.TYPE_SERIAL, data, data.length);
		}
	}

	/**
	 * The car's answers to the power query.
	 */
	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		if (what == Consts.CALL_TEXT_DATA && arg2 == Consts.TYPE_SERIAL) {
			contextHandler.obtainMessage(RemoteControlActivity.MSG_SETPOWER_VALUE, obj)
					.sendToTarget();
		}
	}
}
