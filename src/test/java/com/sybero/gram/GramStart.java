/*
 * Starts the editor as a device would and writes its whole window to a PNG. The decor view is
 * drawn into a bitmap the size of the window, and the gram view's exported picture is painted over
 * it at the view's place in the window.
 */
package com.sybero.gram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test): runs the editor as a device would and writes a picture of its window
 * to target/gram-start.png. Run it with: mvn -q test -Dtest=GramStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GramStart {
	@Test
	public void start() throws Exception {
		GramActivity activity = Device.startEditor();
		View window = activity.getWindow().getDecorView();
		// The window's size comes from Robolectric's layout after setup; a width or height of zero
		// would make createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		window.draw(canvas);
		// The canvas is a surface that its own thread paints: its picture is laid in its place.
		int[] at = new int[2];
		// getLocationInWindow fills at with x, then y.
		activity.gramView.getLocationInWindow(at);
		canvas.drawBitmap(activity.gramView.exportBitmap(false), at[0], at[1], null);
		// The path is relative to the working directory, so a target directory must exist there.
		FileOutputStream out = new FileOutputStream("target/gram-start.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The editor is running; its window is in target/gram-start.png");
	}
}
