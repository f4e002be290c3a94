package com.lorlenor.cover.preview2;

import android.os.CountDownTimer;

class DialogCloseTimer extends CountDownTimer {
/*
 * Countdown after which the preview dialog may be dismissed
 */
	public void onTick(long millisUntilFinished) {
	}

	/**
	 * Only unlocks dismissal by the back button; the dialog stays open until the user presses
	 * back.
	 */
	public void onFinish() {
		owner.dismissible = true;
	}

	final CoverDialog owner;

	DialogCloseTimer(CoverDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = dialog;
	}
}
