package com.lorlenor.cover.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;

import com.lorlenor.cover.model2.ContentInfo;

final class PromoRunnable implements Runnable {
		
	final SharedPreferences prefs;
	final Context context;
	final Handler handler;

	PromoRunnable(SharedPreferences p, Context c, Handler h) {
		prefs = p;
		context = c;
		handler = h;
	}

	/**
	 * With no promo saved, it fetches and stores one and signals only if the image downloads. A
	 * stale promo is downloaded again and signalled even if that fails. Every other case,
	 * including null prefs or no connection, signals at once.
	 */
	public void run() {
        if (prefs != null && prefs.getString(Constants.promoNameKey, null) == null && AppUtils.getConnection(context) != null) {  
    		ContentInfo promo = AppUtils.fetchPromo(context);
           	if (promo != null) {                     	                       		
           		PromoManager.savePromo(prefs, context, promo);      
				Bitmap bitmap = PromoManager.loadPromoBitmap(promo, context);
				if (bitmap != null) {
            		handler.sendEmptyMessage(0); 
				}  
			} 	                   		                  	                     		
		} else if (prefs != null && AppUtils.getConnection(context) != null && !AppUtils.isPromoUpToDate(prefs, context)) {        			
        	// Without a stored image key nothing is fetched and no message is sent.
        	if (prefs.getString(Constants.promoImageKey, null) != null) {
	        	ContentInfo promo = AppUtils.fetchPromo(context);
    	       	if (promo != null) {                     	                       		                    		                     
    	       		PromoManager.loadPromoBitmap(promo, context);    
            		handler.sendEmptyMessage(0);
    	       	}  
    	    }
	    } else {
	    	handler.sendEmptyMessage(0);	
	    }	                   	
	}	
}
