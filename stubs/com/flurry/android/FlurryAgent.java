/*
 * Stand-in for the FlurryAgent analytics service, which is not rebuilt here: it has the members
 * that the app calls, sends nothing anywhere, and only writes each call to the device log under
 * the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void setVersionName(String versionName) {
		Log.d(TAG, "setVersionName " + versionName);
	}

	public static void setContinueSessionMillis(long millis) {
		Log.d(TAG, "setContinueSessionMillis " + millis);
	}

	public static void setLogEvents(boolean logEvents) {
		Log.d(TAG, "setLogEvents " + logEvents);
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
		Log.d(TAG, "setCaptureUncaughtExceptions " + capture);
	}

	/**
	 * The apiKey is ignored and no session starts here, whereas the real
	 * FlurryAgent.onStartSession opens an analytics session for that key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession " + context.getClass().getSimpleName());
	}

	public static void onPageView() {
		Log.d(TAG, "onPageView");
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map parameters) {
		Log.d(TAG, "logEvent " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d(TAG, "onError " + errorId + " " + message);
	}
}
