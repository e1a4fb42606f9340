/*
 * Creates a download cache directory, keeps listeners, and feeds a shared stack of DownloadTask
 * objects to one background DownloadThread. enqueue pushes under the stack's monitor and wakes the
 * waiting worker, and starts a new worker if there is none or the last one has terminated. The
 * worker reads the connected flag and context fields directly and calls notifyFinished when each
 * task ends.
 */
package com.sybero.gram.artwork;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.sybero.gram.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadManager {
	private File cacheDir = null;

	Context context = null;
	boolean connected = false;
	private ArrayList listeners = new ArrayList();

	TaskQueue queue = new TaskQueue();
	private DownloadThread worker = null;

	// ----------------------------------------------------------------------------

	public DownloadManager(Context pContext) {
		this.context = pContext;
		// The instance is not kept.
		new ArtworkDatabase(this.context);

		String cachePath = null;

		// The internal cache is used only when external storage is unmounted and also removable.
		// Below API 9 it always counts as removable. Otherwise the external cache is used, or the
		// internal one when there is no external cache.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && (Build.VERSION.SDK_INT >= 9 ? Environment.isExternalStorageRemovable() : true)) {
			cachePath = context.getCacheDir().getPath();
		}
		else {
			File exCache = null;

			if (Build.VERSION.SDK_INT >= 8) { // Froyo
				exCache = context.getExternalCacheDir();
			}
			else {
				String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
				exCache = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
			}

			cachePath = exCache == null ? context.getCacheDir().getPath() : exCache.getPath();
		}

		// The cache root is an "express" subfolder, created if it does not exist.
		this.cacheDir = new File(cachePath + File.separator + "express");
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}

		Utils.setStorageDir(this.cacheDir.getAbsolutePath());

		// DownloadThread.run loops only while this is true, so a worker started while offline
		// returns at once and its tasks stay on the stack.
		connected = Utils.isNetworkConnected(this.context);
	}

	public final void addListener(DownloadListener pListener) {
		if (pListener != null) {
			listeners.add(pListener);
		}
	}

	public final void removeListener(DownloadListener pListener) {
		if (pListener != null) {
			listeners.remove(pListener);
		}
	}

	public final void enqueue(DownloadTask task) {
		synchronized (queue.tasks) {
			// contains uses DownloadTask.equals, so a second task with the same url is dropped;
			// push puts a task on top, so the newest one is downloaded first.
			if (!queue.tasks.contains(task)) {
				queue.tasks.push(task);
				queue.tasks.notifyAll();
			}
		}

		// A terminated worker is replaced rather than restarted, because a Thread can only be
		// started once.
		if (worker == null || worker.getState() == Thread.State.TERMINATED) {
			worker = new DownloadThread(this);
			worker.setPriority(Thread.MAX_PRIORITY);
			worker.start();
		}
	}

	/**
	 * Only successes reach listeners; a failure calls none of them, and neither the task nor the
	 * exception is passed on.
	 */
	final void notifyFinished(DownloadTask task, Exception e) {
		Iterator iterator = listeners.iterator();
		DownloadListener l;

		while (iterator.hasNext()) {
			l = (DownloadListener) iterator.next();

			if (e == null) {
				l.onDownloadComplete();
			}
		}
	}
}
