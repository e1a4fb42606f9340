/*
 * Fed with each MotionEvent in turn through update, it keeps the current and previous coordinates
 * of each slot in parallel arrays indexed by pointer index. getMovement and the span methods
 * therefore describe motion between two consecutive events. Pointers beyond the maximum are
 * ignored, and any index passed to a getter must be below it.
 */
package com.sybero.gram.control;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.sybero.gram.sticker.Vector2;

/**
 * Tracks up to a fixed number of pointers: their positions at the last event and at the one
 * before it.
 */
public final class PointerTracker {
	private final int max;
	private final float[] x, y, prevX, prevY;
	private final int[] ids;
	private int down = 0;

	public PointerTracker(int maxPointers) {
		max = maxPointers;
		x = new float[max];
		y = new float[max];
		prevX = new float[max];
		prevY = new float[max];
		ids = new int[max];
	}

	/**
	 * Records the event. A pointer that was not down at the previous event, or ACTION_DOWN, starts
	 * with no movement.
	 */
	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		// On ACTION_DOWN no slot counts as carried over, so ids left from an earlier gesture can't
		// cause a jump.
		int previous = action == MotionEvent.ACTION_DOWN ? 0 : down;
		int count = Math.min(event.getPointerCount(), max);
		for (int i = 0; i < count; i++) {
			int id = event.getPointerId(i);
			// A slot continues only if both its index and its id match; when pointers shift index,
			// for example after the first finger lifts, the shifted pointer shows zero movement
			// for this event.
			boolean tracked = i < previous && ids[i] == id;
			prevX[i] = tracked ? x[i] : event.getX(i);
			prevY[i] = tracked ? y[i] : event.getY(i);
			x[i] = event.getX(i);
			y[i] = event.getY(i);
			ids[i] = id;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			down = 0;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			// The lifting pointer is still in this event, so one fewer stays down: a POINTER_UP
			// with 3 pointers leaves 2.
			down = Math.min(event.getPointerCount() - 1, max);
		} else {
			down = count;
		}
	}

	/**
	 * Pointers down after the last event.
	 */
	public int getPointerCount() {
		return down;
	}

	/**
	 * Movement of pointer i since the previous event.
	 */
	public PointF getMovement(int i) {
		// Example: pointer 0 moving from (10,10) to (14,7) gives (4,-3).
		return new PointF(x[i] - prevX[i], y[i] - prevY[i]);
	}

	/**
	 * From pointer i to pointer j now.
	 */
	public Vector2 getSpan(int i, int j) {
		return new Vector2(x[j] - x[i], y[j] - y[i]);
	}

	/**
	 * From pointer i to pointer j at the previous event.
	 */
	public Vector2 getPreviousSpan(int i, int j) {
		return new Vector2(prevX[j] - prevX[i], prevY[j] - prevY[i]);
	}
}
