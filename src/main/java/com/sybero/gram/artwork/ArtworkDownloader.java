/*
 * Sets up the download state shared with DownloadWorker: the storage directory, the pending stack,
 * the database and an online flag. startDownloads starts a worker when online and items are
 * pending, and makes a new one only after the last has terminated.
 */
package com.sybero.gram.artwork;

import android.content.Context;

import com.sybero.gram.util.Utils;

import java.io.File;

public class ArtworkDownloader {
	private static final String TAG = ArtworkDownloader.class.getSimpleName();
	File storageDir = null;
	Context context = null;
	boolean online = false;
	DownloadQueue queue=new DownloadQueue();
	ArtworkDatabase database;
	private DownloadWorker workerThread = null;

	public ArtworkDownloader(Context context) {
		this.context=context;
		database= new ArtworkDatabase(context);
		File exStorage = context.getExternalFilesDir(null);
		if (exStorage == null)
			exStorage = context.getFilesDir();
		// Files are kept under "express", created if missing, in the app's external files
		// directory, or in its internal one when there is no external storage.
		storageDir = new File(exStorage.getAbsolutePath() + File.separator + "express");				
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		// Utils gets the same directory, which ArtworkCategory uses for thumbnail paths.
		Utils.setStorageDir(storageDir.getAbsolutePath());
		online=Utils.isNetworkConnected(context);
	}

	public final void startDownloads(boolean online) {
		this.online=online;
		// The calling thread is blocked five seconds here before the worker check.
		if (online && queue.pending.size()>0) {			
			try {
				   Thread.sleep(5000);
				  } catch (InterruptedException e) {
				   e.printStackTrace();
				  }
			if(workerThread == null || workerThread.getState()==Thread.State.TERMINATED) {
				workerThread = new DownloadWorker(this);
				workerThread.setPriority(Thread.MAX_PRIORITY);
				workerThread.start();
			}
		}
	}
	
}
