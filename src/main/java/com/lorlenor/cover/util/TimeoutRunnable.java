package com.lorlenor.cover.util;

import android.content.Context;

import com.lorlenor.cover.ui.UiState;

class TimeoutRunnable implements Runnable {
	final Context context;
	final SplashController owner;

	TimeoutRunnable(SplashController o, Context c) { 
		owner = o;
		context = c;
	}

	/**
	 * Stops as soon as AppConfig.ready is set; otherwise, after 30 one-second waits, stores status
	 * "c" and posts message 5.
	 */
	public void run() {
		int i = 0;
		// Only completed one-second waits count towards the timeout.
		while (i < 30) {	
			if (AppConfig.ready) {
				return;							
			}
			try {
				Thread.sleep(1000L);					      
				i++;
			} catch (InterruptedException e) {			
				e.printStackTrace();
			}	
		} 
		AppUtils.setStatus(context, "c");
		UiState.uiHandler.sendEmptyMessage(5);
	}
}
