package com.lorlenor.cover.util;

import android.content.Context;
import android.os.Handler;

final class MountCheckRunnable implements Runnable {
	
	final Context context;
	final Handler handler;

	MountCheckRunnable(Context c, Handler h) {
		context = c;
		handler = h;
	}

	/**
	 * Caching runs first, so the lock launches only after cover downloads are requested.
	 */
	public void run() {			
		PromoManager.cacheImages(context);
		handler.sendEmptyMessage(0);
	}
}
