package com.sybero.gram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sybero.gram.artwork.ArtworkDownloader;
import com.sybero.gram.artwork.DownloadManager;
import com.sybero.gram.artwork.ExpressGramService;
import com.sybero.gram.util.Utils;
import com.mobiactivation.grambuddy_new.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtworkScreenTest {
	private ArtworkActivity activity;
	private SQLiteDatabase db;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		Device.startEditor();
		// Opening the same artwork.db file that the app uses lets tests insert categories and
		// reset items without going through the screen.
		db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("artwork.db").getPath(), null, 0);
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
	}

	private void open() {
		activity = Robolectric.buildActivity(ArtworkActivity.class).setup().get();
		Device.idle(200);
	}

	private ViewGroup row(int type) {
		// The row index follows the type number, from 0 for BACKGROUNDS to 4 for FONTS, as the
		// first test checks.
		return (ViewGroup) ((LinearLayout) activity.findViewById(R.id.linearlayout_type)).getChildAt(type);
	}

	private static String text(ViewGroup category, int id) {
		return ((TextView) category.findViewById(id)).getText().toString();
	}

	@Test
	public void showsFiveTitledRowsOfCategories() {
		open();
		String[] titles = { "BACKGROUNDS", "STICKERS", "FRAMES", "FILTERS", "FONTS" };
		for (int type = 0; type < 5; type++) {
			assertEquals(titles[type], text(row(type), R.id.textview_name));
			ViewGroup category = (ViewGroup) Device.entries(row(type)).getChildAt(0);
			assertEquals("ALWAYS", text(category, R.id.textview_name));
			assertEquals("Updated (2)", text(category, R.id.textview_progress));
			assertNotNull(((ImageView) category.findViewById(R.id.imageview_category)).getDrawable());
		}
		activity.findViewById(R.id.header_textview_left).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * An item_type of 1 puts the category in row 1, and the title is shown upper-cased, so
	 * "online" reads ONLINE.
	 */
	private void addCategory(String id, String iconUrl) {
		ContentValues values = new ContentValues();
		values.put("category_id", id);
		values.put("title", id);
		values.put("item_type", 1);
		values.put("icon_url", iconUrl);
		db.insert("tbl_categories", null, values);
	}

	private static void serve(HttpExchange exchange, byte[] body) throws java.io.IOException {
		// A null body answers 404 with length -1, which tells HttpExchange that no body follows;
		// otherwise the answer is 200 with the exact byte count.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (body != null)
			out.write(body);
		out.close();
	}

	@Test
	public void missingIconIsDownloadedAndShown() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// These are real PNG bytes, so the downloaded icon decodes into a drawable.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, which is read back below to build the URLs.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /icon.png exists, so the broken category's none.png gets a 404.
		server.createContext("/", exchange -> serve(exchange, exchange.getRequestURI().getPath().equals("/icon.png") ? png.toByteArray() : null));
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		addCategory("broken", base + "/none.png");
		addCategory("online", base + "/icon.png");
		open();
		ImageView icon = null;
		// The download runs off the main thread, so the test polls up to 250 times, sleeping 20 ms
		// and running queued work each time, for about five seconds at most.
		for (int i = 0; i < 250; i++) {
			Thread.sleep(20);
			Device.idle(10);
			ViewGroup categories = Device.entries(row(1));
			icon = (ImageView) categories.getChildAt(2).findViewById(R.id.imageview_category);
			if (icon.getDrawable() != null)
				break;
		}
		assertEquals("ONLINE", text((ViewGroup) Device.entries(row(1)).getChildAt(2), R.id.textview_name));
		assertNotNull(icon.getDrawable());
		// The 404 leaves the broken category without an icon, while its name still shows.
		assertEquals("BROKEN", text((ViewGroup) Device.entries(row(1)).getChildAt(1), R.id.textview_name));
		assertNull(((ImageView) Device.entries(row(1)).getChildAt(1).findViewById(R.id.imageview_category)).getDrawable());

		// A row handed back for reuse keeps no icon of the category that it showed before.
		new ArtworkCategoryAdapter(activity, 1).getView(1, Device.entries(row(1)).getChildAt(2), null);
		// icon still refers to the reused row's ImageView, so this checks the view that was just
		// bound to position 1.
		assertNull(icon.getDrawable());
	}

	@Test
	public void downloadsStayInTheAppWithoutExternalStorage() throws Exception {
		// With storage unmounted and both external folders null, the downloaders must fall back to
		// internal folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		Context device = new ContextWrapper(app) {
			@Override
			public File getExternalCacheDir() {
				return null;
			}

			@Override
			public File getExternalFilesDir(String type) {
				return null;
			}
		};
		new DownloadManager(device);
		// Each constructor sets the shared storage folder: DownloadManager picks cache/express,
		// and ArtworkDownloader, built next, replaces it with files/express.
		assertEquals(new File(app.getCacheDir(), "express").getPath(), Utils.getStorageDir());
		new ArtworkDownloader(device);
		assertEquals(new File(app.getFilesDir(), "express").getPath(), Utils.getStorageDir());
	}

	@Test
	public void updateBroadcastReloadsItsRow() {
		open();
		// Setting download_status to 0 for two items changes what a reload reports: row 0 goes
		// from Updated (2) to Downloading..(1/2).
		db.execSQL("UPDATE tbl_items SET download_status=0 WHERE title IN ('bg_green.jpg', 'square.png')");
		activity.sendBroadcast(new Intent("update_ui").putExtra("type", 0));
		Device.idle(10);
		assertEquals("Downloading..(1/2)", text((ViewGroup) Device.entries(row(0)).getChildAt(0), R.id.textview_progress));
		// Only the row named by the type extra reloads, so row 1 keeps Updated (2).
		assertEquals("Updated (2)", text((ViewGroup) Device.entries(row(1)).getChildAt(0), R.id.textview_progress));
	}

	@Test
	public void connectivityChangesReachTheDownloader() throws Exception {
		ExpressGramService service = Robolectric.buildService(ExpressGramService.class).create().get();
		// The downloader is a private field, read by reflection through Device.field, as is its
		// online flag below.
		Object downloader = Device.field(service, ExpressGramService.class, "downloader");
		ConnectivityManager manager = (ConnectivityManager) service.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The shadowed manager now reports a disconnected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		service.sendBroadcast(change);
		Device.idle(10);
		// The first broadcast after creation leaves online true, and the same broadcast again
		// turns it false, so each one reaches the downloader.
		assertEquals(true, Device.field(downloader, downloader.getClass(), "online"));
		service.sendBroadcast(change);
		Device.idle(10);
		assertEquals(false, Device.field(downloader, downloader.getClass(), "online"));
	}
}
