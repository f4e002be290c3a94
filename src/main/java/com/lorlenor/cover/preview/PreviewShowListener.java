/*
 * Opens the owner's full-screen preview gallery at the tapped position, so the enlarged view
 * starts on the same image.
 */
package com.lorlenor.cover.preview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PreviewShowListener implements OnItemClickListener {
	final CoverView owner;

	PreviewShowListener(CoverView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.previewGallery.setVisibility(View.VISIBLE);
		owner.previewGallery.setSelection(position);
	}
}
