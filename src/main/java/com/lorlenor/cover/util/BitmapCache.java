package com.lorlenor.cover.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Drawables are held through soft references, so the runtime may clear them under memory pressure;
 * they are then reloaded from disk.
 */
public class BitmapCache {

	private static Map bitmapCache = new HashMap();
	private static Map drawableCache = new HashMap();
	
	private static int density;
	
	public static Bitmap loadBitmap(Context context, String path) {
		Bitmap bitmap = null;
		// Returns null when storage is not mounted, the file is missing, decoding fails or memory
		// runs out.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			FileInputStream in = null;
			try {					
				File file = new File(path);
				if (file.exists()) {												
					in = new FileInputStream(path);	
					bitmap = BitmapFactory.decodeStream(in);									
				}
			} catch (OutOfMemoryError e) {				
				System.gc();
			} catch (IOException e) {				
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}			
		}
		return bitmap;
	}	
 
	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		// Display density is read once and reused for all later calls.
		if (density == 0) {
			DisplayMetrics metrics = new DisplayMetrics();		
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).
				getDefaultDisplay().getMetrics(metrics);					
			density = metrics.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Scales density by density/240: 480 dpi gives 960, 240 stays 240, and 160 drops to 106.
        int targetDensity = (int)(density * (density/240.0f) );
        drawable.setTargetDensity(targetDensity);
        return drawable;
	}
	
	public static Drawable loadDrawable(Context context, String path) {
		Drawable drawable = null;
		if (drawableCache.containsKey(path)) {
			drawable = (Drawable) ((SoftReference) drawableCache.get(path)).get();
			if (drawable != null) {
				return drawable;
			}
		}
		Bitmap bitmap = loadBitmap(context, path);
		// Failed loads are not cached, so the next call reads the file again.
		if (bitmap == null) {			
			return null;
		}
		
		drawable = toDrawable(context, bitmap);
		drawableCache.put(path, new SoftReference(drawable));
		return drawable;
	}
}
