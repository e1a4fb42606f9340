/*
 * Drives the editor activity through its tool buttons and drawer entries under Robolectric with
 * native graphics, so exported canvas bitmaps hold real pixels. Each test starts from a fresh
 * activity made in setUp, clicks a tool by view id, taps a drawer entry by position through
 * Device, then checks the stickers, the selection, the drawer's children or sampled pixels.
 */
package com.sybero.gram;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.sticker.TextSticker;
import com.mobiactivation.grambuddy_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolPanelsTest {
	private GramActivity activity;

	/**
	 * Runs before every test, so no drawer state or sticker carries over from one test to the
	 * next.
	 */
	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		activity = Device.startEditor();
	}

	private void click(int id) {
		activity.onClick(activity.findViewById(id));
	}

	/**
	 * Compares blue, green, red and alpha bytes in turn, each within 8, and reports the actual
	 * colour in hex on failure. For example, 0xFF22A01E passes for 0xFF20A020 because no channel
	 * differs by more than 2.
	 */
	static void assertColor(int expected, int actual) {
		for (int shift = 0; shift <= 24; shift += 8)
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 8);
	}

	/** The colour at the canvas's bottom-left corner, where no sticker lies. */
	private int backgroundColor() {
		Bitmap canvas = activity.gramView.exportBitmap(false);
		return canvas.getPixel(3, canvas.getHeight() - 3);
	}

	@Test
	public void bundledBackgroundBecomesCanvasBackground() {
		click(R.id.gram_textview_background);
		Device.tapEntry(activity.drawer, 2);
		assertColor(Color.rgb(0x20, 0xA0, 0x20), backgroundColor());
	}

	@Test
	public void colorEntryPaintsBackgroundAndBackReturns() {
		click(R.id.gram_textview_background);
		Device.tapEntry(activity.drawer, 0);
		assertSame(activity.colorPanel, activity.drawer.getChildAt(0));
		Device.tapEntry(activity.drawer, 0);
		assertColor(Color.BLACK, backgroundColor());
		activity.onBackPressed();
		assertEquals("color", ((TextView) Device.entries(activity.drawer).getChildAt(0)).getText().toString());
	}

	@Test
	public void bundledStickerIsAddedSelected() {
		click(R.id.gram_textview_sticker);
		Device.tapEntry(activity.drawer, 1);
		// The bundled sticker lands at index 0 and is selected, while the existing TextSticker is
		// pushed to index 1.
		Sticker sticker = activity.gramView.getItem(0);
		assertEquals("stickers/circle.png", sticker.getTag());
		assertEquals(0, activity.gramView.getSelectedIndex());
		assertTrue(activity.gramView.getItem(1) instanceof TextSticker);
	}

	@Test
	public void fontAndColorToolsChangeSelectedText() {
		activity.gramView.selectItem(0, true);
		click(R.id.gram_textview_text_font);
		Device.tapEntry(activity.drawer, 1);
		TextSticker text = (TextSticker) activity.gramView.getItem(0);
		assertEquals("fonts/serif.ttf", text.getTag());

		click(R.id.gram_textview_text_color);
		assertSame(activity.colorPanel, activity.drawer.getChildAt(0));
		// Entry 8 of the colour panel is expected to turn the text red, while the canvas
		// background still reads #ADD8E6.
		Device.tapEntry(activity.drawer, 8);
		assertTrue(contains(text.bitmap, Color.RED));
		assertColor(Color.parseColor("#ADD8E6"), backgroundColor());
	}

	/**
	 * Needs an exact ARGB match at some pixel, with none of assertColor's tolerance. A bitmap with
	 * no pixels gives false.
	 */
	static boolean contains(Bitmap bitmap, int color) {
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					return true;
		return false;
	}

	@Test
	public void backClosesPanelThenNeedsTwoPresses() throws Exception {
		click(R.id.gram_textview_sticker);
		activity.onBackPressed();
		assertEquals(0, activity.drawer.getChildCount());
		// Waits 2.1 s of real time after the panel-closing press. The test then expects the next
		// press only to show the toast and the one after it to finish the activity.
		Thread.sleep(2100);
		activity.onBackPressed();
		assertEquals("Press back twice to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
