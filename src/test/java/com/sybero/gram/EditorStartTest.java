/*
 * Checks the editor's first start. It covers the header and tool buttons and the default canvas,
 * and a welcome dialog that shows only once across two activity starts. It also covers the service
 * seeding the bundled artwork into artwork.db a single time while a progress dialog shows, and the
 * opening of the finish and artwork screens. Each test starts from Device.newProcess, and the
 * tests inspect results through Robolectric's shadows and a direct SQLite connection.
 */
package com.sybero.gram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybero.gram.sticker.TextSticker;
import com.mobiactivation.grambuddy_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStartTest {
	@Before
	public void setUp() throws Exception {
		Device.newProcess();
	}

	@Test
	public void editorOpensWithHeaderButtonsAndDefaultCanvas() throws Exception {
		GramActivity activity = Device.startEditor();
		assertEquals("About", ((TextView) activity.findViewById(R.id.header_textview_left)).getText().toString());
		assertEquals("Done", ((TextView) activity.findViewById(R.id.header_textview_right)).getText().toString());
		for (int id : new int[] { R.id.gram_textview_text, R.id.gram_textview_background, R.id.gram_textview_sticker, R.id.gram_gramview })
			assertTrue(activity.findViewById(id).isShown());
		Bitmap canvas = activity.gramView.exportBitmap(false);
		// The pixel is two in from the bottom-left corner of the exported canvas.
		assertEquals(Color.parseColor("#ADD8E6"), canvas.getPixel(2, canvas.getHeight() - 2));
		TextSticker text = (TextSticker) activity.gramView.getItem(0);
		assertEquals("Double tap to edit message", text.getText().toString());
		// A null at index 1 shows the default canvas holds exactly one item.
		assertNull(activity.gramView.getItem(1));
	}

	@Test
	public void welcomeShowsOnFirstRunOnly() throws Exception {
		Device.startEditor();
		assertEquals(1, welcomeDialogs());
		// The second activity shares the application's stored state from the first start, so the
		// count must stay at 1.
		Robolectric.buildActivity(GramActivity.class).setup();
		assertEquals(1, welcomeDialogs());
	}

	private static int welcomeDialogs() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith("Thank you for downloading"))
				count++;
		return count;
	}

	@Test
	public void serviceSeedsBundledArtworkOnceAndDialogCloses() throws Exception {
		GramActivity activity = Robolectric.buildActivity(GramActivity.class).setup().get();
		// The first dialog shown in this test must be the progress dialog, otherwise the cast
		// fails.
		ProgressDialog updating = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(updating.isShowing());
		assertEquals("Updating artwork...", shadowOf(updating).getMessage().toString());
		Device.runStartedService();
		Device.idle(1000);
		assertFalse(updating.isShowing());

		// Opens the very file the app writes; flags 0 opens it read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("artwork.db").getPath(), null, 0);
		// column joins rows with a trailing space, so this reads as six local categories with
		// types 0 to 5.
		assertEquals("0 1 2 3 4 5 ", column(db, "SELECT item_type FROM tbl_categories WHERE category_id='local' ORDER BY item_type"));
		// Example: two items for each of types 0 to 4 and twelve for type 5.
		assertEquals("0:2 1:2 2:2 3:2 4:2 5:12 ", column(db, "SELECT item_type || ':' || count(*) FROM tbl_items GROUP BY item_type"));
		// An empty string means no row matched, so these files were not stored as items.
		assertEquals("", column(db, "SELECT title FROM tbl_items WHERE title='0000.jpg' OR title LIKE 'thumb.%'"));
		activity.onClick(activity.findViewById(R.id.gram_textview_background));
		// The background panel's row must hold four entries once seeding is done.
		assertEquals(2 + 2, Device.entries(activity.drawer).getChildCount());

		// A second start of the same version seeds nothing again.
		db.execSQL("DELETE FROM tbl_items");
		Robolectric.buildActivity(GramActivity.class).setup();
		// The stored version already matches, so this returns at once and the table must stay
		// empty.
		Device.runStartedService();
		assertEquals("", column(db, "SELECT title FROM tbl_items"));
	}

	private static String column(SQLiteDatabase db, String sql) {
		StringBuilder text = new StringBuilder();
		// No selection arguments; getString(0) reads only the first column of each row.
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext())
			text.append(cursor.getString(0)).append(' ');
		cursor.close();
		return text.toString();
	}

	@Test
	public void finishAndArtworkScreensOpen() throws Exception {
		Device.startEditor();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
		// Writes a 50 by 50 PNG that stands for an exported picture, handed to the finish screen
		// through the "uri" extra.
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishGramActivity.class).putExtra("uri", picture.getPath());
		FinishGramActivity finish = Robolectric.buildActivity(FinishGramActivity.class, intent).setup().get();
		assertTrue(finish.gramView.isShown());
		ArtworkActivity artwork = Robolectric.buildActivity(ArtworkActivity.class).setup().get();
		// The wait lets the artwork screen's posted work fill the type row, which must then hold
		// five children.
		Device.idle(200);
		assertEquals(5, ((LinearLayout) artwork.findViewById(R.id.linearlayout_type)).getChildCount());
	}
}
