package com.lorlenor.cover.core;

import android.app.Activity;
import android.os.Bundle;

import com.lorlenor.cover.ui.AppPanel;
import com.lorlenor.cover.ui.UiState;
import com.lorlenor.cover.util.SplashController;

/**
 * The app wall screen.
 */
public class LockActivity extends Activity {

	public static boolean showing = false;

	/**
	 * (Re)builds the wall on the activity and starts loading it.
	 */
	public static void setupLockScreen(Activity activity) {
		UiState.setActivity(activity);
		AppPanel panel = new AppPanel(activity);
		UiState.setPanel(panel);
		activity.setContentView(panel);
		SplashController splash = SplashController.getInstance();
		splash.loadApps(activity);
		splash.startDelay();
		splash.startTimeout(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLockScreen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		showing = false;
	}
}
