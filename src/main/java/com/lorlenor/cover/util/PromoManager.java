package com.lorlenor.cover.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.core.LockManager;
import com.lorlenor.cover.cache.ImageLoader;
import com.lorlenor.cover.model2.ContentInfo;

import java.io.File;

/**
 * Launch counting, promo shortcut setup and timed lock screen launches, all kept in shared
 * preferences.
 */
public class PromoManager {
	
	private static int launchCount = 0;
	
	/**
	 * The count moves 0 to 1 to 2 across launches. At 2, with a connection, covers are cached in
	 * the background and then the lock launches; the count is not raised there. Above 2, the lock
	 * launches once more than 12 hours (43,200,000 ms) have passed since the stored launch time.
	 */
	public static void checkLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.launchPrefs, Context.MODE_PRIVATE);
		launchCount = prefs.getInt(Constants.launchCountKey, 0);
		// In lock mode the lock launches on every call, in addition to the count steps below.
		if (Constants.lockMode.equals(AppUtils.getStartMode(context))) {
			LockManager.getInstance(context).launchLock();
		} 		
		if (launchCount == 0) {				 
			savePrefs(prefs, 1, false);			
		} else if (launchCount < 2) {
			launchCount++;
			savePrefs(prefs, launchCount, false);			
	 	} else if (launchCount == 2 && AppUtils.getConnection(context) != null) {
 			CoverHandler handler = new CoverHandler(context);
	    	new Thread(new MountCheckRunnable(context, handler)).start();	 	                  
	 	} else if (launchCount > 2) {
	 		try {
		 		// A missing time reads as -1, which always passes the 12-hour test.
		 		long lastTime = prefs.getLong(Constants.lastLaunchKey, -1L);
		 		long curTime = System.currentTimeMillis();
		 		if ((curTime - lastTime) > 43200000L) {
		 			LockManager.getInstance(context).launchLock();
		 		}
		 	} catch (Exception e) {                      		
		 	}  
	 	}
	}
	
	public static void startPromoCheck(Context context, Class shortcut) {
		SharedPreferences prefs = AppUtils.getPromoPrefs(context);		
    	PromoHandler handler = new PromoHandler(prefs, context, shortcut);
    	new Thread(new PromoRunnable(prefs, context, handler)).start();
	}
	
	/**
	 * The timestamp is written only when time is true; commit blocks until the write finishes.
	 */
	public static void savePrefs(SharedPreferences prefs, int counter, boolean time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Constants.launchCountKey, counter);
		if (time) {
			editor.putLong(Constants.lastLaunchKey, System.currentTimeMillis());
		}
		editor.commit();
	}

	/**
	 * Returns the count last read by checkLaunch, not the saved time, and 0 if checkLaunch has not
	 * run.
	 */
	public static long saveTime(Context context) {
		SharedPreferences preferences = AppUtils.getTimerPrefs(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("t", System.currentTimeMillis());
		editor.commit();
		return launchCount;
	}

	static Bitmap loadPromoBitmap(ContentInfo promo, Context context) {
		return BitmapLoader.downloadBitmap(promo.title, AppUtils.getPromoFileName(context));
	}
	
	/**
	 * Stores url under the name key and title under the image key; loadPromoBitmap also downloads
	 * from title.
	 */
	static void savePromo(SharedPreferences prefs, Context context, ContentInfo promo) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Constants.promoNameKey, promo.url);
		editor.putString(Constants.promoImageKey, promo.title);
		editor.commit();
	}
	
	/**
	 * The first call only records the time. Later calls open the lock activity once more than 11
	 * hours (39,600,000 ms) have passed, a connection exists and the lock is not showing. The time
	 * is reset only when the activity starts.
	 */
	public static void checkTimer (Context context) {
		SharedPreferences preferences = AppUtils.getTimerPrefs(context);
		long lastTime = preferences.getLong("t", -1L);           
		if (lastTime == -1L) {                      	
			saveTime(context);	
		} else {
			long curTime = System.currentTimeMillis();	                    
			if ((curTime - lastTime) > 39600000L) {	                        
				if (AppUtils.getConnection(context) != null) {
					try {
						if (AppUtils.isLockShowing(context)) {
						} else {
							Intent i = new Intent(context, AppUtils.resolveActivity(context, LockActivity.class));                            					
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);                            				
		                    saveTime(context);  						                  	
						}
					} catch (Exception e) {                            					
					}	                          	 						 
				}					
			}
		}
	}
	
	/**
	 * Runs only with external storage mounted. It requests covers only for items whose cover file
	 * is absent, with each path keyed by the item's count.
	 */
	static void cacheImages(Context context) {		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))	{				            	
			if (AppUtils.cachedItems == null) {
				AppUtils.cachedItems = AppUtils.readItems(context);
			}		
	        if (AppUtils.cachedItems != null) {
		        for (int i = 0; i < AppUtils.cachedItems.length; i++) {
					String finalPath = Environment.getExternalStorageDirectory() + "/" + Constants.appDir + AppUtils.cachedItems[i].count  + "/" + Constants.coverDir + Constants.coverFile;
					File finalPathFile = new File(finalPath);
					if (!finalPathFile.exists()) {
						ImageLoader loader = new ImageLoader();		
						loader.loadImageAsync(AppUtils.cachedItems[i].tags, AppUtils.cachedItems[i].count, null);					
					}
				}
	        }	       
		} 
	}
}
