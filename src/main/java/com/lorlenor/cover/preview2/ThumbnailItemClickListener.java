/*
 * Opens the panel's full-screen gallery when a thumbnail is tapped and selects the same position
 * in it, so the overlay starts at the tapped image.
 */
package com.lorlenor.cover.preview2;

import android.view.View;
import android.widget.AdapterView;

class ThumbnailItemClickListener implements AdapterView.OnItemClickListener{

	final PreviewPanel panel;

	ThumbnailItemClickListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		panel.previewGallery.setVisibility(View.VISIBLE);
		panel.previewGallery.setSelection(position);		
	}

}
