package com.lorlenor.cover.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 0 installs the promo shortcut from the saved image; message 1 shows the promo toast.
 * Other codes are ignored.
 */
final class PromoHandler extends Handler {
	
	final SharedPreferences prefs;
	final Context context;
	final Class shortcut;

	PromoHandler(SharedPreferences p, Context c, Class s) {
		prefs = p;
		context = c;
		shortcut = s;
	}

	@Override
	public void handleMessage(Message msg) {     		
		switch (msg.what) {
			case 0: {
				try {
					if (prefs.getString(Constants.promoNameKey, null) != null) {                                      			
        				// Needs both a saved promo name and a decodable image file; otherwise
        				// nothing happens.
        				Bitmap promoBitmap = BitmapLoader.loadBitmap(Environment.getExternalStorageDirectory() + Constants.imageDir + AppUtils.getPromoFileName(context) + Constants.imageSuffix);
        				if (promoBitmap != null) {	
        					promoBitmap = UiUtils.scaleForDensity(promoBitmap, context, 72, 72);
        					UiUtils.installShortcut(context, prefs.getString(Constants.promoNameKey, null), promoBitmap, shortcut);
	        				SharedPreferences preferences = context.getSharedPreferences(Constants.launchPrefs, Context.MODE_PRIVATE); 
    	    				// Sets the launch count to 5 and records the time, so checkLaunch
    	    				// takes its 12-hour branch from then on.
    	    				PromoManager.savePrefs(preferences, 5, true);	
        				}
        			}	
				} catch (Exception e) {                			
				}
				break;
			}
			case 1: {
				Toast.makeText(context, Constants.promoMessage, Toast.LENGTH_LONG).show();
		        break;
			}	
			default:
	    } 	                      
	}
}
