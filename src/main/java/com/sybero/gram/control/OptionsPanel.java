/*
 * Builds its controls in code: a row of checkboxes, two labelled sliders and a row of two buttons,
 * all reporting to this panel, which maps each control to one SettingsListener call. Until
 * setListener is called, toggles and sliders change only on screen, while chooser taps still
 * advance the label. The starting state is size 30, opacity 100, centre alignment and normal
 * style, and none of these starting values is ever sent to the listener.
 */
package com.sybero.gram.control;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Text options: four toggles, the size and opacity sliders and the alignment and style choosers,
 * each handed to the listener's method of the same place.
 */
public class OptionsPanel extends LinearLayout implements CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * The name and value arrays run in parallel: the chooser's index picks both the label it shows
	 * and the value it sends.
	 */
	static final String[] ALIGN_NAMES = { "Left", "Center", "Right" };
	static final int[] ALIGN_VALUES = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
	static final String[] STYLE_NAMES = { "Normal", "Bold", "Italic", "Bold italic" };
	static final int[] STYLE_VALUES = { Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC };

	/** The size slider starts at the new text's size, 30. */
	static final int MIN_TEXT_SIZE = 10;
	/**
	 * A minimum label width in pixels lines up the start of both slider bars.
	 */
	private static final int LABEL_WIDTH = 120;

	private SettingsListener listener = null;
	final CheckBox shadow, border, strike, underline;
	final SeekBar size, opacity;
	final Button align, style;
	/**
	 * alignIndex 1 is Center and styleIndex 0 is Normal, matching what the buttons show at start.
	 */
	private int alignIndex = 1, styleIndex = 0;

	public OptionsPanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout toggles = new LinearLayout(context);
		addView(toggles);
		shadow = addToggle(toggles, "Shadow");
		border = addToggle(toggles, "Border");
		strike = addToggle(toggles, "Strike");
		underline = addToggle(toggles, "Underline");
		// Progress counts up from MIN_TEXT_SIZE, so max 50 covers sizes 10 to 60 and the starting
		// progress 20 stands for 30.
		size = addSlider("Size", 50, 30 - MIN_TEXT_SIZE);
		// Opacity is sent unchanged as 0 to 100 and starts at 100.
		opacity = addSlider("Opacity", 100, 100);
		LinearLayout choosers = new LinearLayout(context);
		addView(choosers);
		align = addChooser(choosers);
		style = addChooser(choosers);
		// Setting progress above ran before any listener existed, so nothing was sent for it; this
		// call only writes the starting button labels.
		showChoices();
	}

	public final void setListener(SettingsListener listener) {
		this.listener = listener;
	}

	private CheckBox addToggle(LinearLayout row, String label) {
		CheckBox box = new CheckBox(getContext());
		box.setText(label);
		box.setOnCheckedChangeListener(this);
		row.addView(box);
		return box;
	}

	private SeekBar addSlider(String label, int max, int progress) {
		LinearLayout row = new LinearLayout(getContext());
		TextView name = new TextView(getContext());
		name.setText(label);
		name.setMinWidth(LABEL_WIDTH);
		row.addView(name);
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(max);
		bar.setProgress(progress);
		bar.setOnSeekBarChangeListener(this);
		// Zero width with weight 1 lets the bar fill the rest of the row after its label.
		row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(row);
		return bar;
	}

	private Button addChooser(LinearLayout row) {
		Button button = new Button(getContext());
		button.setOnClickListener(this);
		row.addView(button);
		return button;
	}

	private void showChoices() {
		align.setText("Align: " + ALIGN_NAMES[alignIndex]);
		style.setText("Style: " + STYLE_NAMES[styleIndex]);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (listener == null)
			return;
		// Controls are matched by identity against the fields, so each checkbox reaches its own
		// listener method.
		if (button == shadow)
			listener.setShadowEnabled(checked);
		else if (button == border)
			listener.setBorderEnabled(checked);
		else if (button == strike)
			listener.setStrikethroughEnabled(checked);
		else if (button == underline)
			listener.setUnderlineEnabled(checked);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (listener == null)
			return;
		if (bar == size)
			listener.setTextSize(MIN_TEXT_SIZE + progress);
		else if (bar == opacity)
			listener.setOpacity(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	/**
	 * Each tap on a chooser takes its next choice, after the last the first again.
	 */
	@Override
	public void onClick(View v) {
		// Example: from Right, index 2, adding 1 gives 3 % 3 = 0, so the next tap sends
		// Gravity.LEFT.
		if (v == align) {
			alignIndex = (alignIndex + 1) % ALIGN_VALUES.length;
			if (listener != null)
				listener.setAlignment(ALIGN_VALUES[alignIndex]);
		} else if (v == style) {
			styleIndex = (styleIndex + 1) % STYLE_VALUES.length;
			if (listener != null)
				listener.setStyle(STYLE_VALUES[styleIndex]);
		}
		// Labels are refreshed even without a listener, so the button always shows the current
		// choice.
		showChoices();
	}
}
