/*
 * Hides the owner's full-screen preview gallery when one of its images is tapped and moves the
 * owner's other gallery to the same position, so the two stay in step.
 */
package com.lorlenor.cover.preview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PreviewHideListener implements OnItemClickListener {
	
	final CoverView owner;
	
	PreviewHideListener(CoverView owner) {
		this.owner = owner;
	}
	
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
	  if(owner.previewGallery.getVisibility() == View.VISIBLE) {
		  owner.previewGallery.setVisibility(View.GONE);
		  owner.gallery.setSelection(position);
      }
	  
  }
}
