/*
 * Gives the app's screens a shared lifecycle. onCreate turns on ExpressGramService broadcasts and
 * registers a UiUpdateReceiver for "update_ui" intents. onDestroy turns broadcasts off and
 * unregisters that receiver, so the two calls must stay paired. An Analytics session runs from
 * onStart to onStop. Errors and events reach Analytics only while debugMode is false.
 */
package com.sybero.gram;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.sybero.gram.artwork.ExpressGramService;
import com.sybero.gram.util.Analytics;
import com.sybero.gram.util.AnalyticsEvent;
import com.mobiactivation.grambuddy_new.R;

public class BaseGramActivity extends Activity {
	/** In debug mode analytics won't be tracked and errors will be printed in console */
	public static boolean debugMode = true;
	
	/**
	 * Subclasses set this so that errors sent through logError are tagged with their screen.
	 */
	AnalyticsEvent screen = AnalyticsEvent.DEFAULT;
	private UiUpdateReceiver uiReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExpressGramService.broadcastEnabled = true;
		uiReceiver = new UiUpdateReceiver(this);
		registerReceiver(uiReceiver, new IntentFilter("update_ui"));
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Uses the header's title view when the layout has one, and falls back to the window title
		// otherwise.
		TextView titleTextView = (TextView) findViewById(R.id.header_textview_title);
		if(titleTextView != null)
			titleTextView.setText(title);
		else
			super.setTitle(title);
	}
	
	/**
	 * No-op hook that UiUpdateRunnable calls on the UI thread with a broadcast's type and flag;
	 * subclasses override it to show or hide tools.
	 */
	protected void setToolShown(int type, boolean isUpdated) {}

	@Override
	protected void onDestroy() {
		ExpressGramService.broadcastEnabled = false;
		unregisterReceiver(uiReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		Analytics.startSession(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Analytics.endSession(this);
		super.onStop();
	}
	
	/**
	 * In debug mode the stack trace is printed; otherwise the message and the exception text are
	 * joined with ":" and logged against the current screen.
	 */
	public final void logError(Exception e, String message) {
		if(debugMode)
			e.printStackTrace();
		else
			Analytics.logError(screen, message + ":" + e.getLocalizedMessage());
	}
	
	public static void trackEvent(AnalyticsEvent event) {
		if(!debugMode)
			Analytics.trackEvent(event);
	}
	
}
