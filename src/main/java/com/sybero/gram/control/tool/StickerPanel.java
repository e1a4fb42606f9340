/*
 * Sticker panel that adds two fixed buttons in front of its artwork entries.
 */
package com.sybero.gram.control.tool;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobiactivation.grambuddy_new.R;

/**
 * Stickers, after the "custom" entry, beside the Camera and Gallery buttons whose clicks go to
 * the activity.
 */
public final class StickerPanel extends ArtworkPanel {
	public StickerPanel(Context context) {
		super(context, 1, "custom");
		addButton(R.id.gram_sticker_textview_gallary, "Gallery");
		addButton(R.id.gram_sticker_textview_camera, "Camera");
	}

	private void addButton(int id, String text) {
		TextView button = label(text);
		button.setId(id);
		// The context must implement View.OnClickListener or this cast throws ClassCastException;
		// the buttons' ids let it tell them apart.
		button.setOnClickListener((View.OnClickListener) getContext());
		// Index 0 puts each button first, so Camera, added last, ends up before Gallery.
		addView(button, 0);
	}
}
