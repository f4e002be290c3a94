package com.lorlenor.cover.ui;

import android.app.Activity;
import android.os.Handler;

/**
 * Static holders read by MessageHandler. Set activity and panel before posting to uiHandler.
 */
public class UiState {
    static Activity activity = null;
    static AppPanel panel = null;
    public static Handler uiHandler = new MessageHandler();

    public static Activity getActivity() {
	return activity;
    }

    public static void setActivity(Activity activity) {
	UiState.activity = activity;
    }

    public static void setPanel(AppPanel panel) {
	UiState.panel = panel;
    }
}
