/*
 * Renders the canvas to a bitmap and saves it to the activity's temporary file on a background
 * thread, with the activity's progress dialog shown meanwhile. On success it opens
 * FinishGramActivity with the saved result and the canvas's sticker codes, background id and text
 * codes; on failure it shows the error text in a toast.
 */
package com.sybero.gram;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sybero.gram.util.Utils;

import com.mobiactivation.grambuddy_new.R;

final class ExportTask extends AsyncTask<Object, Object, Object> {
	private GramActivity activity;

	@Override
	protected final Object doInBackground(Object... params) {
		return this.exportImage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String image = (String) result;
		this.activity.progressDialog.dismiss();
		// exportImage reports a failure as text starting with "Error"; this prefix is the only
		// thing that tells it apart from a saved result.
		if (image.startsWith("Error")) {
			Toast.makeText(this.activity.context, image, Toast.LENGTH_SHORT).show();
		} else {			
			Intent intent = new Intent(this.activity.context,FinishGramActivity.class);
			
			intent.putExtra("uri", image);
			intent.putExtra("stickers", this.activity.gramView.getStickerCodes());
			
			intent.putExtra("background", this.activity.gramView.getBackgroundId());
			intent.putExtra("font", this.activity.gramView.getTextCodes());
			
			this.activity.startActivityForResult(intent, 123);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			super.onPostExecute(image);
		}
	}

	ExportTask(GramActivity gramActivity) {
		super();
		this.activity = gramActivity;
	}

	@Override
	protected final void onPreExecute() {
		this.activity.progressDialog.show();
		super.onPreExecute();
	}

	private String exportImage() {
		String result;
		try {
			result = Utils.saveBitmap(this.activity.gramView.exportBitmap(false), this.activity.tempFileName);
		} catch (Exception e) {
			result = ("Error" + e.getLocalizedMessage());
		}
		return result;
	}
}
