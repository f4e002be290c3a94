/*
 * Feeds an IndicatorGallery one ImageView per bitmap in a list. getView reuses a recycled view or
 * builds one fitted into a square of the gallery's itemSize, then shows the entry at that position
 * through BitmapCache; setItems swaps the list and notifies the gallery.
 */
package com.lorlenor.cover.preview2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.lorlenor.cover.util.BitmapCache;

class BitmapAdapter extends BaseAdapter {

	List items;

	final IndicatorGallery gallery;

	BitmapAdapter(IndicatorGallery indicatorgallery) {

		super();

		gallery = indicatorgallery;
		items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void setItems(List list) {

		items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {

		View item = view;
		if (view == null) {
			ImageView image = new ImageView(gallery.getContext());
			item = image;

			image.setAdjustViewBounds(true);

			image.setScaleType(ImageView.ScaleType.FIT_CENTER);

			image.setLayoutParams(new Gallery.LayoutParams(
					gallery.itemSize, gallery.itemSize));
		}
		Bitmap bitmap = (Bitmap) items.get(position);

		// A null entry leaves a recycled view on its old image and a new view empty.
		if (bitmap != null) {
			((ImageView) item).setImageDrawable(BitmapCache.toDrawable(
					gallery.getContext(), bitmap));
		}

		return item;

	}
}
