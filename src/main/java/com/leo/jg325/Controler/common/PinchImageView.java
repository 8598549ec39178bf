package com.leo.jg325.Controler.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a two-finger pinch zooms (1x to 4x). A gesture that had two fingers is not
 * a tap, so only one-finger touches reach the click listener.
 */
public class PinchImageView extends ImageView {
	private final ScaleGestureDetector detector;
	private float scale = 1f;
	private boolean pinched;

	public PinchImageView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 4f));
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pinched = false;
		}
		if (event.getPointerCount() > 1 && !pinched) {
			pinched = true;
			// Ends the tap that the first finger began.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return pinched || super.onTouchEvent(event);
	}
}
