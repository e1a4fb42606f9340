/*
 * Runs as a short-lived activity. onCreate launches the camera or the content picker and uses the
 * source number as the request code, which onActivityResult then uses to tell the two apart. The
 * activity finishes after every result, so each launch gives the caller exactly one answer.
 */
package com.sybero.gram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sybero.gram.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera ("pick_from" 1) or the gallery (2), bounds its longer side to
 * the optional "size", writes it to a file and returns that path as "data_uri".
 */
public class ImagePicker extends Activity {
	static final int FROM_CAMERA = 1, FROM_GALLERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int source = getIntent().getIntExtra("pick_from", FROM_GALLERY);
		Intent intent;
		if (source == FROM_CAMERA) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		startActivityForResult(intent, source);
	}

	/**
	 * A gallery picture that can't be decoded is still handed on as it was read, so the caller
	 * reports it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled is set first, so a failure, a refusal or missing data leaves the caller with
		// RESULT_CANCELED and no path.
		setResult(RESULT_CANCELED);
		if (resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap;
				// The gallery copy and the bounded image both use the name picked.png, so each
				// pick overwrites the previous one.
				String path = Utils.getStorageDir() + "/picked.png";
				if (requestCode == FROM_CAMERA) {
					// With no output file requested, the camera delivers its picture as a bitmap
					// in the "data" extra rather than as a file.
					bitmap = (Bitmap) data.getExtras().get("data");
				} else {
					// The content is first copied to a file because a content URI can't be decoded
					// by path.
					copy(getContentResolver().openInputStream(data.getData()), new File(path));
					bitmap = BitmapFactory.decodeFile(path);
				}
				if (bitmap != null)
					path = Utils.saveBitmap(bound(bitmap, getIntent().getIntExtra("size", 0)), "picked.png");
				setResult(RESULT_OK, new Intent().putExtra("data_uri", path));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	/**
	 * Scales the picture down so that its longer side is at most size; 0 keeps it as it is.
	 */
	static Bitmap bound(Bitmap bitmap, int size) {
		// Example: for 4000x3000 and size 1000, the longer side is 4000 and the scale 0.25, giving
		// 1000x750.
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (size <= 0 || longer <= size)
			return bitmap;
		float scale = (float) size / longer;
		// The floor of 1 keeps a thin side from rounding to zero: 5000x2 with size 1000 scales 2
		// by 0.2 to 0.4, which rounds to 0, so 1 is used instead.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * Takes ownership of the input stream and closes both streams in finally, even when a read or
	 * write throws.
	 */
	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		} finally {
			in.close();
			out.close();
		}
	}
}
