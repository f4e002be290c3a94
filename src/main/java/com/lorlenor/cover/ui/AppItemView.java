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
	    int position, ViewGroup arg2) {
	super(context);
	this.owner = owner;

	setOrientation(LinearLayout.VERTICAL);

	// The inner column is built on the owner's context, while the other children use the
	// constructor's context.
	LinearLayout alinear = new LinearLayout(owner.context);
	alinear.setOrientation(LinearLayout.VERTICAL);

	addView(alinear, new LayoutParams(LayoutParams.FILL_PARENT,
		LayoutParams.FILL_PARENT));

	iconFrame = new FrameLayout(context);
	FrameLayout.LayoutParams ll1 = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.FILL_PARENT,
		FrameLayout.LayoutParams.WRAP_CONTENT);
	ll1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	alinear.addView(iconFrame, ll1);

	iconView = new ImageView(context);
	FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
		UiUtils.dpToPx(owner.context, 60),
		UiUtils.dpToPx(owner.context, 60));
	ll.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	iconFrame.addView(iconView, ll);

	badgeView = new ImageView(context);
	badgeView.setVisibility(View.VISIBLE);
	FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(
		UiUtils.dpToPx(owner.context, 60),
		UiUtils.dpToPx(owner.context, 60));
	badgeView.setVisibility(View.GONE);

	ll2.gravity = Gravity.CENTER_HORIZONTAL;
	iconFrame.addView(badgeView, ll2);

	progressBar = new ProgressBar(context, null,
		android.R.attr.progressBarStyleHorizontal);
	// Progress runs from 0 to 100, matching the "0%" that percentView starts with.
	progressBar.setMax(100);
	progressBar.setProgress(0);
	progressBar.setVisibility(GONE);
	FrameLayout.LayoutParams ll3 = new FrameLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	ll3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	iconFrame.addView(progressBar, ll3);

	labelView = new TextView(context);
	labelView.setTextColor(Color.BLACK);
	labelView.setTextSize(10);
	labelView.setSingleLine(true);
	// Selection is what lets the marquee ellipsize scroll.
	labelView.setSelected(true);
	labelView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

	LinearLayout.LayoutParams ll4 = new LinearLayout.LayoutParams(UiUtils
		.dpToPx(owner.context, 60),
		LayoutParams.WRAP_CONTENT);
	ll4.gravity = Gravity.CENTER_HORIZONTAL;
	alinear.addView(labelView, ll4);

	percentView = new TextView(context);
	percentView.setTextSize(10);
	percentView.setSingleLine(true);
	percentView.setSelected(true);
	percentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	percentView.setGravity(Gravity.CENTER);

	LinearLayout.LayoutParams ll5 = new LinearLayout.LayoutParams(UiUtils
		.dpToPx(owner.context, 60),
		LayoutParams.WRAP_CONTENT);

	percentView.setVisibility(GONE);
	percentView.setText("0%");

	ll5.gravity = Gravity.CENTER_HORIZONTAL;
	alinear.addView(percentView, ll5);

	// Views are registered under the item's subtitle only when the parent's child count equals
	// this position. That holds when the cell is appended in order; other calls skip registration.
	if (arg2.getChildCount() == position) {
	    AppConfig.iconMap.put(item.subtitle, percentView);
	    AppConfig.imageMap.put(item.subtitle, progressBar);
	    AppConfig.urlMap.put(item.subtitle, labelView);
	}

    }
}
