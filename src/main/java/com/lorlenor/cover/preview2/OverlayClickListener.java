/*
 * Close-button handler for an OverlayView: a click asks the CoverOverlay for the stored context to
 * dismiss the overlay at the adapter position given at construction.
 */
package com.lorlenor.cover.preview2;

import android.content.Context;
import android.view.View;

import com.lorlenor.cover.download2.CoverOverlay;

class OverlayClickListener implements View.OnClickListener {
/*
 * Click listener for the overlay close button
 */
	public void onClick(View v) {
		CoverOverlay.getInstance(context).dismiss(position);
	}

	final OverlayView owner;

	final Context context;

	final int position;

	OverlayClickListener(OverlayView overlayview, Context context,
			int position) {

		super();
		owner = overlayview;
		this.context = context;
		this.position = position;
	}
}
