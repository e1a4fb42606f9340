/*
 * Feeds synthetic touch events from Device.touch into a PointerTracker built with 2. It checks the
 * count of pointers that are down, each pointer's movement since the previous event, and the span
 * vectors between two pointers now and at the previous event. Each event is built by Device.touch,
 * which gives pointers ids 0, 1, and so on in argument order.
 */
package com.sybero.gram;

import static org.junit.Assert.*;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.sybero.gram.control.PointerTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointerTrackerTest {
	private final PointerTracker tracker = new PointerTracker(2);
	/**
	 * ACTION_POINTER_DOWN with pointer index 1 in the index bits, the second finger going down.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	private void send(int action, float... xy) {
		tracker.update(Device.touch(action, xy));
	}

	private void assertMoved(int pointer, float dx, float dy) {
		PointF moved = tracker.getMovement(pointer);
		assertEquals(dx, moved.x, 0.001);
		assertEquals(dy, moved.y, 0.001);
	}

	@Test
	public void countsPointersGoingDownAndUp() {
		send(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(1, tracker.getPointerCount());
		send(SECOND_DOWN, 10, 10, 50, 50);
		assertEquals(2, tracker.getPointerCount());
		// No index bits means index 0, so the first pointer lifts.
		send(MotionEvent.ACTION_POINTER_UP, 10, 10, 50, 50);
		assertEquals(1, tracker.getPointerCount());
		send(MotionEvent.ACTION_UP, 50, 50);
		assertEquals(0, tracker.getPointerCount());
	}

	@Test
	public void movementIsAgainstThePreviousEventAndRestartsOnDown() {
		send(MotionEvent.ACTION_DOWN, 10, 10);
		assertMoved(0, 0, 0);
		send(MotionEvent.ACTION_MOVE, 15, 30);
		// Example: 15 - 10 = 5 and 30 - 10 = 20.
		assertMoved(0, 5, 20);
		send(MotionEvent.ACTION_MOVE, 14, 30);
		// 14 - 15 = -1, measured against the previous move, not the down.
		assertMoved(0, -1, 0);
		send(MotionEvent.ACTION_UP, 14, 30);
		send(MotionEvent.ACTION_DOWN, 200, 200);
		// A new down restarts the measure, so the jump to 200,200 shows as no movement.
		assertMoved(0, 0, 0);
	}

	@Test
	public void aNewOrRenumberedPointerStartsStill() {
		send(MotionEvent.ACTION_DOWN, 10, 10);
		send(SECOND_DOWN, 10, 10, 100, 100);
		assertMoved(1, 0, 0);
		// The first finger lifts: the second becomes pointer 0 and must not jump by 90.
		send(MotionEvent.ACTION_POINTER_UP, 10, 10, 100, 100);
		// y goes from 100 to 104, yet the movement must be 0,0: a pointer at a new index starts
		// still.
		tracker.update(secondFingerOnly(100, 104));
		assertMoved(0, 0, 0);
	}

	private static MotionEvent secondFingerOnly(float x, float y) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.id = 1;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.x = x;
		coords.y = y;
		// Down and event time are 0, not taken from Device's clock.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { properties },
				new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void spanBetweenPointersNowAndBefore() {
		send(MotionEvent.ACTION_DOWN, 0, 0);
		send(SECOND_DOWN, 0, 0, 30, 40);
		send(MotionEvent.ACTION_MOVE, 0, 0, 60, 80);
		// The span is now (60,80), length 100, and before it was (30,40), length 50. getSpan(1,0)
		// has x 0 - 60 = -60, so the span points from the first argument's pointer to the
		// second's.
		assertEquals(100, tracker.getSpan(0, 1).length(), 0.001);
		assertEquals(50, tracker.getPreviousSpan(0, 1).length(), 0.001);
		assertEquals(-60, tracker.getSpan(1, 0).getX(), 0.001);
	}
}
