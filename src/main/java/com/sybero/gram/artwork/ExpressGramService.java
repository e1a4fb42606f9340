/*
 * Background service that owns the artwork downloader and database and listens for connectivity
 * changes through a NetworkReceiver registered in onCreate and removed in onDestroy. A start
 * command with the download action starts a StartupThread and leaves a running one alone.
 * syncArtworkIfUpgraded loads the bundled artwork into the database once per app version code, and
 * sendProgressBroadcast tells listeners about download progress when broadcasts are enabled.
 */
package com.sybero.gram.artwork;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;

import com.sybero.gram.ExpressGram;
import com.sybero.gram.util.Utils;
import com.mobiactivation.grambuddy_new.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressGramService extends Service {
	private StartupThread startupThread;
	ArtworkDownloader downloader;
	public static boolean broadcastEnabled=false;
	private NetworkReceiver connectivityReceiver = null;
	private ArtworkDatabase database;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		connectivityReceiver = new NetworkReceiver(this);	
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		
		downloader = new ArtworkDownloader(this);
		database= new ArtworkDatabase(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if(connectivityReceiver!=null){
			unregisterReceiver(connectivityReceiver);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (action.equals("action_dwonload_artwork")) {
			// A new thread is made only when none exists or the last one terminated, so this path
			// never runs two at once.
			if (startupThread == null || startupThread.getState() ==Thread.State.TERMINATED) {
				startupThread = new StartupThread(this);
			}
			if (startupThread.getState() == Thread.State.NEW) {
				startupThread.start();
			}
		}
		// START_NOT_STICKY: the system does not recreate the service after killing it unless new
		// start commands are pending.
		return START_NOT_STICKY;
	}

	public final void sendProgressBroadcast(int type,boolean isUpdated) {
		// Nothing is sent unless broadcastEnabled was set elsewhere; the intent carries the
		// artwork type and the isUpdated flag.
		if(broadcastEnabled){
			Intent intent = new Intent("update_ui");
			intent.putExtra("type", type);
			intent.putExtra("isUpdated", isUpdated);
			this.sendBroadcast(intent);
		}
		
	}
	final void syncArtworkIfUpgraded(){
		int versionCode=0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, versionCode stays 0 and nothing is saved.
			e.printStackTrace();
		}
		int storedVersion = Utils.getIntPreference("key_application_version_code");
		// For stored 3 and current 4, all six types are reloaded, the 0000.jpg rows removed and 4
		// stored, so the next call does nothing.
		if(storedVersion<versionCode){
			
				loadLocalItems(ArtworkCategory.ITEM_TYPE_BACKGROUND);
				loadLocalItems(ArtworkCategory.ITEM_TYPE_STICKER);
				loadLocalItems(ArtworkCategory.ITEM_TYPE_FILTER);
				loadLocalItems(ArtworkCategory.ITEM_TYPE_FRAME);
				loadLocalItems(ArtworkCategory.ITEM_TYPE_FONT);
				loadLocalItems(ArtworkCategory.ITEM_TYPE_COLOR);
				// Drops rows titled 0000.jpg, the file name ArtworkCategory uses as each local
				// category's thumbnail.
				database.deleteDefaultItem();
				ExpressGram.getInstance().getPreferences().edit().putInt("key_application_version_code", versionCode).commit();
			
		}
		
	}
	/**
	 * Saves a "local" category for the type and one item per bundled entry: color strings from
	 * resources for colors, or the files listed in the type's asset folder for the others.
	 */
	private void loadLocalItems(int cat_type){
		try {
			String channelTitle="Always";
			database.saveCategory(new ArtworkCategory("local", channelTitle,cat_type));
			ArrayList<JSONObject> parsedItems= new ArrayList<JSONObject>();
			List<String> localFiles= new ArrayList<String>();


			if (cat_type == ArtworkCategory.ITEM_TYPE_COLOR) {
				String[] array = getResources().getStringArray(R.array.colors);
				localFiles = Arrays.asList(array);
			} else {
				String folder="";
				if(cat_type==ArtworkCategory.ITEM_TYPE_BACKGROUND)folder="backgrounds";
				else if(cat_type==ArtworkCategory.ITEM_TYPE_STICKER)folder="stickers";
				else if(cat_type==ArtworkCategory.ITEM_TYPE_FRAME)folder="frames";
				else if(cat_type==ArtworkCategory.ITEM_TYPE_FILTER)folder="filters";
				else if(cat_type==ArtworkCategory.ITEM_TYPE_FONT)folder="fonts";
				if(!folder.equals("")){
					localFiles= Utils.listAssets(folder, "", this,true);
				}
			}
			
			for (String filePath : localFiles) {
				// Skips entries whose name contains "thumb."; id and title are both the last path
				// segment, so a/b.png gives b.png.
				if(!filePath.contains("thumb.")){
					JSONObject json = new JSONObject();
					json.put("id", Uri.parse(filePath).getLastPathSegment());
					json.put("category_id","local");
					json.put("title", Uri.parse(filePath).getLastPathSegment());
					json.put("url", filePath);
					json.put("type",cat_type);
					json.put("price", 0);
					parsedItems.add(json);
				}
			}
			ArrayList<ArtworkItem> items = new ArrayList<ArtworkItem>();
			for (JSONObject itemJson : parsedItems) {
				ArtworkItem artItem = new ArtworkItem(itemJson);
				// Marked finished (2) so countUnfinishedItems does not count bundled items.
				artItem.downloadStatus = 2;
				items.add(artItem);
			}
			for (ArtworkItem item : items) {
				database.saveItem(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
