/*
 * Wraps a layout found by id: the edit field, the emoji drawer and an OK button whose clicks this
 * object handles. setText opens the input and links the drawer back to it, so emoji taps reach
 * addEmoji. OK copies the text, hides everything and hands the copy on.
 */
package com.sybero.gram.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mobiactivation.grambuddy_new.R;

/**
 * The text input: an edit field, its OK button and the emoji drawer, shown over the editor while
 * a text is typed.
 */
public final class TextInput implements View.OnClickListener {
	private final View view;
	private final EditText editText;
	private final EmojiDrawer drawer;
	private TextInputCallback listener = null;

	public TextInput(View view, Context context) {
		this.view = view;
		editText = (EditText) view.findViewById(R.id.textinput_edittext);
		drawer = (EmojiDrawer) view.findViewById(R.id.textinput_emojidrawer);
		view.findViewById(R.id.textinput_ok).setOnClickListener(this);
	}

	public final void setListener(TextInputCallback listener) {
		this.listener = listener;
	}

	/**
	 * Fills the input and shows it; emoji taps from then on go into it.
	 */
	public final void setText(CharSequence text) {
		editText.setText(text);
		// The cursor moves to the end so typing continues after the given text.
		editText.setSelection(editText.length());
		view.setVisibility(View.VISIBLE);
		drawer.setTextInput(this);
		editText.requestFocus();
	}

	public final boolean isShowing() {
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides the input, and the soft keyboard too when asked.
	 */
	public final void hide(boolean hideKeyboard) {
		// Only the view is hidden; the drawer keeps its link to this input.
		view.setVisibility(View.GONE);
		if (hideKeyboard) {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Replaces the selection with the emoji image at the given asset path.
	 */
	final void addEmoji(String uri) {
		BitmapDrawable emoji = drawer.loadDrawable(uri);
		if (emoji == null)
			return;
		// The image is sized to one line height, so 48 px lines give a 48x48 emoji.
		int size = editText.getLineHeight();
		emoji.setBounds(0, 0, size, size);
		Editable text = editText.getText();
		// The selection ends are put in order and clamped at 0, because a selection can run
		// backwards and -1 means no selection; for example, start 7 and end 3 replace characters 3
		// to 7.
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(start, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		// The object replacement character is a one-character placeholder, and the image span
		// covers exactly it.
		text.replace(start, end, "\uFFFC");
		text.setSpan(new ImageSpan(emoji), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * OK hands a copy of the text to the listener and closes the input.
	 */
	@Override
	public final void onClick(View v) {
		// The copy keeps its spans, emoji images included, and is unaffected by later edits to the
		// field such as the next setText.
		Editable text = new SpannableStringBuilder(editText.getText());
		hide(true);
		if (listener != null)
			listener.onTextEntered(text);
	}
}
