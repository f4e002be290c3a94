package com.lorlenor.cover.ui;

import android.app.Activity;
import android.view.View;

import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;

class SyncClickListener implements View.OnClickListener {

    final AppPanel panel;
    final Activity activity;

    SyncClickListener(AppPanel panel, Activity activity) {
	this.panel = panel;
	this.activity = activity;

    }

    /**
     * With a network, shows the sync notice and runs lock screen setup again. Without one, it only
     * reports the missing connection.
     */
    public void onClick(View v) {

	if (AppUtils.getNetworkInfo(activity) != null) {

	    AppUtils.showNotice(activity, Constants.SYNC_MESSAGE);
	    LockActivity.setupLockScreen(activity);

	} else {
	    AppUtils.showNoConnection(activity);
	}

    }

}
