package com.lorlenor.cover.core;

import android.content.Context;
import android.content.Intent;

import com.lorlenor.cover.util.AppUtils;

/**
 * Opens the app wall from anywhere, in a task of its own.
 */
public class LockManager {

	private static LockManager instance = new LockManager();
	private Context context;

	/**
	 * The one instance, bound to the context of the latest call.
	 */
	public static synchronized LockManager getInstance(Context context) {
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void launchLock() {
		Intent intent = new Intent(context, AppUtils.resolveActivity(context, LockActivity.class));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
