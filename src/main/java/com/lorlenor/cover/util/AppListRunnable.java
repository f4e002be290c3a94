package com.lorlenor.cover.util;

import android.content.Context;
import android.os.Message;

import com.lorlenor.cover.ui.UiState;

class AppListRunnable implements Runnable {
	
	final Context context;
	final SplashController owner;

	AppListRunnable(SplashController o, Context c) { 
		owner = o;
		context = c;
	}

	/**
	 * Clears the recent-app list, then posts the package names as message 6 to the UI handler; any
	 * error ends the run without a message.
	 */
	public void run() {
		try {
			String[] pNames = AppUtils.getPackageNames(context);
			InstalledApps.recentApps.clear();				
			Message message = Message.obtain();
			message.what = 6;
			message.obj = pNames;				
			UiState.uiHandler.sendMessage(message);
		} catch (Exception e) {}
	}
}
