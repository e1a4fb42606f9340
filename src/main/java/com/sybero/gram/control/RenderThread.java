/*
 * Sleeps until requestRedraw or setRunning wakes it, both under this thread's own monitor. Several
 * requests made during one frame merge into a single further frame. Drawing runs outside the lock,
 * so callers never wait for a frame to finish. Clearing running, or an interrupt while waiting,
 * ends the loop, and running must be set true before start or the thread exits at once.
 */
package com.sybero.gram.control;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the view's items on its surface each time a redraw is requested, until stopped.
 */
final class RenderThread extends Thread {
	private final GramView view;
	private final SurfaceHolder holder;
	private boolean running = false;
	private boolean redraw = false;

	RenderThread(GramView view, SurfaceHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	synchronized void setRunning(boolean running) {
		this.running = running;
		notifyAll();
	}

	synchronized void requestRedraw() {
		redraw = true;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				while (running && !redraw) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!running) {
					return;
				}
				// The flag is cleared before drawing, so a request made during the frame triggers
				// one more frame.
				redraw = false;
			}
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					view.drawItems(canvas);
				} finally {
					// Posting in finally releases the surface even if drawing throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
