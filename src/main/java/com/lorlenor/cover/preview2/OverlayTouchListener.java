/*
 * Receives overlay touch events together with the overlay's adapter position.
 */
package com.lorlenor.cover.preview2;

import android.view.MotionEvent;

public interface OverlayTouchListener {

	public boolean onTouch(MotionEvent event, int adapterPosition);
}
