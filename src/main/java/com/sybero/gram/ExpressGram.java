/*
 * Keeps a static handle to the running application, set in onCreate before analytics is
 * configured, so getInstance returns null until the process has created the application.
 * Preferences and the version code are fetched from the platform again on every call and are not
 * cached.
 */
package com.sybero.gram;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sybero.gram.util.Analytics;

/**
 * The application: holds the preferences and configures analytics once per process.
 */
public class ExpressGram extends Application {
	private static ExpressGram instance = null;

	public static ExpressGram getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Analytics.configure(this);
	}

	public final SharedPreferences getPreferences() {
		return getSharedPreferences("ExpressGram", Context.MODE_PRIVATE);
	}

	/**
	 * 0 when the package can't be read.
	 */
	@SuppressWarnings("deprecation")
	public final int getVersionCode() {
		try {
			// Flag 0 requests no extra package details; only versionCode is read from the result.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
