/*
 * Robolectric tests of touch handling and drawing on the editor canvas. setUp adds two 120-pixel
 * stickers beside the text item the editor starts with. The tests drive GramView.onTouchEvent with
 * synthetic events and then check order, selection, position, rotation, and size through
 * containsPoint. The last test gives the canvas a SurfaceHolder backed by a bitmap and waits on a
 * latch for each posted frame.
 */
package com.sybero.gram;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;

import com.sybero.gram.control.GramView;
import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.sticker.TextSticker;
import com.mobiactivation.grambuddy_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTouchTest {
	private GramActivity activity;
	private GramView view;
	private Sticker circle, square;
	private TextSticker text;

	/** The text item at the top, the red circle at the bottom left, the blue square bottom right. */
	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		activity = Device.startEditor();
		view = activity.gramView;
		// The editor's first item is the text sticker, so it is taken before the others are added.
		text = (TextSticker) view.getItem(0);
		circle = new Sticker(square(Color.RED), "circle");
		square = new Sticker(square(Color.BLUE), "square");
		view.addSticker(circle);
		view.addSticker(square);
		circle.translate(-60, 120);
		square.translate(100, 120);
	}

	private static Bitmap square(int color) {
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Coordinates come in x, y pairs, one pair per pointer.
	 */
	private void send(int action, float... xy) {
		view.onTouchEvent(Device.touch(action, xy));
	}

	private void tap(PointF at) {
		send(MotionEvent.ACTION_DOWN, at.x, at.y);
		send(MotionEvent.ACTION_UP, at.x, at.y);
	}

	@Test
	public void tapSelectsAndBringsToFrontAndEmptyTapClears() {
		tap(circle.getCenter());
		// A tap both selects the item and moves it to index 0, the front, so the selected index is
		// 0.
		assertSame(circle, view.getItem(0));
		assertEquals(0, view.getSelectedIndex());
		assertEquals(View.GONE, activity.textToolLayout.getVisibility());

		tap(text.getCenter());
		assertSame(text, view.getItem(0));
		assertEquals(View.VISIBLE, activity.textToolLayout.getVisibility());

		// The point 153, 250 lies on no item, so the tap clears the selection and hides the text
		// tools.
		tap(new PointF(153, 250));
		assertEquals(-1, view.getSelectedIndex());
		assertEquals(View.GONE, activity.textToolLayout.getVisibility());
	}

	@Test
	public void dragMovesSticker() {
		PointF start = circle.getCenter();
		send(MotionEvent.ACTION_DOWN, start.x, start.y);
		send(MotionEvent.ACTION_MOVE, start.x + 30, start.y - 20);
		send(MotionEvent.ACTION_UP, start.x + 30, start.y - 20);
		assertEquals(start.x + 30, circle.getCenter().x, 0.01);
		assertEquals(start.y - 20, circle.getCenter().y, 0.01);
	}

	@Test
	public void cornerDragGrowsAndTurnsAboutCentre() {
		PointF centre = circle.getCenter();
		// The bitmap is 120 pixels wide, so 60 from the centre is the bottom-right corner while
		// the sticker is unscaled and upright.
		float corner = centre.x + 60, bottom = centre.y + 60;
		// A point four pixels past the right edge is outside before the drag and inside after it,
		// which shows the sticker grew.
		assertFalse(circle.containsPoint(corner + 4, centre.y));
		send(MotionEvent.ACTION_DOWN, corner, bottom);
		send(MotionEvent.ACTION_MOVE, corner + 5, bottom + 5);
		// The second move swings the corner 15 pixels right at the same height, which turns the
		// sticker as well as growing it.
		send(MotionEvent.ACTION_MOVE, corner + 20, bottom + 5);
		send(MotionEvent.ACTION_UP, corner + 20, bottom + 5);
		assertTrue(circle.containsPoint(corner + 4, centre.y));
		// The corner went round the centre counter-clockwise, as the screen shows it.
		assertTrue(circle.getRotation() < 0);
		assertEquals(centre.x, circle.getCenter().x, 0.01);

		// Back towards the centre shrinks it again.
		send(MotionEvent.ACTION_DOWN, corner + 6, bottom + 6);
		send(MotionEvent.ACTION_MOVE, corner, bottom);
		send(MotionEvent.ACTION_MOVE, corner - 20, bottom - 20);
		assertFalse(circle.containsPoint(corner + 4, centre.y));
	}

	@Test
	public void twoFingersScaleAndRotate() {
		PointF c = square.getCenter();
		send(MotionEvent.ACTION_DOWN, c.x - 20, c.y);
		send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 20, c.y, c.x + 20, c.y);
		// Each step widens the spread by 10, from 40 apart to 90 at step 5, so the sticker grows
		// enough to contain c.x + 68.
		for (int i = 1; i <= 5; i++)
			send(MotionEvent.ACTION_MOVE, c.x - 20 - i * 5, c.y, c.x + 20 + i * 5, c.y);
		assertTrue(square.containsPoint(c.x + 68, c.y));
		// These steps close the spread to 40 again, the starting gap, so the square shrinks until
		// c.x + 60 is outside; the fingers stay level, so the rotation stays 0.
		for (int i = 1; i <= 10; i++)
			send(MotionEvent.ACTION_MOVE, c.x - 40 + i * 2, c.y, c.x + 40 - i * 2, c.y);
		assertFalse(square.containsPoint(c.x + 60, c.y));
		assertEquals(0, square.getRotation(), 0.0001);

		send(MotionEvent.ACTION_MOVE, c.x - 20, c.y, c.x + 20, c.y + 20);
		// Moving the second finger 20 down turns the line between the fingers into a 40 by 20
		// slope, and atan2(20, 40) is about 0.4636 radians.
		assertEquals(Math.atan2(20, 40), square.getRotation(), 0.01);
	}

	@Test
	public void releaseInRemoveZoneDeletesSticker() {
		PointF c = square.getCenter();
		send(MotionEvent.ACTION_DOWN, c.x, c.y);
		// The point 20, 10 is in the top-left corner, where a release removes the dragged sticker.
		send(MotionEvent.ACTION_MOVE, 20, 10);
		send(MotionEvent.ACTION_UP, 20, 10);
		assertNotSame(square, view.getItem(0));
		// Three items were present, so after the removal index 2 is empty.
		assertNull(view.getItem(2));
		assertEquals(-1, view.getSelectedIndex());
	}

	@Test
	public void doubleTapOnTextOpensInputWithItsText() {
		tap(text.getCenter());
		view.setItemText(new SpannableStringBuilder("Hello"));
		tap(text.getCenter());
		// The second and third taps together form a double tap on the selected text.
		tap(text.getCenter());
		assertTrue(activity.findViewById(R.id.gram_textinput).isShown());
		assertEquals("Hello", ((EditText) activity.findViewById(R.id.textinput_edittext)).getText().toString());
	}

	@Test
	public void canvasDrawsOnItsSurfaceWhenItChanges() throws Exception {
		Bitmap surface = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Holder holder = new Holder(surface);
		// surfaceChanged starts the drawing, and the wait returns once the first frame is posted,
		// within five seconds.
		view.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		assertTrue(holder.posted.await(5, TimeUnit.SECONDS));
		holder.posted = new CountDownLatch(1);
		view.setBackgroundWithoutId(new android.graphics.drawable.BitmapDrawable(activity.getResources(), square(Color.GREEN)));
		assertTrue(holder.posted.await(5, TimeUnit.SECONDS));
		view.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		view.surfaceDestroyed(holder);
		assertEquals(Color.GREEN, surface.getPixel(2, surface.getHeight() - 2));
		// A second change of the surface left no thread drawing on it.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertNotEquals("RenderThread", thread.getClass().getSimpleName());
	}

	/** A surface that is a bitmap: each posted frame counts down the latch. */
	private static final class Holder implements SurfaceHolder {
		private final Bitmap bitmap;
		/**
		 * The field is volatile because the test thread swaps the latch while the drawing thread
		 * counts it down.
		 */
		volatile CountDownLatch posted = new CountDownLatch(1);

		Holder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		/**
		 * Every lock wraps the same bitmap, so the last posted frame is what the test reads.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { posted.countDown(); }
		@Override public void addCallback(Callback callback) { }
		@Override public void removeCallback(Callback callback) { }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Surface getSurface() { return null; }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	}
}
