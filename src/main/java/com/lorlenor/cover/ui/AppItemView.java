package com.lorlenor.cover.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.cover.model2.ItemModel;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.UiUtils;

/**
 * One grid cell. A frame holds the 60 dp icon, a badge and a progress bar, with the label and a
 * percent text below. Badge, bar and percent start hidden.
 */
public class AppItemView extends LinearLayout {

    ImageView iconView;
    private ImageView badgeView;
    TextView labelView;
    private ProgressBar progressBar;
    private FrameLayout iconFrame;
    private TextView percentView;
    final AppListAdapter owner;

    public AppItemView(AppListAdapter owner, Context context, ItemModel item,
	    int position, ViewGroup parent) {
	super(context);
	this.owner = owner;

	setOrientation(LinearLayout.VERTICAL);

	// The inner column is built on the owner's context, while the other children use the
	// constructor's context.
	LinearLayout column = new LinearLayout(owner.context);
	column.setOrientation(LinearLayout.VERTICAL);

	addView(column, new LayoutParams(LayoutParams.FILL_PARENT,
		LayoutParams.FILL_PARENT));

	iconFrame = new FrameLayout(context);
	FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.FILL_PARENT,
		FrameLayout.LayoutParams.WRAP_CONTENT);
	frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	column.addView(iconFrame, frameParams);

	iconView = new ImageView(context);
	FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
		UiUtils.dpToPx(owner.context, 60),
		UiUtils.dpToPx(owner.context, 60));
	iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	iconFrame.addView(iconView, iconParams);

	badgeView = new ImageView(context);
	badgeView.setVisibility(View.VISIBLE);
	FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
		UiUtils.dpToPx(owner.context, 60),
		UiUtils.dpToPx(owner.context, 60));
	badgeView.setVisibility(View.GONE);

	badgeParams.gravity = Gravity.CENTER_HORIZONTAL;
	iconFrame.addView(badgeView, badgeParams);

	progressBar = new ProgressBar(context, null,
		android.R.attr.progressBarStyleHorizontal);
	// Progress runs from 0 to 100, matching the "0%" that percentView starts with.
	progressBar.setMax(100);
	progressBar.setProgress(0);
	progressBar.setVisibility(GONE);
	FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	barParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	iconFrame.addView(progressBar, barParams);

	labelView = new TextView(context);
	labelView.setTextColor(Color.BLACK);
	labelView.setTextSize(10);
	labelView.setSingleLine(true);
	// Selection is what lets the marquee ellipsize scroll.
	labelView.setSelected(true);
	labelView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

	LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(UiUtils
		.dpToPx(owner.context, 60),
		LayoutParams.WRAP_CONTENT);
	labelParams.gravity = Gravity.CENTER_HORIZONTAL;
	column.addView(labelView, labelParams);

	percentView = new TextView(context);
	percentView.setTextSize(10);
	percentView.setSingleLine(true);
	percentView.setSelected(true);
	percentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	percentView.setGravity(Gravity.CENTER);

	LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(UiUtils
		.dpToPx(owner.context, 60),
		LayoutParams.WRAP_CONTENT);

	percentView.setVisibility(GONE);
	percentView.setText("0%");

	percentParams.gravity = Gravity.CENTER_HORIZONTAL;
	column.addView(percentView, percentParams);

	// Views are registered under the item's subtitle only when the parent's child count equals
	// this position. That holds when the cell is appended in order; other calls skip registration.
	if (parent.getChildCount() == position) {
	    AppConfig.iconMap.put(item.subtitle, percentView);
	    AppConfig.imageMap.put(item.subtitle, progressBar);
	    AppConfig.urlMap.put(item.subtitle, labelView);
	}

    }
}
