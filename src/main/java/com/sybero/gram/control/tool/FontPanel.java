/*
 * Font panel whose rows are text samples, each set in the typeface its item's path names.
 */
package com.sybero.gram.control.tool;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.util.Utils;

import java.io.IOException;

/**
 * Fonts, each shown as a sample written in itself.
 */
public final class FontPanel extends ArtworkPanel {
	public FontPanel(Context context) {
		super(context, 4);
	}

	@Override
	final View createView(ArtworkItem item) {
		TextView view = label("Abc");
		view.setTextSize(22);
		try {
			// A missing asset makes loadTypeface throw; the error is only printed, so the sample
			// still appears in the default typeface at 22sp.
			view.setTypeface(Utils.loadTypeface(item.getLocalPath(), getContext()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return view;
	}
}
