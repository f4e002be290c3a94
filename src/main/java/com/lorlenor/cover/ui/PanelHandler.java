package com.lorlenor.cover.ui;

import android.os.Handler;
import android.os.Message;

class PanelHandler extends Handler {
    final AppPanel panel;

    PanelHandler(AppPanel panel) {
	this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {

	// what 1 reattaches the adapter to redraw. Any String obj is recorded as a loaded icon key.
	if (msg.what == 1) {

	    panel.grid.setAdapter(AppPanel.adapter);
	}

	if (msg != null && msg.obj != null && msg.obj instanceof String) {
	    AppPanel.adapter.loadedKeys.put((String) msg.obj, 1);
	}

    }
};
