package com.lorlenor.cover.preview2;

/*
 * Interface used by other classes to listen for thumbnail selection events
 * from a ThumbnailRow
 */
public interface ThumbnailSelectionListener {

	/**
	 * position is the zero-based index of the tapped thumbnail within its row.
	 */
	public void onItemSelected(int position);
}
