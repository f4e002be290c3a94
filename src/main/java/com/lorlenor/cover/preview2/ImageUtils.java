package com.lorlenor.cover.preview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

class ImageUtils {

	/**
	 * Decodes the file at the largest power-of-two reduction that still fits the display; null
	 * when it is missing or cannot be decoded.
	 */
	static Bitmap loadScaledBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > dm.widthPixels
				|| options.outHeight / options.inSampleSize > dm.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
