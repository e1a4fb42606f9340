/*
 * Runs the download loop: while the downloader is online it waits for a pending item, pops it,
 * streams its URL into a file under the storage directory and records status and progress in the
 * database. Status 1 marks a started download, 2 a finished one and 3 a failed one. After each
 * item it sends a progress broadcast through the owning service. A connection failure puts the
 * item back and rechecks the network.
 */
package com.sybero.gram.artwork;

import android.net.Uri;
import android.util.Log;

import com.sybero.gram.util.ThumbnailThread;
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

final class DownloadWorker extends Thread {
	private ArtworkDownloader downloader;
	
	DownloadWorker(ArtworkDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		try {
			while(downloader.online) {
					// Waits on the stack's monitor until another thread notifies it. The size is
					// checked under the monitor, so no push is missed.
					synchronized(downloader.queue.pending) {
						if(downloader.queue.pending.size()==0)
							downloader.queue.pending.wait();
					}
					// Checked again outside the lock because a wait can end with nothing pushed,
					// as on a spurious wakeup.
					if(downloader.queue.pending.size()!=0) {
						ArtworkItem itemToDownload=null;
						synchronized(downloader.queue.pending) {
							itemToDownload=(ArtworkItem)downloader.queue.pending.pop();
						}
								InputStream input = null;
								OutputStream output = null;
								try {
									Log.d("TAG", "Started:" + itemToDownload.toString());
									// Files go to storage/type/category/name; a type 1 item in
									// category abc whose URL ends in a.png goes to
									// .../1/abc/a.png.
									String filePath = downloader.storageDir.getAbsolutePath() + "/" + itemToDownload.type+ "/"+ itemToDownload.categoryId + "/"+ Uri.parse(itemToDownload.url).getLastPathSegment();
									URL url = new URL(itemToDownload.url);
						            URLConnection connection = url.openConnection();
						            connection.connect();
						            long fileLength = connection.getContentLength();
						            input = new BufferedInputStream(url.openStream(), 8192);
						            
						            File dest = new File(filePath);
									if(!dest.getParentFile().exists()){
										dest.getParentFile().mkdirs();
									}
						            // Any earlier copy is deleted so the new file starts empty.
						            if(dest.exists()){
						            	dest.delete();
						            }
						            dest.createNewFile();
						            itemToDownload.downloadStatus=1;
									itemToDownload.progress=0;
									downloader.database.updateItemStatus(itemToDownload);
									long total = 0;
						            output = new FileOutputStream(filePath);
						            byte bytes[] = new byte[input.available()];
						            boolean done=false;
						            // The loop ends only through the break when read returns -1,
						            // because done stays false until then.
						            while ((total < fileLength || !done)){
						                int count = input.read(bytes);
						                if(count==-1){
						                	done=true;
						                	break;
						                }
						                total += count;
						               
						                // Percent of the reported length, for example 2048 of 8192
						                // bytes gives 25; 0 while the length is unknown (-1).
						                int progress = fileLength > 0 ? (int)(total * 100 / fileLength) : 0;						                    
						                output.write(bytes, 0, count);
						                itemToDownload.progress=progress;
										downloader.database.updateItemStatus(itemToDownload);
										// The next buffer is sized to what the stream reports as
										// available, at least one byte.
										int availableSize=input.available();
										if(availableSize==0)availableSize=1;
										bytes = new byte[availableSize];
						            }
						            output.flush();
						            output.close();
						            input.close();
						            itemToDownload.downloadStatus=2;
									itemToDownload.progress=100;
									downloader.database.updateItemStatus(itemToDownload);
									Log.d("TAG", "Finished:" + itemToDownload.toString());
									// Fonts get no thumbnail; every other type starts a
									// ThumbnailThread for the saved item.
									if(itemToDownload.type!=ArtworkCategory.ITEM_TYPE_FONT)  new ThumbnailThread(itemToDownload).start();
								} catch (Exception e) {
									// Streams left open by a failed read or write are closed here.
									try {
										if(output!=null) output.close();
										if(input!=null) input.close();
									} catch (IOException closeError) {
									}
									itemToDownload.downloadStatus=3;
									itemToDownload.progress=0;
									downloader.database.updateItemStatus(itemToDownload);
									e.printStackTrace();
									// Only a connection failure requeues the item; after ten
									// seconds online is refreshed, and if false the outer loop
									// stops.
									if(e instanceof ConnectException){
										downloader.queue.pending.push(itemToDownload);
										Thread.sleep(10000);
										downloader.online=Utils.isNetworkConnected(downloader.context);
									}
								}
						((ExpressGramService)downloader.context).sendProgressBroadcast(itemToDownload.type,false);
					}
					// Clears the interrupt flag and leaves the loop; an interrupt during wait or
					// sleep ends the thread through the outer catch instead.
					if (Thread.interrupted()){
						break;
					}
			}
			}
			catch (InterruptedException e) {
			}
	}
}
