package com.lorlenor.cover.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

public class UiUtils {

	public static int dpToPx(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 45 dp at density 1.5 is
		// 67.5, which becomes 68 instead of 67.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Scales by the screen's densityDpi bucket. Up to 200 scales to about two thirds, 200 to 280
	 * keeps the size, 280 to 360 scales by 1.333, and above 360 doubles. A density of 0 or less
	 * leaves the matrix as identity.
	 */
	public static Bitmap scaleForDensity(Bitmap bm, Context context, int width, int height) {
		if (bm == null) return null;
		
		int w = bm.getWidth();
		int h = bm.getHeight();
		
		Matrix matrix = new Matrix();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		
		if (200 < density && density <= 280)
			matrix.postScale(1f, 1f);
		else if (0 < density && density <= 200)
			matrix.postScale(0.666f, 0.666f);
		else if (280 < density && density <= 360)
			matrix.postScale(1.333f, 1.333f);
		else if (360 < density)
			matrix.postScale(2f, 2f);

		// Makes a filtered copy of the whole bitmap through the matrix. A null bitmap returns null
		// before any work.
		return Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
	}
	
	/**
	 * Broadcasts a shortcut request labelled appName with iconBitmap. Its target launches newClass
	 * with ACTION_MAIN.
	 */
	public static void installShortcut(Context context, String appName, Bitmap iconBitmap, Class newClass) {
		// Create the container intent
		Intent intent = new Intent(Constants.SHORTCUT_ACTION);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		intent.putExtra(Constants.SHORTCUT_DUPLICATE_EXTRA, false);
		
		Intent newIntent = new Intent(Intent.ACTION_MAIN);
		newIntent.setClass(context, newClass);
		
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);

		context.sendBroadcast(intent);
	}
}
