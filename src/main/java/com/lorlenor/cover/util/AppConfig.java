package com.lorlenor.cover.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared global state. ready is set once the item list reaches the panel, which also ends the
 * splash timeout.
 */
public class AppConfig {	
		
	public static Map imageMap = new HashMap();
	public static Map urlMap = new HashMap();
	public static Map iconMap = new HashMap();
	public static boolean ready = false;
    public static final String appName = Constants.appTitle;
    /**
     * Resolved when the class loads, so a later change to the storage path is not picked up.
     */
    public static final String sdCardRoot  = Environment.getExternalStorageDirectory().toString();
    public static final String appRoot = sdCardRoot + "/" + Constants.appDir;
        
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports no network when there is no active connection.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable() : false;
	}
}
