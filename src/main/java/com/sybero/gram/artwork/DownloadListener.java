/*
 * Callback that notifyFinished invokes after each download that ends without an exception.
 */
package com.sybero.gram.artwork;

public interface DownloadListener {
	void onDownloadComplete();

}
