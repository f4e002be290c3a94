package com.lorlenor.cover.util;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lorlenor.cover.core.ServerClient;
import com.lorlenor.cover.model2.ItemModel;
import com.lorlenor.cover.model2.ModelParser;
import com.lorlenor.cover.ui.AppPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the item list off the main thread, then tops it up to at most 20 entries with recent and
 * suggested apps and posts it to the panel through ResultHandler.
 */
public class ItemLoadTask extends AsyncTask <String, Void, ItemModel[]>{

	private Activity activity;
	private ItemModel[] items = null;
	AppPanel listener = null;
	private String[] packageNames = null;
	
	/**
	 * Created with the task, so it posts to the looper of the thread that constructs the task.
	 */
	private Handler handler = new ResultHandler(this);
		
	public ItemLoadTask(Activity activity, AppPanel listener, String[] packageNames) {
		this.activity = activity;
		this.listener = listener;
		this.packageNames = packageNames;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();		
	}
	
	/**
	 * Reuses the shared cache unless it is empty or the stored reload state equals the reload
	 * flag.
	 */
	protected ItemModel[] loadItems(String... args) {		
        if (AppUtils.cachedItems == null || Constants.reloadFlag.equals(AppUtils.getReloadState(activity))) {                
        	AppUtils.cachedItems = AppUtils.readItems(activity);        	
        } 

		return AppUtils.cachedItems;
	}
	
	protected void deliverResult(ItemModel[] result) {			
		int extraCount = 4;
		super.onPostExecute(result);		
		try {
			items = result;						
			List<ItemModel> apps = new ArrayList<ItemModel>();
			
			if (items != null) {
	            for (int i = 0; i < items.length; i++) {
	                apps.add(items[i]);
	            }
			}
			
			// Free slots below the 20-item cap, passed as the limit for recent apps; recentCount is how
			// many were added, and stays 0 if that call throws.
			int freeSlots = 20 - apps.size();
			int recentCount = 0;
			try {
				recentCount = AppUtils.addRecentApps(activity, ModelParser.parseStringArray(ServerClient.cachedJson), freeSlots);										
			} catch (Exception e) {}									
			if (apps.size() < 20) {               	
				for (int i = 0; i < recentCount; i++) {
					if (apps.size() < 20) {	                    
						ItemModel item = new ItemModel();
						item.subtitle = "s";
						item.cover = ((ResolveInfo) InstalledApps.recentApps.get(i)).activityInfo.packageName;                                        
						apps.add(item);	                                                        
					}
				}					
				if (apps.size() < 20) {						
					// Suggested apps take at most 4 slots and never more than remain; with 17
					// items extraCount becomes 3.
					if (20 - apps.size() < extraCount) {
						extraCount = 20 - apps.size();
					}	
					if (extraCount > 4) {
						extraCount = 4;
					}
					AppUtils.addSuggestedApps(packageNames, activity, extraCount, recentCount);
					if (apps.size() < 20) {
						for (int i = 0; i < extraCount; i++) {
							if (apps.size() < 20) {
								ItemModel item = new ItemModel();
								item.subtitle = "s";
								// Suggested entries follow the recent ones in the same list,
								// hence the offset.
								item.cover = ((ResolveInfo) InstalledApps.recentApps.get(i + recentCount)).activityInfo.packageName;                                        
								apps.add(item);	                                                        
							}
						}
					}
				}
			}           				
			// If anything above throws, no message is sent and the panel is not updated.
			Message message = Message.obtain();           		
	        message.what = 0;
	        message.obj = apps;
	        handler.sendMessage(message);						 		
		} catch (Exception e) {}		
	}
	
	@Override
	protected ItemModel[] doInBackground(String... params) {		
		return loadItems(params);
	}

	@Override
	protected void onPostExecute(ItemModel[] result) {
		deliverResult(result);	
	}
}
