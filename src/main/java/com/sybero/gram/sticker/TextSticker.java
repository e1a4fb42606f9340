/*
 * Sticker whose bitmap is a rendering of an off-screen TextView. Each style setter changes the
 * TextView and then calls refreshLayout, which measures the text at the current box width, sets
 * the box height from the text (at least minHeight), rebuilds the drawing cache and takes that as
 * the bitmap. Resizing changes only the width: grow, shrink, enlarge and reduce pass 0 for height
 * and then reflow the text, so the height follows it. The fields keep the last value given to each
 * setter.
 */
package com.sybero.gram.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public final class TextSticker extends Sticker {
	private Context context = null;

	private int textSize = 12;
	private Editable text = new SpannableStringBuilder("");
	private int alpha = 255;
	private int textStyle = 0;
	private Typeface typeface;
	private int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	private int textColor = Color.BLACK;
	private boolean underline = false;
	private boolean strikethrough = false;
	private boolean shadow = false;

	private TextView textView;

	public TextSticker(Context pContext) {
		super();
		// context must be set before setBitmap, because the override builds its TextView from it;
		// the empty base constructor leaves bounds and paint null until then.
		context = pContext;
		setBitmap(null);
	}

	@Override
	final void setBitmap(Bitmap pPicture) {
		textView = new TextView(context);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(layoutParams);
		textView.setText(text);
		textView.setDrawingCacheEnabled(true);
		textView.setGravity(gravity);

		// The first layout lets the text take up to maxWidth with unlimited height (a spec of 0 is
		// UNSPECIFIED), then raises the laid-out height to at least minHeight.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);

		textView.measure(widthMeasureSpec, 0);
		textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight() > minHeight ? textView.getMeasuredHeight() : minHeight);

		textView.buildDrawingCache();

		Bitmap bitmap = textView.getDrawingCache();

		// The base setBitmap centres the box on the size of the cached bitmap.
		super.setBitmap(bitmap);
	}

	private void refreshLayout() {

		textView.setText(text);

		// The width is forced to the box width, so the text wraps to it; only the height comes
		// from the measure.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) bounds.width(), MeasureSpec.EXACTLY);

		textView.measure(widthMeasureSpec, 0);

		int height = textView.getMeasuredHeight() > minHeight ? textView.getMeasuredHeight() : minHeight;

		// Only the bottom edge moves, so the box grows or shrinks downward from a fixed top; e.g.
		// a measured 60 is raised to 100, while a measured 140 makes the box 140 tall.
		bounds.bottom = bounds.top + height;

		textView.layout(0, 0, (int) bounds.width(), (int) bounds.height());

		textView.buildDrawingCache();

		// The cache rebuilt after layout has the new size, and updateScale recomputes the scale
		// against it.
		bitmap = textView.getDrawingCache();

		updateScale();
	}

	@Override
	public final void enlarge() {
		// The height step is 0 because the text decides the height.
		grow(padding, 0);
		refreshLayout();
	}

	@Override
	public final void reduce() {
		shrink(padding, 0);
		refreshLayout();
	}

	@Override
	public final void grow(float pWidth, float pHeight) {
		// The height argument is ignored; refreshLayout sets the height from the wrapped text.
		super.grow(pWidth, 0);
		refreshLayout();
	}

	@Override
	public final void shrink(float pWidth, float pHeight) {
		super.shrink(pWidth, 0);
		refreshLayout();
	}

	public final void setTextSize(int pTextSize) {
		textSize = pTextSize;
		textView.setTextSize(textSize);
		refreshLayout();
	}

	public final void setTextStyle(int pStyle) {
		textStyle = pStyle;
		// setTextStyle and setTypeface both pass the stored typeface and style, so each keeps the
		// other's last value.
		textView.setTypeface(typeface, textStyle);
		refreshLayout();
	}

	public final void setAlpha(float pAlpha) {
		alpha = (int) pAlpha;
		// Applied to the Paint that draw uses, not to the TextView; the cast truncates, and Paint
		// alpha runs from 0 to 255.
		paint.setAlpha(alpha);
		refreshLayout();
	}

	public final void setTypeface(Typeface pTypeface, String pTag) {
		// The tag is replaced together with the typeface.
		tag = pTag;
		typeface = pTypeface;
		textView.setTypeface(typeface, textStyle);
		refreshLayout();
	}

	public final void setGravity(int pGravity) {
		gravity = pGravity;
		textView.setGravity(gravity);
		refreshLayout();
	}

	/**
	 * Outlines the text box in the current text colour, or removes the outline.
	 */
	public final void setBorder(boolean pBorder) {
		GradientDrawable border = null;
		if (pBorder) {
			border = new GradientDrawable();
			// The outline takes the colour at the time of this call; a later setTextColor does not
			// recolour it.
			border.setStroke(3, textColor);
		}
		textView.setBackground(border);
		refreshLayout();
	}

	public final void setTextColor(int pColor) {
		textColor = pColor;
		textView.setTextColor(textColor);
		refreshLayout();
	}

	public final void setText(Editable pText) {
		text = pText;
		textView.setText(text);
		refreshLayout();
	}

	public final void setUnderline(boolean pValue) {
		underline = pValue;
		if (underline) {
			// Flags are ORed in or masked out, so the other paint flags keep their values.
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		else {
			textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		}
		refreshLayout();
	}

	public final void setStrikethrough(boolean pValue) {
		strikethrough = pValue;
		if (strikethrough) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else {
			textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		refreshLayout();
	}

	public final void setShadow(boolean pValue) {
		shadow = pValue;
		if (shadow) {
			textView.setShadowLayer(3, 3, 3, Color.parseColor("#DDDDDD"));
		}
		else {
			// Turning the shadow off sets a transparent shadow layer.
			textView.setShadowLayer(1, 1, 1, Color.TRANSPARENT);
		}
		refreshLayout();
	}

	// Getters and Setters

	public final Editable getText() {
		return text;
	}
}
