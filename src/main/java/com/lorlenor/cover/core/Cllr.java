package com.lorlenor.cover.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorlenor.cover.cache.DownloadUiHelper;
import com.lorlenor.cover.util.Constants;

/**
 * Download service: starts the download its intent names.
 */
public class Cllr extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			DownloadUiHelper.startDownloadTask(intent.getStringExtra(Constants.EXTRA_URL), this,
					intent.getIntExtra(Constants.EXTRA_TYPE, 1), intent.getStringExtra(Constants.EXTRA_NAME),
					intent.getIntExtra(Constants.COLUMN_ID, 0), intent.getStringExtra(Constants.COLUMN_TITLE));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
