package com.lorlenor.cover.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * Plain GridView; AppPanel sets its columns, spacing and padding.
 */
public class AppGrid extends GridView {

    public AppGrid(Context context) {
	super(context);

    }

}
