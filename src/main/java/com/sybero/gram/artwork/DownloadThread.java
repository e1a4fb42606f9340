/*
 * Worker that drains DownloadManager's task stack and streams each url to its localPath on disk.
 * It waits on the stack's monitor while the stack is empty, pops the top task, writes the file,
 * and calls notifyFinished with null on success or with the exception on failure. The loop runs
 * while the manager's connected flag is true.
 */
package com.sybero.gram.artwork;

import android.util.Log;

import com.sybero.gram.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;

final class DownloadThread extends Thread {
	private DownloadManager manager;

	// ----------------------------------------------------------------------------

	DownloadThread(DownloadManager pManager) {
		this.manager = pManager;
	}

	@Override
	public final void run() {
		try {
			while (manager.connected) {
				synchronized (manager.queue.tasks) {
					// Waits on the stack's monitor until enqueue pushes a task and calls
					// notifyAll. The size is checked under the monitor, so no enqueue is missed.
					if (manager.queue.tasks.size() == 0) {
						manager.queue.tasks.wait();
					}
				}

				// Size is read again outside the lock; a wakeup with an empty stack just loops
				// back to wait.
				if (manager.queue.tasks.size() != 0) {
					DownloadTask task = null;

					synchronized (manager.queue.tasks) {
						task = (DownloadTask) manager.queue.tasks.pop();
					}

					InputStream in = null;
					OutputStream out = null;
					try {
						Log.d("TAG", "Started:" + task.toString());

						String savePath = task.localPath;
						URL url = new URL(task.url);
						URLConnection con = url.openConnection();

						con.connect();
						con.getContentLength();
						in = new BufferedInputStream(url.openStream(), 8192);

						// Download the file
						int size;

						File targetFile = new File(savePath);

						if (!targetFile.getParentFile().exists()) {
							targetFile.getParentFile().mkdirs();
						}

						// Any earlier file at the path is replaced.
						if (targetFile.exists()) {
							targetFile.delete();
						}

						targetFile.createNewFile();
						out = new FileOutputStream(savePath);
						// Each read buffer is sized to the bytes available without blocking.
						int available = in.available();
						byte[] buffer = new byte[available];

						while ((size = in.read(buffer)) != -1) {
							out.write(buffer, 0, size);

							available = in.available();
							// When nothing is available the next buffer is one byte long, so that
							// read blocks for a single byte; e.g. 4096 available gives a 4096-byte
							// read, then 0 gives a 1-byte read.
							if (available == 0) {
								available = 1;
							}

							buffer = new byte[available];
						}

						out.flush();
						out.close();
						in.close();

						// The streams are closed first, so the file is complete when listeners
						// run.
						manager.notifyFinished(task, null);

						Log.d("TAG", "Finished:" + task.toString());
					}
					catch (Exception e) {
						e.printStackTrace();
						// Streams left open by a failed read or write are closed here.
						try {
							if (out != null) out.close();
							if (in != null) in.close();
						}
						catch (IOException closeError) {
						}

						// A refused connection puts the task back on top, sleeps 10 seconds and
						// rechecks the network; if connected turns false, the while loop ends this
						// worker. Other errors drop the task.
						if (e instanceof ConnectException) {
							manager.queue.tasks.push(task);
							Thread.sleep(10 * 1000);
							manager.connected = Utils.isNetworkConnected(manager.context);
						}

						manager.notifyFinished(task, e);
					}
				}

				// An interrupt during wait or sleep throws InterruptedException instead, which the
				// outer catch turns into the end of run.
				if (Thread.interrupted()) {
					break;
				}
			}
		}
		catch (InterruptedException e) {
		}
	}
}
