package com.lorlenor.cover.preview2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorlenor.cover.config.model.CoverRecord;

public class CoverDialog extends Dialog {

	private DialogDismissListener dismissListener;

	/**
	 * Set to true only by DialogCloseTimer.
	 */
	boolean dismissible;

	private CoverRecord config;

	public CoverDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, CoverRecord config) {
		super(context, cancelable, cancelListener);
		dismissible = false;
		this.config = config;
		// The countdown starts at construction, not when the dialog is shown. config must be
		// non-null; for example, maxShow 10 allows back after 10 s.
		new DialogCloseTimer(this, config.maxShow * 1000, 1000).start();
	}

	public void setDismissListener(DialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Back presses are swallowed until the timer finishes. After that, a dismiss listener must be
	 * set.
	 */
	public void onBackPressed() {
		if (dismissible) {
			super.onBackPressed();
			dismissListener.onDismiss();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
