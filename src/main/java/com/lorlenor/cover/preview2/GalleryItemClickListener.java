/*
 * Closes the panel's full-screen gallery when one of its items is tapped, and moves the thumbnail
 * gallery to the same item.
 */
package com.lorlenor.cover.preview2;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final PreviewPanel panel;

	GalleryItemClickListener(PreviewPanel browsePreview) {
		this.panel = browsePreview;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Acts only while the overlay is showing.
		if (panel.previewGallery.getVisibility() == View.VISIBLE) {
			panel.previewGallery.setVisibility(View.GONE);
			panel.thumbGallery.setSelection(position);
		}			
	}

}
