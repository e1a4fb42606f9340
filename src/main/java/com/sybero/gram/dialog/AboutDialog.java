/*
 * Builds the app's about dialog with two entries, rating and feedback, handled by
 * AboutDialogClickListener, which calls back into the two package-private actions here.
 */
package com.sybero.gram.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sybero.gram.util.Utils;

public final class AboutDialog extends AlertDialog.Builder {
	private Context context = null;

	public AboutDialog(Context context) {
		super(context);
		this.context = context;

		setTitle("Grambuddy");

		String[] items = { "Rate App", "Feedback" };
		setItems(items, new AboutDialogClickListener(this));
	}

	final void openStorePage() {
		Intent viewStore = new Intent(Intent.ACTION_VIEW);
		// Opens the store listing in whatever app handles ACTION_VIEW for the URL.
		viewStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME&hl=en"));
		this.context.startActivity(viewStore);
	}

	final void sendFeedback() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Grambuddy Feedback");
		// The blank lines leave room above the device details from Utils.getDeviceInfo; the
		// message/rfc822 type lets the chooser offer mail apps.
		emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n" + Utils.getDeviceInfo(context));
		emailIntent.setType("message/rfc822");
		this.context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
	}
}
