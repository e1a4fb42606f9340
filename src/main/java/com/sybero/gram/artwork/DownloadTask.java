/*
 * Describes one download as a source url plus the file path to write, with equality and hash based
 * on the url alone, so the queue skips duplicates.
 */
package com.sybero.gram.artwork;

public final class DownloadTask {
	String url = "";
	String localPath = "";

	// ----------------------------------------------------------------------------

	public DownloadTask(String id, String url, String localPath) {
		super();
		this.url = url;
		this.localPath = localPath;

	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof DownloadTask))
			return false;
		DownloadTask task = (DownloadTask) o;
		return task.url.equals(url);
	}

	@Override
	public final int hashCode() {
		return url.hashCode();
	}
}
