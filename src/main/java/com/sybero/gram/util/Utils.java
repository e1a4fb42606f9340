/*
 * Stateless helpers apart from the static storage folder that saveBitmap writes into. The image
 * loaders differ on failure: decodeFile and loadAssetDrawable throw, while loadDrawable returns
 * null, so callers choose by how they handle a bad file. Both writers go through write, which
 * closes the stream even when compression throws.
 */
package com.sybero.gram.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;

import com.sybero.gram.ExpressGram;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: assets, image files, preferences and device details.
 */
public final class Utils {
	/**
	 * Folder for downloaded artwork and written images; set by whoever creates it.
	 */
	private static String storageDir = null;

	private Utils() {
	}

	/**
	 * Loads a font from the assets; a missing file throws instead of giving the default font.
	 */
	public static Typeface loadTypeface(String assetPath, Context context) throws IOException {
		// Opening and closing the asset first turns a missing file into an IOException before
		// Typeface is asked to load it.
		context.getAssets().open(assetPath).close();
		return Typeface.createFromAsset(context.getAssets(), assetPath);
	}

	public static String getStorageDir() {
		return storageDir;
	}

	public static void setStorageDir(String dir) {
		storageDir = dir;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, and having no active network also gives null; both
		// count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * An int preference of the app; 0 when unset.
	 */
	public static int getIntPreference(String key) {
		return ExpressGram.getInstance().getPreferences().getInt(key, 0);
	}

	/**
	 * App version, Android version and device, one a line, for the feedback mail.
	 */
	public static String getDeviceInfo(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// With versionName 1.0 and versionCode 1 this reads "1.0 (1)", as the about test
			// expects.
			version = info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the version stays empty, so the text still lists the Android version and
			// the device.
			e.printStackTrace();
		}
		return "App version: " + version + "\nAndroid version: " + Build.VERSION.RELEASE + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static BitmapDrawable createColorDrawable(Resources res, int color, int width, int height) {
		// Width and height must both be positive or createBitmap throws; the bitmap is ARGB_8888,
		// so a 100×100 fill takes 40,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new BitmapDrawable(res, bitmap);
	}

	/**
	 * Decodes an image file; a missing file or one that is not an image throws.
	 */
	public static Bitmap decodeFile(Context context, String path) throws FileNotFoundException {
		InputStream in = new FileInputStream(path);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed before the null check, so a file that is not an image still
			// releases its stream; a failed close is only printed.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			throw new FileNotFoundException(path + " is not an image");
		}
		return bitmap;
	}

	/**
	 * An image from the assets or from a file; null when it can't be read.
	 */
	public static BitmapDrawable loadDrawable(Resources res, String path, boolean fromAssets) {
		try {
			// Assets fail with an IOException and files with a null bitmap from decodeFile; both
			// end as a null drawable.
			Bitmap bitmap = fromAssets ? decodeAsset(res, path) : BitmapFactory.decodeFile(path);
			return bitmap == null ? null : new BitmapDrawable(res, bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	public static BitmapDrawable loadAssetDrawable(Resources res, String assetPath) throws IOException {
		Bitmap bitmap = decodeAsset(res, assetPath);
		// decodeStream gives null rather than throwing on unreadable data, so the null is turned
		// into an IOException here.
		if (bitmap == null) {
			throw new IOException(assetPath + " is not an image");
		}
		return new BitmapDrawable(res, bitmap);
	}

	private static Bitmap decodeAsset(Resources res, String assetPath) throws IOException {
		InputStream in = res.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static int dpToPx(Resources res, float dp) {
		// The result is truncated, not rounded: 3dp at density 1.5 is 4.5 pixels and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/**
	 * The asset files of a folder whose names end with suffix ("" for all), as folder/name when
	 * withFolder is set.
	 */
	public static List<String> listAssets(String folder, String suffix, Context context, boolean withFolder) {
		List<String> files = new ArrayList<String>();
		try {
			// Only direct entries are listed; the empty suffix matches every name, and an
			// IOException leaves the list empty rather than failing.
			for (String name : context.getAssets().list(folder)) {
				if (name.endsWith(suffix)) {
					files.add(withFolder ? folder + "/" + name : name);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files;
	}

	/**
	 * Writes the image under the storage folder, as JPEG when the name ends so and as PNG
	 * otherwise, and returns its path.
	 */
	public static String saveBitmap(Bitmap bitmap, String name) throws IOException {
		// While storageDir is still null, the file is resolved from name alone, relative to the
		// working directory.
		File file = new File(storageDir, name);
		// Locale.US keeps the case change independent of the device language; "photo.jpeg" becomes
		// "PHOTO.JPEG" and is written as JPEG, while "photo.webp" falls back to PNG.
		String upper = name.toUpperCase(Locale.US);
		write(bitmap, file, upper.endsWith("JPG") || upper.endsWith("JPEG") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
		return file.getAbsolutePath();
	}

	/**
	 * Writes the image as a JPEG into the public Pictures folder and returns its Uri.
	 */
	public static Uri saveToPictures(Bitmap bitmap, Context context, String fileName) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// If mkdirs cannot create the folder, opening the output file throws
		// FileNotFoundException, which reaches the caller as an IOException.
		dir.mkdirs();
		File file = new File(dir, fileName);
		write(bitmap, file, Bitmap.CompressFormat.JPEG);
		return Uri.fromFile(file);
	}

	private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, 100, out);
		} finally {
			out.close();
		}
	}
}
