/*
 * Plays the platform's part for the Robolectric tests. It drops the app's static artwork database
 * handle, builds the launcher activity, runs the service that the activity queued, pumps the main
 * looper and builds synthetic touch events. Tests call newProcess in setup before startEditor,
 * because startEditor expects the service intent that the activity's setup queues.
 * runStartedService polls a stored preference from the test thread while the service works, and
 * idle then lets the posted UI work finish. touch keeps eventTime in a static field across calls,
 * so each event it builds is later than the one before.
 */
package com.sybero.gram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sybero.gram.artwork.ArtworkDatabase;
import com.sybero.gram.artwork.ExpressGramService;
import com.sybero.gram.control.tool.HorizontalListView;
import com.sybero.gram.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Does the system's part for the tests and the start: runs the launcher activity with the
 * service that it starts, as a device would.
 */
final class Device {
	private Device() {
	}

	/**
	 * A new process: the artwork connection that the app keeps in a static field is dropped, as
	 * the previous test's files are gone. Each test calls this first.
	 */
	static void newProcess() throws Exception {
		// The owner passed to set is null because db is static; getDeclaredField finds only fields
		// that ArtworkDatabase itself declares, not inherited ones.
		Field db = ArtworkDatabase.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(null, null);
	}

	/** A field that the app keeps to itself. */
	static Object field(Object owner, Class type, String name) throws Exception {
		// getDeclaredField looks only in the given type, so type must be the class that declares
		// the field (TextSticker or Sticker in the tests), not just any class of the owner.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Opens the editor, hands the service its start command, and idles until the artwork is
	 * seeded and the "Updating artwork..." dialog has closed.
	 */
	static GramActivity startEditor() throws Exception {
		// setup() drives the activity up to resumed and visible; the service it asks for is only
		// recorded here, and runs in runStartedService.
		GramActivity activity = Robolectric.buildActivity(GramActivity.class).setup().get();
		runStartedService();
		// The wait runs the delayed main-thread work, such as closing the progress dialog, that
		// follows the seeding.
		idle(1000);
		return activity;
	}

	/**
	 * Creates the service that was last started, delivers its start command and waits until its
	 * StartupThread has stored the artwork version.
	 */
	static void runStartedService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Takes the last queued start request off the shadow's queue, so each call consumes one
		// intent.
		Intent intent = shadowOf(app).getNextStartedService();
		// startCommand gets flags 0 and start id 1.
		Robolectric.buildService(ExpressGramService.class, intent).create().startCommand(0, 1);
		// A 20 s wall-clock deadline; seeding counts as done once the stored version code reaches
		// the app's own.
		long end = System.currentTimeMillis() + 20000;
		while (Utils.getIntPreference("key_application_version_code") < ExpressGram.getInstance().getVersionCode()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("artwork was not seeded");
			// Only the test thread sleeps here; the main looper is not pumped, so only work off
			// the main thread can raise the preference.
			Thread.sleep(20);
		}
	}

	/** Lets the main looper run its due and delayed work. */
	static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The activity started last by the given one, as the system would hand it on. */
	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The row of entries of the first HorizontalListView in the view. */
	static ViewGroup entries(View view) {
		// A HorizontalListView's first child is taken as its row; the search is depth-first in
		// child order and returns null when no such view exists.
		if (view instanceof HorizontalListView)
			return (ViewGroup) ((ViewGroup) view).getChildAt(0);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewGroup row = entries(((ViewGroup) view).getChildAt(i));
				if (row != null)
					return row;
			}
		return null;
	}

	/** Taps the entry at index of the panel shown in the drawer. */
	static void tapEntry(ViewGroup drawer, int index) {
		// The drawer's first child is the panel on show; a panel with no HorizontalListView throws
		// a NullPointerException here.
		entries(drawer.getChildAt(0)).getChildAt(index).performClick();
	}
	private static long eventTime = 0;

	/**
	 * A touch event with one pointer per x, y pair, ids 0, 1, ...; each event comes 50 ms after
	 * the one before.
	 */
	static MotionEvent touch(int action, float... xy) {
		// An odd trailing coordinate is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Example: with eventTime 0 and uptime 1000 the first event gets 1000; a second call while
		// uptime is still 1000 gets 1050, so times keep rising even when the clock stands still.
		eventTime = Math.max(eventTime + 50, SystemClock.uptimeMillis());
		// Down time and event time are equal; meta and button state 0, precision 1 by 1, device
		// id, edge flags, source and flags 0.
		return MotionEvent.obtain(eventTime, eventTime, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
