/*
 * Acts as a tap on the finish screen's frame button, then asks the gram view to redraw.
 */
package com.sybero.gram;

final class FinishGramRunnable implements Runnable {
	private FinishGramActivity activity;
	
	FinishGramRunnable(FinishGramActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.onClick(activity.frameButton);
		activity.gramView.requestRedraw();
	}
}
