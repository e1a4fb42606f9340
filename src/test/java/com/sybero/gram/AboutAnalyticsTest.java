/*
 * Robolectric tests of the about dialog and of analytics reporting. Analytics calls are read back
 * from the log under the "FlurryAgent" tag, and one test turns debugMode off so the screens
 * report, which tearDown undoes.
 */
package com.sybero.gram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.sybero.gram.util.Utils;

import com.mobiactivation.grambuddy_new.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutAnalyticsTest {
	@Before
	public void setUp() throws Exception {
		Device.newProcess();
	}

	@After
	public void tearDown() {
		// debugMode is static; restoring it keeps the false set in the analytics test from
		// reaching later tests.
		BaseGramActivity.debugMode = true;
	}

	@Test
	public void aboutOffersRatingAndFeedbackMail() throws Exception {
		GramActivity activity = Device.startEditor();
		activity.findViewById(R.id.header_textview_left).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the about list is the rating entry; clicking it must start a view intent on
		// the Play Store host.
		assertEquals("Rate App", shadowOf(about).getItems()[0].toString());
		shadowOf(about).clickOnItem(0);
		Intent store = Device.nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());

		activity.findViewById(R.id.header_textview_left).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The started intent carries the mail intent in EXTRA_INTENT, so the mail's type and text
		// are read from there.
		Intent mail = Device.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// getDeviceInfo writes the versionName followed by the versionCode in brackets, here 1.0
		// and 1.
		assertTrue(text, text.contains("App version: 1.0 (1)"));
		assertTrue(text, text.contains("Android version: " + Build.VERSION.RELEASE));
		assertTrue(text, text.contains(Build.MODEL));
	}

	private static List<String> flurryCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			calls.add(item.msg);
		return calls;
	}

	@Test
	public void screensHandSessionsEventsAndErrorsToAnalytics() throws Exception {
		// This is checked before any screen is built: the version name is already logged once
		// setUp has run.
		assertTrue(flurryCalls().contains("setVersionName 1.0"));
		BaseGramActivity.debugMode = false;
		ActivityController<GramActivity> editor = Robolectric.buildActivity(GramActivity.class).setup();
		assertTrue(flurryCalls().contains("onStartSession GramActivity"));
		Device.runStartedService();
		// A real image file in the storage folder gives the finish screen a path to show and
		// share.
		String picture = Utils.saveBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "picture.png");
		Intent intent = new Intent(editor.get(), FinishGramActivity.class).putExtra("uri", picture);
		FinishGramActivity finish = Robolectric.buildActivity(FinishGramActivity.class, intent).setup().get();
		finish.findViewById(R.id.header_textview_right).performClick();
		// logError is expected to appear as onError with GRAM_VIEW, ending with the context and
		// then the message: here:broken.
		editor.get().logError(new Exception("broken"), "here");
		editor.pause().stop();
		List<String> calls = flurryCalls();
		assertTrue(calls.contains("logEvent SHARE"));
		assertTrue(calls.contains("onStartSession FinishGramActivity"));
		boolean map = false;
		// No frame was chosen, so the SHARE_INFO parameters must include FRAME=none; any one
		// matching entry is enough.
		for (String call : calls)
			map |= call.startsWith("logEvent SHARE_INFO {") && call.contains("FRAME=none");
		assertTrue(calls.toString(), map);
		assertTrue(calls.contains("onEndSession GramActivity"));
		boolean error = false;
		for (String call : calls)
			error |= call.startsWith("onError GRAM_VIEW") && call.endsWith(" : here:broken");
		assertTrue(calls.toString(), error);
	}
}
