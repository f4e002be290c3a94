package com.lorlenor.cover.ui;

import android.os.Handler;
import android.os.Message;

import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.cache.DownloadUiHelper;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.ItemLoadTask;

/**
 * Dispatches by what: 1 progress, 2 download service, 3 status text, 4 start download, 5 end
 * loading, 6 load items.
 */
final class MessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

	switch (msg.what) {

	case 1:

	    DownloadUiHelper.updateProgress(msg);

	    break;
	case 2:
	    DownloadUiHelper.initDownloadService(UiState.activity, 1);

	    break;
	case 3:

	    AppUtils.showStatus((String) msg.obj);
	    break;
	case 4:
	    // obj must be a String array of URL, package name, numeric info id, title, as
	    // FileDownloader.retryDownload sends it. A non-numeric id throws.
	    String[] data = (String[]) msg.obj;
	    int infoId = Integer.valueOf(data[2]);
	    String title = data[3];
	    String packageName = data[1];
	    String url = data[0];
	    DownloadUiHelper.startDownload(UiState.activity, url,
		    infoId, title, packageName);
	    break;

	case 5:
	    // Needs UiState.panel set beforehand.
	    UiState.panel.hideLoading();
	    LockActivity.setupLockScreen(UiState.activity);
	    break;
	case 6:
	    String[] packageNames = (String[]) msg.obj;

	    ItemLoadTask task = new ItemLoadTask(UiState.activity,
		    UiState.panel, packageNames);

	    task.execute();
	}

    }
}
