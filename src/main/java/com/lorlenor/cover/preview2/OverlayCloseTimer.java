/*
 * Countdown that makes an OverlayView's close button visible when it ends; ticks are ignored, so
 * only the total duration matters.
 */
package com.lorlenor.cover.preview2;

import android.os.CountDownTimer;
import android.view.View;

class OverlayCloseTimer extends CountDownTimer {

	final OverlayView owner;

	OverlayCloseTimer(OverlayView overlayview, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		owner = overlayview;
	}

	public void onTick(long millisUntilFinished) {

	}

	/*
	 * On completion, display close button
	 */
	public void onFinish() {

		owner.closeButton.setVisibility(View.VISIBLE);
	}
}
