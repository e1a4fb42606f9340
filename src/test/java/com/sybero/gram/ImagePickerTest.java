/*
 * Tests the editor's picture picking, which runs through two activities. The editor starts
 * ImagePicker for a result, and ImagePicker in turn asks the camera or gallery. pick plays each
 * part in order: it answers the inner request, checks that the picker finished, and hands the
 * picker's result back to the editor. The tests cover the background and sticker custom entries,
 * the size each asks for, cancelling, and a file that cannot be decoded.
 */
package com.sybero.gram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.sybero.gram.sticker.Sticker;
import com.mobiactivation.grambuddy_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
	private GramActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		activity = Device.startEditor();
	}

	private static Bitmap picture(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private File file(String name, Bitmap picture) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A null picture writes plain text, giving a .png file that cannot be decoded.
		if (picture == null)
			out.write("not an image".getBytes());
		else
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Chooses Camera (0) or Gallery (1) in the "Pick your choice" dialog. */
	private void choose(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pick your choice", shadowOf(dialog).getTitle().toString());
		// Index 1 is Gallery, so index 0 is Camera.
		assertEquals("Gallery", shadowOf(dialog).getItems()[1].toString());
		shadowOf(dialog).clickOnItem(which);
	}

	/**
	 * Runs the ImagePicker that the editor started, answers its camera or gallery request as the
	 * device's app would, and hands its result back to the editor. Returns the picker's request.
	 */
	private Intent pick(int resultCode, Intent answer) {
		// Takes the editor's request for ImagePicker off the shadow's queue.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ImagePicker.class, request.intent).setup().get();
		ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
		// The answer reaches the picker as its activity result.
		shadowOf(picker).receiveResult(ask.intent, resultCode, answer);
		assertTrue(picker.isFinishing());
		// Forwards the picker's own result code and intent, as the system would.
		shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Puts the picker's inner request under "asked" in the recorded intent, so tests can check
		// what the camera or gallery was asked for.
		return request.intent.putExtra("asked", ask.intent);
	}

	private int backgroundColor() {
		Bitmap canvas = activity.gramView.exportBitmap(false);
		// Samples three pixels in from the bottom-left corner.
		return canvas.getPixel(3, canvas.getHeight() - 3);
	}

	@Test
	public void backgroundCustomEntryTakesCameraOrGalleryPicture() throws Exception {
		activity.findViewById(R.id.gram_textview_background).performClick();
		Device.tapEntry(activity.drawer, 1);
		choose(0);
		// A camera answer carries its bitmap in the "data" extra, here 600 by 300.
		Intent request = pick(Activity.RESULT_OK, new Intent().putExtra("data", picture(600, 300, Color.RED)));
		// pick_from is 1 for the camera and 2 for the gallery; the background asks for a size of
		// 320.
		assertEquals(1, request.getIntExtra("pick_from", 0));
		assertEquals(320, request.getIntExtra("size", 0));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) request.getParcelableExtra("asked")).getAction());
		assertEquals(Color.RED, activity.gramView.exportBitmap(false).getPixel(3, 150));

		Device.tapEntry(activity.drawer, 1);
		choose(1);
		// A gallery answer carries a file Uri as its data.
		request = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("green.png", picture(100, 100, Color.GREEN)))));
		assertEquals(2, request.getIntExtra("pick_from", 0));
		assertEquals("image/*", ((Intent) request.getParcelableExtra("asked")).getType());
		assertEquals(Color.GREEN, backgroundColor());
	}

	@Test
	public void stickerCustomEntryAndButtonsAddBoundedPicture() throws Exception {
		activity.findViewById(R.id.gram_textview_sticker).performClick();
		Device.tapEntry(activity.drawer, 0);
		choose(1);
		Intent request = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("blue.png", picture(800, 500, Color.BLUE)))));
		// Stickers ask for 400 rather than the background's 320.
		assertEquals(400, request.getIntExtra("size", 0));
		Sticker sticker = activity.gramView.getItem(0);
		assertEquals("custom", sticker.getTag());
		// Example: 800 by 500 scaled to a width of 400 keeps the ratio, 400/800 = 0.5, giving 400
		// by 250.
		assertEquals(400, sticker.bitmap.getWidth());
		assertEquals(250, sticker.bitmap.getHeight());

		activity.findViewById(R.id.gram_sticker_textview_camera).performClick();
		request = pick(Activity.RESULT_OK, new Intent().putExtra("data", picture(50, 50, Color.RED)));
		assertEquals(1, request.getIntExtra("pick_from", 0));
		// A 50-pixel picture is under the 400 limit and keeps its width.
		assertEquals(50, activity.gramView.getItem(0).bitmap.getWidth());
		activity.findViewById(R.id.gram_sticker_textview_gallary).performClick();
		// The gallery button only sends the request; it is not answered here.
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("pick_from", 0));
	}

	@Test
	public void cancelLeavesCanvasAndUnreadablePictureIsReported() throws Exception {
		activity.findViewById(R.id.gram_textview_sticker).performClick();
		activity.findViewById(R.id.gram_sticker_textview_gallary).performClick();
		// A cancel with no answer must add no item and show no toast.
		pick(Activity.RESULT_CANCELED, null);
		assertNull(activity.gramView.getItem(1));
		assertNull(ShadowToast.getLatestToast());

		activity.findViewById(R.id.gram_sticker_textview_gallary).performClick();
		pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("text.png", null))));
		// A file that cannot be decoded is reported with this toast.
		assertEquals("Selected image is too large", ShadowToast.getTextOfLatestToast());
		assertNull(activity.gramView.getItem(1));
		// The background is left at its default.
		assertEquals(Color.parseColor("#ADD8E6"), backgroundColor());
	}
}
