/*
 * Toggles the preview panel's description between five lines and no line limit on each tap,
 * swapping the arrow image and flipping the panel's expanded flag, which chooses the next state.
 */
package com.lorlenor.cover.preview2;

import android.view.View;

import com.lorlenor.cover.main.util.BitmapUtils;

class ExpandToggleListener implements View.OnClickListener {
	final PreviewPanel panel;

	ExpandToggleListener(PreviewPanel browsePreview) {
		this.panel = browsePreview;
	}

	@Override
	public void onClick(View v) {
		try
		{
			// True is the starting value and means the next tap lifts the limit.
			if(panel.expanded)
			{
				panel.descriptionView.setMaxLines(Integer.MAX_VALUE);
				panel.expandButton.setImageDrawable(BitmapUtils.loadDrawable(panel.context, 13));
				panel.expanded = !panel.expanded;
			}
			else
			{
				panel.descriptionView.setMaxLines(5);
				panel.expandButton.setImageDrawable(BitmapUtils.loadDrawable(panel.context, 1));
				panel.expanded= !panel.expanded;
			}
		}catch(Exception e)
		{
			
		}
	}

}
