/*
 * Switches the owner's description between a five-line cap and the full text on each click. It
 * swaps the toggle icon to match and flips the owner's expanded flag, which is true while the text
 * is capped.
 */
package com.lorlenor.cover.preview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorlenor.cover.main.util.BitmapUtils;

class ToggleTextListener implements View.OnClickListener {
	
	final CoverView owner;
	
	ToggleTextListener(CoverView owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v) {
    	try {
    	if(owner.expanded) {
    		// A large line limit lets the whole description show.
    		owner.descriptionView.setMaxLines(Integer.MAX_VALUE);
	    	Drawable toggleDrawable = BitmapUtils.loadDrawable(owner.context, 13);
			if(toggleDrawable != null) {
				owner.toggleIcon.setImageDrawable(toggleDrawable);
			}
			owner.expanded = false;
	    } else {
	    	owner.descriptionView.setMaxLines(5);
	    	Drawable toggleDrawable = BitmapUtils.loadDrawable(owner.context, 1);
			if(toggleDrawable != null) {
				owner.toggleIcon.setImageDrawable(toggleDrawable);
			}
	    	owner.expanded = true;
	    }
    	} catch (Exception e) { }
    }
}
