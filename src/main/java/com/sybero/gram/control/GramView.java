/*
 * Draws a square canvas: a background bitmap scaled to the view width, a stack of stickers, and
 * top and bottom overlays, all rotated together in 90-degree steps. A touch selects the frontmost
 * sticker under the finger and moves it to the front. A drag moves it, dragging a corner or
 * pinching scales and rotates it, and dropping it on the top-left remove zone deletes it. A
 * RenderThread created in surfaceChanged does the drawing after requestRedraw, and exportBitmap
 * runs the same drawItems into an offscreen bitmap. Selection changes reach the GramViewCallback
 * listener.
 */
package com.sybero.gram.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sybero.gram.BaseGramActivity;
import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.sticker.TextSticker;
import com.sybero.gram.sticker.Vector2;
import com.sybero.gram.util.Utils;
import com.mobiactivation.grambuddy_new.R;

import java.util.ArrayList;

public class GramView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Index 0 is the front: drawItems paints from the last index down to 0, and the touch hit test
	 * scans from 0, so the topmost sticker wins.
	 */
	private ArrayList<Sticker>	items			= null;
	/**
	 * Ratio of measured width to background bitmap width. For a width of 1080 and a 540-pixel
	 * bitmap it is 2.
	 */
	private float				scale			= 1;
	private float				bottomScale		= 1;
	private float				topScale		= 1;

	private BitmapDrawable		background		= null;
	private BitmapDrawable		topOverlay		= null;
	private BitmapDrawable		bottomOverlay	= null;
	private Drawable			removeIcon		= null;
	private Drawable			removeIconSelected	= null;

	private GestureDetector		gestureDetector;
	private Paint				paint			= new Paint();
	/**
	 * Finger-to-center distance from the previous corner-drag move. A value of 0 means there is no
	 * previous sample, and ACTION_UP resets it to 0.
	 */
	private float				lastDistance;
	/**
	 * Finger angle around the sticker center from the previous corner-drag move. A value of 0
	 * means there is no previous sample.
	 */
	private float				baseRotation;
	/**
	 * Degrees applied to the whole composition, always one of 0, 90, 180 or 270.
	 */
	private int					rotation = 0;
	private int backgroundColor = getResources().getColor(R.color.appBgColor);
	GramViewCallback listener;

	boolean						dragging;
	/**
	 * Set true when the down event landed near a corner of the hit sticker, which makes one-finger
	 * moves scale and rotate instead of translate.
	 */
	private boolean				touchingSticker;
	private PointerTracker		pointers		= new PointerTracker(2);
	private String backgroundId = "";

	public final void setListener(final GramViewCallback listener) {
		this.listener = listener;
	}
	public final void setItemTextSize(final int size) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setTextSize(size);
		}
		requestRedraw();
	}

	public final void rotate() {
		// Cycles 0 → 90 → 180 → 270 → 0.
		if (rotation >= 270) {
			rotation = 0;
		} else {
			rotation+=90;
		}
		requestRedraw();
	}
	public final void setItemStyle(final int style) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setTextStyle(style);
		}
		requestRedraw();
	}
	public final void setItemAlpha(final float alpha) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setAlpha(alpha);
		}
		requestRedraw();
	}

	/**
	 * The constructor sets this to -1, meaning nothing is selected, and touch handling uses the
	 * same sentinel.
	 */
	int									selectedIndex	= 0;

	/**
	 * Every caller passes selectedIndex, so the bounds and TextSticker checks apply to the item
	 * returned. It returns null when nothing is selected or the selection is an image sticker.
	 */
	private TextSticker getTextSticker(final int itemIndex) {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return null;
		}
		if (!(items.get(selectedIndex) instanceof TextSticker)) {
			return null;
		}
		return (TextSticker) items.get(itemIndex);
	}
	private RenderThread				renderThread;

	public GramView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		gestureDetector = new GestureDetector(context, new GestureListener());
		getHolder().addCallback(this);
		removeIcon = getResources().getDrawable(R.drawable.bg_sticker_remove);
		removeIconSelected = getResources().getDrawable(R.drawable.bg_sticker_remove_selected);

		selectedIndex= -1;
		items = new ArrayList();
		paint.setDither(true);
		paint.setAntiAlias(true);
	}
	public final void requestRedraw() {
		// Before the surface exists there is no thread, so the request is dropped. surfaceChanged
		// queues a first redraw when the thread starts.
		if (renderThread != null) {
			renderThread.requestRedraw();
		}
	}
	public GramView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
	}
	public final void setBackground(final BitmapDrawable background, final String id) {
		this.backgroundId = id;
		this.background = background;
		// Setting a new background recomputes the fit scale so the bitmap spans the view width.
		scale = computeFitScale();
		requestRedraw();
	}
	public final void setBackgroundWithoutId(final BitmapDrawable background) {
		this.backgroundId = "";
		this.background = background;
		scale = computeFitScale();
		requestRedraw();
	}
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored: the view is always square, as tall as it is wide.
		setMeasuredDimension(width, width);
		scale = computeFitScale();

		// Stickers may grow to at most the view width minus 53 pixels in each direction.
		Sticker.maxWidth = width - 53;
		Sticker.maxHeight = width - 53;

		final int rw = Utils.dpToPx(getResources(), 80.0F);
        final int rh = Utils.dpToPx(getResources(), 30.0F);
        // The remove zone is an 80 × 30 dp rectangle at the top-left corner. Both icons share
        // these bounds, and the touch tests check against them.
        removeBounds = new Rect(0, 0, rw, rh);
        
        removeIcon.setBounds(removeBounds);
        removeIconSelected.setBounds(removeBounds);
		requestRedraw();
	}

	public final void addSticker(final Sticker item) {
		if (item != null) {
			// New stickers go to the front and become the selection. Null is ignored.
			items.add(0, item);
			requestRedraw();

			selectItem(0, true);
		}
	}
	protected final void drawItems(final Canvas canvas) {
		canvas.drawColor(backgroundColor);
		canvas.save();
		// The background, stickers and overlays are drawn inside this rotation. restore() then
		// lets the remove icon draw unrotated at the top-left.
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
		if (background != null) {
			final Matrix m = new Matrix();
			m.postScale(scale, scale);
			canvas.drawBitmap(background.getBitmap(), m, paint);
		}
		
		for (int i = items.size() - 1; i >= 0; i--) {
			this.items.get(i).draw(canvas, selectedIndex == i);
		}
		if (topOverlay != null) {
			final Matrix m = new Matrix();
			m.postScale(topScale, topScale);
			canvas.drawBitmap(topOverlay.getBitmap(), m, paint);
		}
		if (bottomOverlay != null) {
			final Matrix m = new Matrix();
			m.postScale(bottomScale, bottomScale);
			canvas.drawBitmap(bottomOverlay.getBitmap(), m, paint);
		}
		canvas.restore();		

		// RECT FOR DELETING PICTURES
		if (!exporting) {
			if (selectedIndex >= 0 && inRemoveZone) {
				removeIconSelected.draw(canvas);
			}
			else if (selectedIndex >= 0) {
				removeIcon.draw(canvas);
			} 
		}
	}
	public final Bitmap exportBitmap(final boolean includeLogo) {
		//create a new image
		final Bitmap saveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(saveBitmap);
		// The flag is only set around this call on the calling thread, so only the offscreen draw
		// omits the icon.
		exporting = true;
		drawItems(c);
		exporting = false;

		if (includeLogo) {
			Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grambuddy);
            // The logo is 32% of the canvas width and keeps its aspect ratio. On a 1000-pixel
            // canvas with a 400 × 100 logo: width 320, ratio 0.8, height 80, placed at (670, 910),
            // 10 pixels in from the bottom-right. The y offset uses the width because the view is
            // square.
            int logoScale = (int) (c.getWidth() * 0.32f);
			float scaleRatio = (float) logoScale / logoBitmap.getWidth();
			int scaleSize = (int) (logoBitmap.getHeight() * (scaleRatio * 100f) / 100f);

			logoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoScale, scaleSize, false);
			c.drawBitmap(logoBitmap, getWidth() - logoBitmap.getWidth() - 10, (getWidth() - (scaleSize + 10)), paint);
			logoBitmap.recycle();
		}
		return saveBitmap;
	}
	private boolean exporting = false;
	private boolean			inRemoveZone	= false;
	private Rect				removeBounds;
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		try {
			// The tracker is updated first, so the movement and span reads below reflect this
			// event.
			pointers.update(event);
			final int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN && pointers.getPointerCount() == 1) {
				dragging = false;
				touchingSticker = false;

				// A down inside the remove zone returns early and keeps the current selection, so
				// tapping the zone does not deselect.
				inRemoveZone = event.getX() <= removeBounds.right && event.getX() >= removeBounds.left && event.getY() >= removeBounds.top && event.getY() <= removeBounds.bottom;
				if (inRemoveZone) {
					return true;
				}

				selectedIndex= -1;
				for (int i = 0; i < items.size(); i++) {
					final Sticker item = this.items.get(i);
					touchingSticker = item.isNearCorner(event.getX(), event.getY());
					// The hit sticker moves to the front. With items [A, B, C] and a touch on B at
					// i=1, the list becomes [B, A, C] and selectedIndex is 0.
					if (touchingSticker || item.containsPoint(event.getX(), event.getY())) {
						// bring the touched sticker to the front
						items.add(0, items.remove(i));
						dragging = this.items.get(0) instanceof TextSticker;
						selectedIndex= 0;
						break;
					}
				}
				requestRedraw();
				if (selectedIndex!= -1) {
					if (listener != null) {
						listener.onItemSelected(selectedIndex);
					}
				}
			} else if (action == MotionEvent.ACTION_MOVE && selectedIndex!= -1) {
				// Cleared on every move. Only a plain drag sets it again, so the zone highlights
				// while a sticker is dragged over it.
				inRemoveZone = false;

				final Sticker item = this.items.get(selectedIndex);
				if (this.pointers.getPointerCount() == 1) {
					if (touchingSticker) {
						// dragging a corner scales and rotates around the center
						final PointF center = item.getCenter();
						final PointF p = new PointF(event.getX(), event.getY());
						
						float distance = (float)Math.sqrt((center.x-p.x)*(center.x-p.x) + (center.y - p.y)*(center.y-p.y));						
						
						// A change in distance grows or shrinks the sticker by the same amount.
						// Going from 100 to 120 pixels calls grow(20, 20).
						if (this.lastDistance != 0) {
							final float delta = Math.abs(this.lastDistance - distance);
							if (this.lastDistance < distance) {
								item.grow(delta, delta);
							} else if (this.lastDistance > distance) {
								item.shrink(delta, delta);
							}
						}
						lastDistance = distance;
						final float rotate = (float) Math.atan2(item.getCenter().x - event.getX(), item.getCenter().y - event.getY());
						// The change in finger angle since the previous move is subtracted from
						// the sticker rotation. The first move only records the angle.
						if (this.baseRotation != 0) {
							item.setRotation((item.getRotation() + this.baseRotation) - rotate);
						}
						this.baseRotation = rotate;
					} else {
						// Translates by pointer 0's movement since the previous event.
						PointF deltaPoint = pointers.getMovement(0);
						item.translate(deltaPoint.x, deltaPoint.y);
						inRemoveZone = event.getX() <= removeBounds.right && event.getX() >= removeBounds.left && event.getY() >= removeBounds.top && event.getY() <= removeBounds.bottom;
					}
					requestRedraw();
				} else if (this.pointers.getPointerCount() == 2 && !touchingSticker) {
					final Vector2 v1 = pointers.getSpan(0, 1);
					final Vector2 v2 = pointers.getPreviousSpan(0, 1);

					final float curDistance = v1.length();
					final float previousDistance = v2.length();

					if (curDistance > previousDistance) {
						item.enlarge();
					} else if (curDistance < previousDistance) {
						item.reduce();
					}

					final float angleDiff = Vector2.angleBetween(v1, v2);

					item.setRotation(item.getRotation() - angleDiff);

					requestRedraw();
				}
			} else if (action == MotionEvent.ACTION_UP) {
				
				inRemoveZone = event.getX() <= removeBounds.right && event.getX() >= removeBounds.left && event.getY() >= removeBounds.top && event.getY() <= removeBounds.bottom;
				// Lifting the finger inside the remove zone deletes the selected sticker and
				// clears the selection.
				if (inRemoveZone && selectedIndex>= 0) {
					items.remove(selectedIndex);
					selectedIndex= -1;
					inRemoveZone = false;
				}
				requestRedraw();
				
				if (selectedIndex== -1) {
					if (listener != null) {
						listener.onItemDeselected();
					}
				}
				// Resets the corner-drag state so the next gesture starts without a previous
				// sample.
				touchingSticker = false;
				lastDistance = 0;
				baseRotation = 0;
			}
			// Every event also goes to the gesture detector, which reports double taps.
			gestureDetector.onTouchEvent(event);
		} catch (final Exception e) {
			((BaseGramActivity) getContext()).logError(e, "onTouchEvent");
		}

		// Always returns true so the view keeps receiving move and up events for the gesture.
		return true;
	}
	private float computeFitScale() {
		final float scale;
		if (this.background == null) {
			scale = 1.0f;
		} else {
			// Before measurement getMeasuredWidth() is 0, so the scale is 0 until onMeasure
			// recomputes it.
			scale = (float) getMeasuredWidth() / this.background.getBitmap().getWidth();
		}
		return scale;
	}

	public final void setItemFont(final Typeface typeface, final String name) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setTypeface(typeface, name);
		}
		requestRedraw();
	}
	public final void setItemGravity(final int gravity) {
		if (getTextSticker(selectedIndex) != null) {
			// Gravity.TOP is ORed in, so callers choose only the horizontal alignment.
			getTextSticker(selectedIndex).setGravity(gravity | Gravity.TOP);
		}
		requestRedraw();
	}
	public final void setItemColor(final int color) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setTextColor(color);
		}
		requestRedraw();
	}
	public final void setItemText(final Editable editText) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setText(editText);
		}
		requestRedraw();
	}

	public final void setTopOverlay(final BitmapDrawable overlay) {
		topOverlay = overlay;
		if (topOverlay == null) {
			topScale = 1.0f;
		} else {
			// Scaled to the current view width, so that width should be known when this is called.
			// It is 0 before layout.
			topScale = (float) getWidth() / topOverlay.getBitmap().getWidth();
		}
		requestRedraw();
	}
	public final void setBottomOverlay(final BitmapDrawable overlay) {
		bottomOverlay = overlay;
		if (bottomOverlay == null) {
			bottomScale = 1.0f;
		} else {
			bottomScale = (float) getWidth() / bottomOverlay.getBitmap().getWidth();
		}
		requestRedraw();
	}
	public final void setItemStrikethrough(final boolean b) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setStrikethrough(b);
		}
		requestRedraw();
	}
	public final void setItemUnderline(final boolean b) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setUnderline(b);
		}
		requestRedraw();
	}
	public final void setItemShadow(final boolean b) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setShadow(b);
		}
		requestRedraw();
	}
	public final void setItemBorder(final boolean b) {
		if (getTextSticker(selectedIndex) != null) {
			getTextSticker(selectedIndex).setBorder(b);
		}
		requestRedraw();
	}
	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		// surfaceDestroyed stops renderThread and retries join until it succeeds; until then a
		// change only redraws.
		if (renderThread != null && renderThread.isAlive()) {
			renderThread.requestRedraw();
			return;
		}
		// A finished Thread cannot be restarted, so each new surface gets a fresh RenderThread.
		renderThread = new RenderThread(this, holder);
		renderThread.setRunning(true);
		renderThread.requestRedraw();
		renderThread.start();
	}
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
	}
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// Assumes surfaceChanged already created renderThread. The join loop makes sure drawing
		// has stopped before the surface goes away.
		renderThread.setRunning(false);
		boolean retry = true;
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (final Exception e) {
				((BaseGramActivity) getContext()).logError(e, "surfaceDestroyed");
			}
		}
	}
	public final Sticker getItem(final int idx) {
		return idx >= 0 && items.size() > idx ? items.get(idx) : null;
	}
	public final void selectItem(final int idx, final boolean edit) {
		// Sets the index without a bounds check and notifies the listener even for -1.
		selectedIndex= idx;
		requestRedraw();
		if (listener != null) {
			listener.onItemSelected(idx);
		}
	}
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	public final void release() {
		// Recycles the background, overlay and sticker bitmaps and empties items. The recycled
		// bitmaps cannot be drawn afterwards.
		recycleDrawable(background);
		recycleDrawable(bottomOverlay);
		recycleDrawable(topOverlay);
		
		while (items.size() > 0) {
			final Sticker s = items.remove(0);
			if (s != null && s.bitmap != null) {
				s.bitmap.recycle();
			}
		}
		this.removeIcon = null;
		this.removeIconSelected = null;
	}
	private static void recycleDrawable(final BitmapDrawable drawable) {
		if (drawable != null) {
			drawable.getBitmap().recycle();
		}
	}
	public final String getStickerCodes() {
		String s = "";
		for (int i = 0; i < items.size(); i++) {
			final Sticker sticker = items.get(i);
			if (sticker != null && !(sticker instanceof TextSticker)) {
				// Each tag is prepended, so the result runs from back to front with a trailing
				// comma. With items [A, B] tagged a and b, the result is "b,a,". It returns "none"
				// when there are no image stickers.
				s = sticker.getTag() + "," + s;
			}
		}
		if (s.equals("")) {
			s = "none";
		}
		return s;
	}
	public final String getTextCodes() {
		String s = "";
		for (int i = 0; i < items.size(); i++) {
			final Sticker sticker = items.get(i);
			if (sticker != null && sticker instanceof TextSticker) {
				// Same ordering as getStickerCodes, but for text stickers only.
				s = sticker.getTag() + "," + s;
			}
		}
		if (s.equals("")) {
			s = "none";
		}
		return s;
	}
	/**
	 * Returns the id from setBackground, or "" after setBackgroundWithoutId.
	 */
	public final String getBackgroundId() {
		return backgroundId;
	}
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A double tap asks for the selected item's edit; the tap itself selected it.
            if (listener != null) {
                listener.onEditRequested();
            }
            return true;
        }
    }
}
