package com.lorlenor.cover.core;

import android.content.Context;

import com.lorlenor.cover.util.Constants;

/**
 * Reports an item's status to the server: 1 started or opened, 2 downloaded.
 */
public class UpdateManager {

	private static UpdateManager instance = new UpdateManager();

	public static UpdateManager getInstance() {
		return instance;
	}

	/**
	 * Sends on a thread of its own, so callers on the UI thread do not wait for the network.
	 */
	public void reportStatus(final Context context, final int id, final int status) {
		new Thread() {
			public void run() {
				ServerClient.fetch(context, Constants.STATUS_URL + "?id=" + id + "&s=" + status);
			}
		}.start();
	}
}
