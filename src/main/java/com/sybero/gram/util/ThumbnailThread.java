/*
 * Background thread that decodes an artwork image from local storage, resizes it to 130 × 130
 * pixels and writes it beside the original as "thumb." plus the file name. The file is saved as
 * JPEG when the name ends in JPG or JPEG and as PNG otherwise. Any failure is printed and no
 * thumbnail is written.
 */
package com.sybero.gram.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.sybero.gram.artwork.ArtworkItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public final class ThumbnailThread extends Thread {
	private ArtworkItem	artwork;

	public ThumbnailThread(final ArtworkItem artwork) {
		this.artwork = artwork;
	}
	@Override
	public final void run() {
		try {
			final String path = Utils.getStorageDir() + "/" + artwork.getLocalPath();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at the file's own pixel size, without density scaling.
			options.inScaled = false;
			final Bitmap source = BitmapFactory.decodeFile(path, options);
			final int oldWidth = source.getWidth();
			final int oldHeight = source.getHeight();

			Bitmap thumb = null;

			// An image already 130 × 130 is only copied.
			if (130 == oldWidth && 130 == oldHeight) {
				thumb = source.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				// Width and height scale independently, so the aspect ratio is not kept. A 260 ×
				// 520 source gets factors 0.5 and 0.25, ending at 130 × 130.
				final float scaleWidth = ((float) 130) / oldWidth;
				final float scaleHeight = ((float) 130) / oldHeight;

				final Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				thumb = Bitmap.createBitmap(source, 0, 0, oldWidth, oldHeight, matrix, false);
			}
			final File actualFile = new File(path);
			final File newFile = new File(actualFile.getParent() + "/thumb." + actualFile.getName());
			final FileOutputStream os = new FileOutputStream(newFile);
			try {
				// The extension check is case-insensitive, and quality 100 is used for both
				// formats.
				thumb.compress(actualFile.getName().toUpperCase(Locale.US).endsWith("JPG") || actualFile.getName().toUpperCase(Locale.US).endsWith("JPEG") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
			} finally {
				// The stream is closed even when compress or flush throws.
				os.close();
			}
			thumb.recycle();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
