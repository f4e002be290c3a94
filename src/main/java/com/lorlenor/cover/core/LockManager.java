package com.lorlenor.cover.core;

import android.content.Context;
import android.content.Intent;

import com.lorlenor.cover.util.AppUtils;

/**
 * Opens the app wall from anywhere, in a task of its own.
 */
public class LockManager {

	private static LockManager instance;
	private final Context context;

	private LockManager(Context context) {
		this.context = context;
	}

	public static synchronized LockManager getInstance(Context context) {
		if (instance == null) {
			instance = new LockManager(context.getApplicationContext());
		}
		return instance;
	}

	public void launchLock() {
		Intent intent = new Intent(context, AppUtils.resolveActivity(context, LockActivity.class));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
