package com.lorlenor.cover.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorlenor.cover.core.LockManager;

/**
 * Launches the lock screen on any message; only MountCheckRunnable sends one.
 */
final class CoverHandler extends Handler {
	
	final Context context;

	CoverHandler(Context c) {
		context = c;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LockManager.getInstance(context).launchLock();
	}	
}
