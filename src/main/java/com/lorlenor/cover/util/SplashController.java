package com.lorlenor.cover.util;

import android.content.Context;

/**
 * Lazily created singleton; each start method runs on its own new thread, so the three jobs are
 * not serialised.
 */
public class SplashController {
	
	private static SplashController instance = null;	
	public static boolean ready = false;
	
	public static SplashController getInstance() {
		// The lock keeps first creation to a single instance across threads.
		synchronized (SplashController.class) {
			if (instance == null) {
				instance = new SplashController ();
			}
		}
		return instance;
	}
	
	public void loadApps (Context c) {
		new Thread(new AppListRunnable(this, c)).start();
	}
	
	public void startDelay () {
		new Thread(new SplashDelayRunnable(this)).start();
	}
	
	public void startTimeout (Context c) {
		new Thread(new TimeoutRunnable(this, c)).start();
	}
}
