/*
 * Checks rules below the screens, with storage pointed at the cache directory. It covers when the
 * artwork database keeps or rewrites rows and counts unfinished items, and where bundled and
 * downloaded artwork paths resolve. It also covers how the file helpers report files they cannot
 * read, the limits on sticker size, and the sign of Vector2.angleBetween.
 */
package com.sybero.gram;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.sybero.gram.artwork.ArtworkCategory;
import com.sybero.gram.artwork.ArtworkDatabase;
import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.sticker.Vector2;
import com.sybero.gram.util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		// Puts the paths built by getFilePath and saveBitmap under the cache directory.
		Utils.setStorageDir(context.getCacheDir().getPath());
	}

	private static ArtworkItem item(String id, String category, int type, long updated, String url) throws Exception {
		// A non-zero update time is added to the title as id@updated, so titles show which version
		// of a row was kept.
		JSONObject json = new JSONObject().put("id", id).put("category_id", category).put("title", updated == 0 ? id : id + "@" + updated)
				.put("url", url).put("price", 0).put("type", type).put("last_updated", updated);
		return new ArtworkItem(json);
	}

	private static String titles(ArrayList items) {
		StringBuilder text = new StringBuilder();
		for (Object item : items)
			text.append(((ArtworkItem) item).getTitle()).append(' ');
		return text.toString();
	}

	@Test
	public void databaseRewritesOnlyNewerRowsAndCountsUnfinished() throws Exception {
		ArtworkDatabase database = new ArtworkDatabase(context);
		assertTrue(database.saveCategory(new ArtworkCategory("c", "First", 1)));
		// Same id and type: the row keeps the title First.
		database.saveCategory(new ArtworkCategory("c", "Again", 1));
		database.saveCategory(new ArtworkCategory("c", "Other type", 2));
		// Example: version 5 is stored, 9 rewrites it, and the older 3 is ignored, leaving a@9.
		database.saveItem(item("a", "c", 1, 5, "http://host/a.png"));
		database.saveItem(item("a", "c", 1, 9, "http://host/a.png"));
		database.saveItem(item("a", "c", 1, 3, "http://host/a.png"));
		// 0000.jpg has update time 0, so its title is just its id.
		database.saveItem(item("0000.jpg", "c", 1, 0, "x"));
		database.saveItem(item("b", "c", 2, 0, "http://host/b.png"));

		ArrayList categories = database.getCategories(1);
		assertEquals(1, categories.size());
		assertEquals("First", ((ArtworkCategory) categories.get(0)).getTitle());
		// Only type-1 items of category c are listed; b is type 2.
		assertEquals("0000.jpg a@9 ", titles(ArtworkDatabase.getItemsByCategory(1, "c")));
		// deleteDefaultItem removes the 0000.jpg row.
		ArtworkDatabase.deleteDefaultItem();
		assertEquals("a@9 ", titles(ArtworkDatabase.getItemsByCategory(1, "c")));

		// a@9 counts as unfinished until its status is set to 2. Counts are kept per type and
		// category: b still counts for type 2, and an unknown category counts 0.
		assertEquals(1, ArtworkDatabase.countUnfinishedItems(1, "c"));
		ArtworkItem done = item("a", "c", 1, 9, "");
		done.setDownloadStatus(2);
		assertTrue(ArtworkDatabase.updateItemStatus(done));
		assertEquals(0, ArtworkDatabase.countUnfinishedItems(1, "c"));
		assertEquals(1, ArtworkDatabase.countUnfinishedItems(2, "c"));
		assertEquals(0, ArtworkDatabase.countUnfinishedItems(1, "nothing"));
	}

	@Test
	public void localArtworkIsBundledAndTheRestIsUnderStorage() throws Exception {
		// A local item keeps its url as a bundled asset path. Others go to storage/type/category/
		// plus the url's last segment, here /1/12/b.png.
		assertEquals("stickers/star.png", item("star.png", "local", 1, 0, "stickers/star.png").getFilePath());
		assertEquals(Utils.getStorageDir() + "/1/12/b.png", item("b", "12", 1, 0, "http://host/art/b.png").getFilePath());
		assertEquals("frames/0000.jpg", new ArtworkCategory("local", "Always", 2).getThumbnailPath());
		assertEquals(Utils.getStorageDir() + "/tmpthumb/" + "".hashCode(), new ArtworkCategory("local", "Always", 5).getThumbnailPath());
	}

	@Test
	public void fileHelpersReportWhatCantBeRead() throws Exception {
		File text = new File(context.getCacheDir(), "note.png");
		FileOutputStream out = new FileOutputStream(text);
		out.write("text".getBytes());
		out.close();
		try {
			// Data that cannot be decoded is reported as a FileNotFoundException.
			Utils.decodeFile(context, text.getPath());
			fail("a text file decoded");
		} catch (FileNotFoundException expected) {
		}
		// loadDrawable returns null both for the text file and for a missing name with the flag
		// set.
		assertNull(Utils.loadDrawable(context.getResources(), text.getPath(), false));
		assertNull(Utils.loadDrawable(context.getResources(), "backgrounds/none.jpg", true));
		try {
			Utils.loadTypeface("fonts/none.ttf", context);
			fail("a missing font loaded");
		} catch (IOException expected) {
		}
		// With true the names carry the folder prefix, with false they are bare names.
		assertEquals("[fonts/akbar.ttf, fonts/serif.ttf]", Utils.listAssets("fonts", ".ttf", context, true).toString());
		assertEquals("[0000.jpg]", Utils.listAssets("frames", ".jpg", context, false).toString());

		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// JPEG files begin with 0xFF and PNG files with 0x89: the upper-case .JPG still gives
		// JPEG, and .tmp gives PNG.
		assertEquals(0xFF, firstByte(Utils.saveBitmap(bitmap, "a.JPG")));
		assertEquals(0x89, firstByte(Utils.saveBitmap(bitmap, "a.tmp")));
	}

	private static int firstByte(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		int first = in.read();
		in.close();
		return first;
	}

	@Test
	public void stickerSizeStaysWithinLimits() {
		// The limits are static and shared by all stickers; both are set to 300.
		Sticker.maxWidth = Sticker.maxHeight = 300;
		Sticker sticker = new Sticker(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888), "s");
		float centre = sticker.getCenter().x;
		for (int i = 0; i < 200; i++)
			sticker.enlarge();
		// After 200 enlargements the width stops at 300, so the edge lies 150 from the centre.
		assertTrue(sticker.containsPoint(centre + 150, centre));
		assertFalse(sticker.containsPoint(centre + 151, centre));
		for (int i = 0; i < 200; i++)
			sticker.reduce();
		// Shrinking stops at the least width, 100.
		assertTrue(sticker.containsPoint(centre + 50, centre));
		assertFalse(sticker.containsPoint(centre + 51, centre));
	}

	@Test
	public void angleBetweenIsSignedAndZeroForNoLength() {
		// From (1,0) to (0,3) is +pi/2, the reverse is -pi/2, and two zero vectors give 0.
		assertEquals(Math.PI / 2, Vector2.angleBetween(new Vector2(1, 0), new Vector2(0, 3)), 1e-6);
		assertEquals(-Math.PI / 2, Vector2.angleBetween(new Vector2(0, 3), new Vector2(1, 0)), 1e-6);
		assertEquals(0, Vector2.angleBetween(new Vector2(), new Vector2()), 1e-6);
	}
}
