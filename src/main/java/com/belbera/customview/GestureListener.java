/*
 * Feeds each touch to a GestureDetector that calls back into this object, and maps a qualifying
 * fling to left() or right(); their result becomes the touch's handled flag.
 */
package com.belbera.customview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal fling into left() (finger moved to the left) or right().
 * Subclasses override both.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private static final int MIN_DISTANCE = 100;
	private final GestureDetector detector;

	public GestureListener(Context context) {
		detector = new GestureDetector(context, this);
	}

	public boolean left() {
		return false;
	}

	public boolean right() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets the detector see the rest of the gesture and report a fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float dx = e2.getX() - e1.getX();
		// A fling counts only when it moves at least 100 pixels sideways and more sideways than
		// down: dx -150 with dy 40 calls left(), while dx 80 is ignored.
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		return dx < 0 ? left() : right();
	}
}
