package com.lorlenor.cover.preview2;

import android.view.View;

/**
 * Forwards the Integer tag set in ThumbnailRow.setBitmaps. The row's listener must be set before
 * the first click.
 */
class ThumbnailClickListener implements View.OnClickListener {
/*
 * Click listener for the thumbnails of a ThumbnailRow
 */

	public void onClick (View v) {
		//pass the tapped thumbnail index on to the row's listener
		owner.listener.onItemSelected ((Integer)v.getTag());
	}
	
	final ThumbnailRow owner;

	ThumbnailClickListener(ThumbnailRow thumbnailrow) {
		super();
		owner = thumbnailrow;
	}
}
