/*
 * Models a movable, resizable, rotatable bitmap drawn on a canvas. bounds holds the unrotated box
 * in canvas coordinates; scaleX and scaleY map the bitmap onto it and are recomputed by
 * updateScale after each resize. draw scales, translates, then rotates about the box centre, and
 * when the sticker is selected it outlines the box and draws the shared rotateIcon at its
 * bottom-right corner. grow and shrink keep the box centred and stop each axis at the size limits,
 * and isNearCorner tests touches against that rotated corner.
 */
package com.sybero.gram.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class Sticker {
	/**
	 * Size limits shared by all stickers; maxWidth and maxHeight also define the area a new bitmap
	 * is centred in.
	 */
	public static int maxWidth = 500;
	public static int maxHeight = 500;

	private static int minWidth = 100;
	public static int minHeight = 100;

	/**
	 * Pixels added or removed per enlarge or reduce step, split evenly between opposite sides.
	 */
	static int padding = 4;

	public static Bitmap rotateIcon = null;

	RectF bounds = null;

	/**
	 * Stored in radians and converted to degrees for Matrix and Canvas.
	 */
	private float rotation = 0;
	private Matrix matrix = null;
	private float scaleX = 1;
	private float scaleY = 1;

	public Bitmap bitmap = null;
	Paint paint = null;

	String tag = "none";

	// ----------------------------------------------------------------------------

	public Sticker() {

	}

	public Sticker(Bitmap pBitmap, String pTag) {
		tag = pTag;
		setBitmap(pBitmap);
	}

	void setBitmap(Bitmap pBitmap) {
		// A 400x400 placeholder box, used when pBitmap is null. With limits of 500, w = 553, so x
		// = 276 - 200 = 76 and y = 276 - 100 = 176 (integer division).
		int w = maxWidth + 53;
		int h = maxHeight + 53;
		float x = (w / 2) - 200;
		float y = (h / 2) - 100;

		bounds = new RectF(x + 0, y + 0, x + 400, y + 400);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);

		matrix = new Matrix();

		if (pBitmap != null) {
			bitmap = pBitmap;

			// A real bitmap is centred at its natural size, so the scale starts at 1; e.g. a
			// 200x100 bitmap gives left 150 and top 200.
			x = maxWidth / 2 - pBitmap.getWidth() / 2;
			y = maxHeight / 2 - pBitmap.getHeight() / 2;

			bounds = new RectF(x + 0, y + 0, x + pBitmap.getWidth(), y + pBitmap.getHeight());

			updateScale();
		}
	}

	final void updateScale() {
		if (bitmap != null) {
			scaleX = bounds.width() / bitmap.getWidth();
			scaleY = bounds.height() / bitmap.getHeight();
		}
	}

	public final void draw(Canvas pCanvas, boolean pSelected) {
		if (bitmap != null) {
			matrix.reset();
			// The order matters: scale to the box size at the origin, move to the box's top-left,
			// then rotate around the box centre.
			matrix.postScale(scaleX, scaleY);
			matrix.postTranslate(bounds.left, bounds.top);
			matrix.postRotate(toDegrees(rotation), bounds.centerX(), bounds.centerY());

			pCanvas.drawBitmap(bitmap, matrix, paint);

			if (pSelected) {
				// save and restore keep this rotation from affecting later draws on the same
				// canvas.
				pCanvas.save();
				pCanvas.rotate(toDegrees(rotation), bounds.centerX(), bounds.centerY());

				// Draw rect border
				pCanvas.drawRect(bounds, paint);

				// Draw rotate icon
				if (rotateIcon != null && !rotateIcon.isRecycled()) {
					pCanvas.drawBitmap(rotateIcon, bounds.right - rotateIcon.getWidth() / 2, bounds.bottom - rotateIcon.getHeight() / 2, paint);
				}

				pCanvas.restore();
			}
		}
	}

	public final PointF getCenter() {
		return new PointF(bounds.centerX(), bounds.centerY());
	}

	public final void translate(float pX, float pY) {
		bounds = new RectF(bounds.left + pX, bounds.top + pY, bounds.right + pX, bounds.bottom + pY);

	}

	public void enlarge() {
		grow(padding, padding);
	}

	public void reduce() {
		shrink(padding, padding);
	}

	public void grow(float pWidth, float pHeight) {
		// Each side moves by half the amount, so the centre stays put. An axis is left alone if
		// the new size would pass its maximum; e.g. width 498 plus 4 exceeds 500, so dx is 0.
		float dx = isWidthLimit(false, pWidth) ? 0 : pWidth / 2;
		float dy = isHeightLimit(false, pHeight) ? 0 : pHeight / 2;

		bounds = new RectF(bounds.left - dx, bounds.top - dy, bounds.right + dx, bounds.bottom + dy);

		updateScale();
	}

	public void shrink(float pWidth, float pHeight) {
		// The negated amount makes the limit check test the reduced size; e.g. width 102 minus 4
		// gives 98, below 100, so the width stays.
		float dx = isWidthLimit(true, -pWidth) ? 0 : pWidth / 2;
		float dy = isHeightLimit(true, -pHeight) ? 0 : pHeight / 2;

		bounds = new RectF(bounds.left + dx, bounds.top + dy, bounds.right - dx, bounds.bottom - dy);

		updateScale();
	}

	public final boolean containsPoint(float pX, float pY) {
		// Tests the unrotated box, so for a rotated sticker the hit area does not follow the drawn
		// corners.
		return pX <= bounds.right && pX >= bounds.left && pY >= bounds.top && pY <= bounds.bottom;
	}

	public final boolean isNearCorner(float pX, float pY) {
		float mapping[] = {
		        bounds.right, bounds.bottom
		};
		Matrix matrix = new Matrix();
		// Rotates the bottom-right corner about the centre as draw does, so it matches where the
		// rotate icon appears; a touch within 30 pixels of it counts.
		matrix.setRotate(toDegrees(rotation), bounds.centerX(), bounds.centerY());
		matrix.mapPoints(mapping);

		double diff = Math.sqrt(((mapping[0] - pX) * (mapping[0] - pX)) + (mapping[1] - pY) * (mapping[1] - pY));

		return diff < (15 * 2);

	}

	private static float toDegrees(float pRad) {
		return (float) (pRad * 180d / Math.PI);
	}

	private boolean isWidthLimit(boolean pShrink, float pDiff) {
		// && binds tighter than ||, so this reads (shrinking and below the minimum) or (growing
		// and above the maximum).
		return pShrink && bounds.width() + pDiff < minWidth || !pShrink && bounds.width() + pDiff > maxWidth;
	}

	private boolean isHeightLimit(boolean pShrink, float pDiff) {
		return pShrink && bounds.height() + pDiff < minHeight || !pShrink && bounds.height() + pDiff > maxHeight;
	}

	// Getters and Setters

	public final float getRotation() {
		return rotation;
	}

	public final void setRotation(float pRotate) {
		rotation = pRotate;
	}

	public final String getTag() {
		return tag;
	}
}
