/*
 * Static wrapper over FlurryAgent. configure sets the version name, session timeout, event logging
 * and crash capture. startSession and endSession bracket a session with the given context.
 * trackEvent and logError send events named by the AnalyticsEvent's toString, with optional
 * parameters or a timestamped message.
 */
package com.sybero.gram.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sybero.gram.BaseGramActivity;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class Analytics {
	private static final String apiKey = "YOUR_FLURRY_API_KEY";
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.US);

	public static void configure(final Context context) {
		try {
			FlurryAgent.setVersionName(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			// A session restarted within 30 seconds continues the previous one.
			FlurryAgent.setContinueSessionMillis(30000);
			FlurryAgent.setLogEvents(true);
			// Uncaught exceptions are reported only when debug mode is off.
			FlurryAgent.setCaptureUncaughtExceptions(!BaseGramActivity.debugMode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	public static void startSession(final Context context) {
		FlurryAgent.onStartSession(context, Analytics.apiKey);
		// Each session start also counts a page view.
		FlurryAgent.onPageView();
	}
	public static void trackEvent(final AnalyticsEvent event) {
		FlurryAgent.logEvent(event.toString());
	}
	public static void endSession(final Context context) {
		FlurryAgent.onEndSession(context);
	}
	public static void trackEvent(final AnalyticsEvent event, final Map params) {
		FlurryAgent.logEvent(event.toString(), params);
	}
	public static void logError(final AnalyticsEvent event, final String message) {
		// The message is prefixed with the time in the HH:mm dd-MM-yyyy pattern.
		FlurryAgent.onError(event.toString(), dateFormat.format(new Date(System.currentTimeMillis())) + " : " + message, "");
	}
}
