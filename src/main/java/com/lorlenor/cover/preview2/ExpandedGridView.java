/*
 * Grid that reports its full content height: onMeasure replaces the height spec with a very large
 * AT_MOST bound, so every row is measured.
 */
package com.lorlenor.cover.preview2;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

public class ExpandedGridView extends GridView {

	public ExpandedGridView(Context context) {
		super(context);
	}

	public void onMeasure(int widthSpec, int heightSpec) {
		int newHeightSpec = View.MeasureSpec.makeMeasureSpec(0x1fffffff,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, newHeightSpec);

	}

}
