package com.lorlenor.cover.preview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.List;

/*
 * Gallery for displaying bitmaps with page indicators drawn at the bottom
 */
public class IndicatorGallery extends Gallery {

	private Bitmap topBitmap;

	private Bitmap selectedBitmap;

	/**
	 * Used for both the width and height of every item view. It stays WRAP_CONTENT unless a size
	 * is passed to the constructor.
	 */
	int itemSize = LayoutParams.WRAP_CONTENT;

	public IndicatorGallery(Context context) {

		super(context, null);
		// use adapter to load bitmaps
		setAdapter(new BitmapAdapter(this));
	}

	/**
	 * imageSize is in pixels and becomes the width and height of each item.
	 */
	public IndicatorGallery(Context context, int imageSize) {

		super(context, null);
		itemSize = imageSize;
		// use adapter to load bitmaps
		setAdapter(new BitmapAdapter(this));
	}

	/*
	 * Get height of the bitmap for handling measurements
	 */
	private int getBitmapHeight() {
		// Valid only after setIndicatorBitmaps; drawIndicators checks for null before calling
		// this.
		return topBitmap.getHeight();
	}

	/*
	 * Draws the page indicator bitmaps on the bottom of the screen using
	 * canvas. Calculates padding to center the indicators and draw the
	 * "currently selected" indicator differently than the other
	 * (non-selected) indicators
	 */
	private void drawIndicators(Canvas canvas) {
		//get the count of thumbnails
		int count = getAdapter().getCount();
		// Nothing is drawn until both indicator bitmaps are set and the adapter has at least one
		// item.
		if ((count > 0) && (topBitmap != null) && (selectedBitmap != null)) {
			// get width and height of the bitmap used for indicators
			int width = topBitmap.getWidth();
			int height = getBitmapHeight();
			// get selected item position for drawing selected indicator
			int selected = getSelectedItemPosition();
			int padding = 10;
			//calculate padding values to center the indicators
			int x = ((getWidth() - width * count) - padding * (count - 1)) / 2;
			// The row sits 10 px above the bottom edge.
			int y = getHeight() - height - 10;
			//loop to draw the indicator thumbnails
			for (int ix = 0; ix < count; ix++) {
				if (ix != selected) {
					canvas.drawBitmap(topBitmap, x, y, null);
				} else {
					canvas.drawBitmap(selectedBitmap, x, y, null);
				}
				// draw next indicator thumbnail
				x += width + padding;
			}

		}
	}

	/*
	 * Check for direction of swipe right e1 is first MotionEvent recorded
	 * (swipe beginning) e2 is last MotionEvent recorded (swipe end) if x
	 * coordinate is higher, then swipe was right
	 */
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		// Only horizontal movement counts; equal x values count as a left swipe.
		return e2.getX() > e1.getX();
	}

	/*
	 * Replace bitmap thumbnail in the gallery used to show page indicators
	 * pass new Bitmap and index to replace using adapters replace bitmap
	 * method
	 */
	public void replaceBitmap(Bitmap newBitmap, int index) {
		//get bitmap adapter
		BitmapAdapter adapter = (BitmapAdapter) getAdapter();
		//replace bitmap in adapter
		adapter.getItems().set(index, newBitmap);
		//indicate data change
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both arguments must be non-null. setDensity changes the passed bitmaps themselves, so any
	 * other user of them sees the new density.
	 */
	public void setIndicatorBitmaps(Bitmap defaultBitmap,
			Bitmap selectedBitmap) {
		//define indicator bitmaps for default and selected thumbs
		topBitmap = defaultBitmap;
		this.selectedBitmap = selectedBitmap;
		//mark both indicator bitmaps as high density (240 dpi)
		topBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
		this.selectedBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
	}

	/**
	 * The adapter keeps this list itself, so later edits to it, including replaceBitmap, show up
	 * in the gallery.
	 */
	public void setBitmaps(List bitmaps) {
		// look up adapter and set bitmaps with new collection
		((BitmapAdapter) getAdapter()).setItems(bitmaps);
	}

	/*
	 * override draw method to add in our bitmap canvas drawing method
	 */
	public void draw(Canvas canvas) {
		// Indicators are drawn after the gallery so they paint over its items.
		super.draw(canvas);
		drawIndicators(canvas);
	}

	/*
	 * Override the onFling method to handle swipe right and swipe left events
	 * pass gesture event on to the appropriate handlers for moving to the next
	 * or previous item in the gallery
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Always returns true without calling super, so a fling moves one item regardless of its
		// velocity.
		onKeyDown((isSwipeRight(e1, e2)) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
