/*
 * Builds a horizontal row of equally weighted image buttons, one per bitmap, each tagged with its
 * index so ThumbnailClickListener can pass taps to the selection listener. A ThumbnailResizer
 * posted to each button sets its height from its laid-out width; the first height computed is kept
 * in the static sharedThumbnailHeight and reused for every button in every row.
 */
package com.lorlenor.cover.preview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import com.lorlenor.cover.util.UiUtils;
import com.lorlenor.cover.util.BitmapCache;

public class ThumbnailRow extends LinearLayout {

	ImageButton lastButton;
	ThumbnailSelectionListener listener;
	private Context context;
	public static int sharedThumbnailHeight;

	public ThumbnailRow(Context context) {
		super(context);

		listener = null;
		this.context = context;

		setBackgroundColor(0xffececec);

		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	public void setItemBitmap(Bitmap image, int item) {
		if (image != null) {
			// item is a child index, which matches the list index only when the row was filled by
			// one setBitmaps call.
			ImageButton itemUpdate = (ImageButton) getChildAt(item);
			itemUpdate.setBackgroundDrawable(BitmapCache.toDrawable(context,
					image));
		}
	}

	public void setListener(ThumbnailSelectionListener listener) {
		this.listener = listener;
	}

	public void setBitmaps(List newBitmaps) {

		// Buttons are appended, so calling this again adds to the existing ones.
		for (int ix = 0; ix < newBitmaps.size(); ix++) {

			lastButton = new ImageButton(context);

			Bitmap newBitmap = (Bitmap) newBitmaps.get(ix);

			if (newBitmap != null) {
				lastButton.setBackgroundDrawable(BitmapCache.toDrawable(context,
						newBitmap));
			}

			lastButton.setTag(ix);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					((Bitmap) newBitmaps.get(ix)).getHeight());

			params.weight = 1;
			int padding = UiUtils.dpToPx(context, 3);
			params.setMargins(padding, padding, padding, padding);
			addView(lastButton, params);

			lastButton
					.setOnClickListener(new ThumbnailClickListener(this));

			if (newBitmaps.size() > 0) {
				lastButton.post(new ThumbnailResizer(this, newBitmaps,
						params));
			}
		}
	}

}
