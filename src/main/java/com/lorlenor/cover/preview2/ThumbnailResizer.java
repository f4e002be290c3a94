package com.lorlenor.cover.preview2;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

class ThumbnailResizer
	implements Runnable {
/*
 * Runnable posted to the last thumbnail button, so that its width is
 * known when the thumbnail height is calculated
 */

	public void run() {
		// set view size dynamically
		int width = owner.lastButton.getWidth();
		int pictureWidth = ((Bitmap) bitmaps.get(0)).getWidth();
		// Keeps the first bitmap's aspect ratio at the button's laid-out width, using integer
		// division. For example, width 120 and a 200x300 bitmap give 180.
		int height = (width * ((Bitmap) bitmaps.get(0)).getHeight())
				/ pictureWidth;

		// Only the first non-zero result is stored, so every thumbnail ends up with one shared
		// height.
		if (ThumbnailRow.sharedThumbnailHeight == 0) {
			ThumbnailRow.sharedThumbnailHeight = height;
		}

		// While the height is still zero (button not yet measured), the params keep the bitmap
		// height.
		if (ThumbnailRow.sharedThumbnailHeight != 0) {
			params.height = ThumbnailRow.sharedThumbnailHeight;
			owner.lastButton.setLayoutParams(params);
		}
	}

	final ThumbnailRow owner;

	private final List bitmaps;

	final LinearLayout.LayoutParams params;

	ThumbnailResizer(ThumbnailRow thumbnailrow, List list,
			LinearLayout.LayoutParams layoutParams) {
		super();
		owner = thumbnailrow;
		bitmaps = list;
		params = layoutParams;
	}
}
