/*
 * Drives the editor's Done export into the finish screen and checks its frame, filter, rotate,
 * save, share and back handling. setUp gives the canvas a 320 by 320 background, red where x < 160
 * and green elsewhere. Pixels at (5,315), (315,315), (315,5) and (5,5) then show both the content
 * and any rotation. done clicks Done and polls until the editor starts an activity or shows a
 * toast, and openFinish builds FinishGramActivity from the intent it returns.
 */
package com.sybero.gram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.sybero.gram.util.Utils;

import com.mobiactivation.grambuddy_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishTest {
	private GramActivity editor;
	private FinishGramActivity finish;

	/** An editor whose background is red on the left half and green on the right. */
	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		editor = Device.startEditor();
		// The whole bitmap is filled green first, then columns 0 to 159 are painted red.
		Bitmap halves = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.GREEN);
		for (int x = 0; x < 160; x++)
			for (int y = 0; y < 320; y++)
				halves.setPixel(x, y, Color.RED);
		editor.gramView.setBackgroundWithoutId(new BitmapDrawable(editor.getResources(), halves));
	}

	/** Done, then the system's part: the export finishes and the finish screen opens. */
	private Intent done() throws Exception {
		editor.findViewById(R.id.header_textview_right).performClick();
		// Up to 250 rounds of 20 ms sleep plus 10 ms of looper time, about 5 s, so both the
		// export's own thread and the main thread can make progress.
		for (int i = 0; i < 250; i++) {
			Thread.sleep(20);
			Device.idle(10);
			Intent started = Device.nextStarted(editor);
			// When only a toast appeared, started is null; the failure test relies on this.
			if (started != null || ShadowToast.getLatestToast() != null)
				return started;
		}
		throw new AssertionError("export did not end");
	}

	private void openFinish() throws Exception {
		finish = Robolectric.buildActivity(FinishGramActivity.class, done()).setup().get();
		// The wait lets the finish screen's posted start-up work run, including the tool that
		// opens by itself.
		Device.idle(200);
	}

	private ViewGroup tools() {
		return (ViewGroup) finish.findViewById(R.id.gram_drawercontainer);
	}

	private Bitmap shown() {
		return finish.gramView.exportBitmap(false);
	}

	private static void assertColor(int expected, int actual) {
		ToolPanelsTest.assertColor(expected, actual);
	}

	@Test
	public void doneExportsAndOpensFinishScreenOrToastsFailure() throws Exception {
		Intent intent = done();
		assertEquals(FinishGramActivity.class.getName(), intent.getComponent().getClassName());
		// The extras describe the editor's state: no stickers, an empty background name because
		// the background was set without an id, and the font list.
		assertEquals("none", intent.getStringExtra("stickers"));
		assertEquals("", intent.getStringExtra("background"));
		assertEquals("fonts/akbar.ttf,", intent.getStringExtra("font"));
		Bitmap written = BitmapFactory.decodeFile(intent.getStringExtra("uri"));
		// At the bottom row, left is red and right is green, so the export kept the picture
		// unturned.
		assertEquals(Color.RED, written.getPixel(5, 315));
		assertEquals(Color.GREEN, written.getPixel(315, 315));

		// Points storage at a directory that does not exist, so the export must fail and done
		// returns only after a toast.
		Utils.setStorageDir(new File(editor.getCacheDir(), "missing").getPath());
		assertNull(done());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
		// On failure the editor stays open.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void frameToolOpensByItselfAndLaysFrameOver() throws Exception {
		openFinish();
		// Before any tap the edge pixel shows the red background.
		assertColor(Color.RED, shown().getPixel(5, 315));
		// Entry 1 lays the black frame over the picture, so the edge pixel turns black.
		Device.tapEntry(tools(), 1);
		assertColor(Color.BLACK, shown().getPixel(5, 315));
		assertEquals("frames/frame_black.png", finish.frame);
		// Entry 0 takes the frame off again.
		Device.tapEntry(tools(), 0);
		assertColor(Color.RED, shown().getPixel(5, 315));
	}

	@Test
	public void filterToolLaysFilterOver() throws Exception {
		openFinish();
		finish.findViewById(R.id.finishgram_textview_filter).performClick();
		Device.tapEntry(tools(), 1);
		// The red pixel comes out as 127,0,128, a mix of the background and the filter laid over
		// it.
		assertColor(Color.rgb(127, 0, 128), shown().getPixel(5, 315));
		assertEquals("filters/filter_blue.png", finish.filter);
	}

	@Test
	public void rotateTurnsByNinetyDegreesATap() throws Exception {
		openFinish();
		finish.findViewById(R.id.finishgram_textview_rotate).performClick();
		// One tap turns the picture clockwise: the red left half becomes the top half, so (315,5)
		// is red and (5,315) green.
		assertColor(Color.RED, shown().getPixel(315, 5));
		assertColor(Color.GREEN, shown().getPixel(5, 315));
		finish.findViewById(R.id.finishgram_textview_rotate).performClick();
		// A second tap makes 180 degrees, so red is now on the right and (5,5) is green.
		assertColor(Color.GREEN, shown().getPixel(5, 5));
	}

	@Test
	public void saveWritesJpegWithLogoAndOffersPreview() throws Exception {
		openFinish();
		finish.findViewById(R.id.header_textview_rightextra).performClick();
		File saved = new File(finish.savedUri.getPath());
		// The file lands in the public Pictures directory.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertColor(Color.RED, jpeg.getPixel(5, 315));
		// The pixel at (300,300) must be magenta, which is where the logo lands.
		assertColor(Color.MAGENTA, jpeg.getPixel(300, 300));
		// The saved path must also have been handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Gram Saved", shadowOf(dialog).getTitle().toString());
		assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The positive button opens the saved file in a viewer.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle(10);
		Intent preview = Device.nextStarted(finish);
		assertEquals(Intent.ACTION_VIEW, preview.getAction());
		assertEquals(finish.savedUri, preview.getData());
	}

	@Test
	public void shareOffersJpegWithLogo() throws Exception {
		openFinish();
		finish.findViewById(R.id.header_textview_right).performClick();
		// The started activity is a chooser whose EXTRA_INTENT holds the send intent.
		Intent send = Device.nextStarted(finish).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		// The text must be a single hashtag: # followed by word characters only.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("#\\w+"));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("share_temp.jpg", stream.getLastPathSegment());
		Bitmap jpeg = BitmapFactory.decodeFile(stream.getPath());
		// (315,5) lies in the green right half of the unturned picture.
		assertColor(Color.GREEN, jpeg.getPixel(315, 5));
		assertColor(Color.MAGENTA, jpeg.getPixel(300, 300));
	}

	@Test
	public void backClosesToolThenAsksForHeaderBack() throws Exception {
		openFinish();
		// The first back closes the tool that opened by itself, leaving the drawer container
		// empty.
		finish.onBackPressed();
		assertEquals(0, (tools()).getChildCount());
		// A second back only shows a toast; the screen closes only through the header's left
		// button.
		finish.onBackPressed();
		assertEquals("Please use top bar Back", ShadowToast.getTextOfLatestToast());
		assertFalse(finish.isFinishing());
		finish.findViewById(R.id.header_textview_left).performClick();
		assertTrue(finish.isFinishing());
	}
}
