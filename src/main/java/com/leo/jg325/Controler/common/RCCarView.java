/*
 * Splits the view into a three-by-three grid. The middle cell of each edge is a drive area. A
 * touch picks an area and the base class sends that area's command. onDraw paints the four pieces
 * of art and puts the power text in the centre.
 */
package com.leo.jg325.Controler.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.leo.jg325.R;

/**
 * The car pad: up, down, left and right areas around the car's power. Pressing an area drives
 * that way until release; a pressed area is drawn faded.
 */
public class RCCarView extends RCBaseImageView {
	/**
	 * COMMANDS, ART, bitmaps and areas share one index: 0 is up and forward, 1 down and back, 2
	 * left, 3 right.
	 */
	private static final String[] COMMANDS = { FORWARD, BACK, LEFT, RIGHT };
	private static final int[] ART = { R.drawable.rc_up, R.drawable.rc_down, R.drawable.rc_left,
			R.drawable.rc_right };
	private final Bitmap[] bitmaps = new Bitmap[4];
	private final Rect[] areas = { new Rect(), new Rect(), new Rect(), new Rect() };
	private final Paint paint = new Paint();
	private int pressed = -1;

	public RCCarView(Context context) {
		super(context);
		for (int i = 0; i < 4; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), ART[i]);
		}
		paint.setTextSize(48);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Shows the car's answer to the power query.
	 */
	public void setPower(String power) {
		setContentDescription("Power: " + power);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// For a 300 by 300 view, area 0 is (100,0)-(200,100), the top-middle cell; the corners and
		// the centre belong to no area.
		areas[0].set(w / 3, 0, w * 2 / 3, h / 3);
		areas[1].set(w / 3, h * 2 / 3, w * 2 / 3, h);
		areas[2].set(0, h / 3, w / 3, h * 2 / 3);
		areas[3].set(w * 2 / 3, h / 3, w, h * 2 / 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 4; i++) {
			// 96 of 255 draws the pressed area at about a third of full opacity.
			paint.setAlpha(i == pressed ? 96 : 255);
			canvas.drawBitmap(bitmaps[i], null, areas[i], paint);
		}
		paint.setAlpha(255);
		// The centre stays empty until setPower has set a description.
		if (getContentDescription() != null) {
			canvas.drawText(getContentDescription().toString(), getWidth() / 2, getHeight() / 2,
					paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		// Each event works out the pressed area afresh. An up, a cancel or a move off every area
		// gives -1 and STOP, and drive sends STOP only when the last command differed.
		pressed = -1;
		for (int i = 0; i < 4; i++) {
			if (down && areas[i].contains((int) event.getX(), (int) event.getY())) {
				pressed = i;
			}
		}
		// While this is true, controlByGSensor leaves the car alone.
		touching = pressed >= 0;
		drive(touching ? COMMANDS[pressed] : STOP);
		invalidate();
		return true;
	}

	@Override
	public void recycleBitmap() {
		for (Bitmap bitmap : bitmaps) {
			// Once recycled, the bitmaps can no longer be drawn.
			bitmap.recycle();
		}
	}
}
