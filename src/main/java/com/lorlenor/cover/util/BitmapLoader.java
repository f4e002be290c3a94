package com.lorlenor.cover.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapLoader {
	
    /**
     * Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {					
			File file = new File(path);
			if (file.exists()) {						
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {}
		return bitmap;
	}	
	
	 /**
	  * Decodes at full size, then saves a copy under the image directory with the suffix appended.
	  * Save failures are ignored, and the bitmap is returned either way.
	  */
	 public static Bitmap downloadBitmap(String path, String filePath) {
		InputStream is = null;
		try {			
			URL url = new URL(path);			
			is = (InputStream) url.getContent();								
		} catch (Exception e) {
			e.printStackTrace();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();        
        opts.inJustDecodeBounds = false;        
        opts.inSampleSize = 1;     
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
        if (bmp != null) {
    		try {				
    			saveBitmap(filePath + Constants.imageSuffix, bmp);			
    		} catch (IOException e) { 
    		}
        }
		return bmp;	
	}
	
	/**
	 * filePath is appended straight to imageDir, so any separator between them must come from one
	 * of the two strings.
	 */
	public static void saveBitmap(String filePath, Bitmap bmp) throws IOException {
	    File f = new File(Environment.getExternalStorageDirectory(), Constants.imageDir);
	    File file;
	    if (f != null && !f.exists()) {
	        f.mkdirs();
	    }   
	    file = new File(Environment.getExternalStorageDirectory(), Constants.imageDir + filePath);       
	    if(!file.exists()) {
	        file.createNewFile();
	    }
	    FileOutputStream os = null;
		try {
			os = new FileOutputStream (file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}  
		// PNG ignores the quality argument, so 0 still gives a lossless file.
		bmp.compress(Bitmap.CompressFormat.PNG, 0, os);
	    try {
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
			os.close();
		} catch (IOException e) {		
			e.printStackTrace();
		}
	}
}
