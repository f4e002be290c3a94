package com.lorlenor.cover.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared static lists of launcher activities, their package names and recent apps; only
 * getInstance is synchronized.
 */
public class InstalledApps {
	
    public static List recentApps = new ArrayList();
    public static List packageNames = new ArrayList();	
	public static List launcherActivities;
	private static InstalledApps instance = new InstalledApps();	
    
    /**
     * Queries launchers on the first call only; later calls reuse the list until queryLaunchers
     * runs again.
     */
    public static synchronized InstalledApps getInstance(Context context) {
    	if (instance == null) {
    		instance = new InstalledApps();
    	}
    	if (launcherActivities == null) {
    		queryLaunchers(context);
    	}
    	return instance;
    }    
    
    public static String getFileName(String fileName) {
    	if (fileName != null) {
    		// Text after the last "/"; a name without "/" is returned whole, since lastIndexOf
    		// gives -1.
    		return fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length()); 
    	} else {
    		return null;
    	}
    }    	
    
    /**
     * True unless a file of exactly that name is in the directory of item id. A null name or an
     * unreadable directory counts as missing.
     */
    public static boolean isMissingFile(String fileName, int id) {
    	boolean missing = true;
		File[] files = AppUtils.getFileDir(id).listFiles();
		if (files != null) {			
			for (int i = 0; i < files.length; i++) {					
				if (fileName != null) {
					if (fileName.equals(files[i].getName())) {
						missing = false;
						break;
					}
				} 													
			}								
		}  
		return missing;
	}
    
    /**
     * Rebuilds packageNames in the order of the returned activities, one per activity, so a
     * package with several launchers appears more than once.
     */
    public static List queryLaunchers(Context context) {
      	packageNames.clear();
    	launcherActivities = new ArrayList();
      	PackageManager pm = context.getPackageManager();
      	final Intent intent = new Intent(Intent.ACTION_MAIN, null);
      	intent.addCategory(Intent.CATEGORY_LAUNCHER);
      	launcherActivities = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
      	if (launcherActivities != null) {
	      	for (int i = 0; i < launcherActivities.size(); i++) {
	      		packageNames.add(((ResolveInfo) launcherActivities.get(i)).activityInfo.packageName); 
	      	}
      	}
      	return launcherActivities;
    } 
    
    /**
     * Inverse of isMissingFile, except that fileName must not be null.
     */
    public static boolean hasFile (String fileName, int id) {
    	boolean has = false;		
		File[] files = AppUtils.getFileDir(id).listFiles();
		if (files != null) {			
			for (int i = 0; i < files.length; i++) {
				if (fileName.equals(files[i].getName())) {
					has = true;
					break;
				}
			}								
		}  
		return has;		
    }
}
