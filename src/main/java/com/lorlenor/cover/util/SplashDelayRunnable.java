package com.lorlenor.cover.util;

import com.lorlenor.cover.cache.DownloadTask;
import com.lorlenor.cover.cache.FileDownloader;
import com.lorlenor.cover.ui.UiState;

class SplashDelayRunnable implements Runnable {
	final SplashController owner;

	SplashDelayRunnable(SplashController o) { 
		owner = o;
	}

	/**
	 * Cancels pending downloads, then after a 2.1 second pause posts message 2. A null list entry
	 * returns at once, skipping both the pause and the message.
	 */
	public void run() {	
		try {
			if (DownloadTask.downloaders != null) {
				for (int i = 0; i < DownloadTask.downloaders.size(); i++) {
					if (DownloadTask.downloaders == null || DownloadTask.downloaders.get(i) == null) {
						return;
					}
					((FileDownloader) DownloadTask.downloaders.get(i)).cancel();
				}
			}				

			Thread.sleep(2100L);					    		    			
			UiState.uiHandler.sendEmptyMessage(2);					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
