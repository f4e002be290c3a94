package com.lorlenor.cover.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * The preview screen's art by number, from the drawables art1 to art16: 1 and 13 the expand and
 * collapse arrow, 2 and 3 the middle button (nine-patch, normal and pressed), 4 its icon, 6 and 7
 * the header button, 8 and 9 the right button, 10 the thumbnail placeholder, 11 and 12 the page
 * indicator (normal and selected), 14 and 15 the left button, 16 the overlay's close button.
 * A number without art gives null.
 */
public class BitmapUtils {

	private static int artId(Context context, int number) {
		return context.getResources().getIdentifier("art" + number, "drawable", context.getPackageName());
	}

	public static Bitmap loadBitmap(Context context, int number) {
		return BitmapFactory.decodeResource(context.getResources(), artId(context, number));
	}

	public static Drawable loadDrawable(Context context, int number) {
		int id = artId(context, number);
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}

	public static NinePatchDrawable loadNinePatch(Context context, int number) {
		return (NinePatchDrawable) loadDrawable(context, number);
	}
}
