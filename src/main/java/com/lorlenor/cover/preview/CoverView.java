/*
 * Builds a detail screen entirely in code: a header with icon and title, a scrolling body with
 * four label lines, a description that collapses to five lines, a two-thumbnail strip, a
 * two-column grid that shares its slot with a loading spinner, and a bottom bar of three tagged
 * action views. A full-screen preview gallery is stacked over that layout and stays hidden until a
 * thumbnail tap or a tap routed through a PreviewShowListener shows it. Callers fill in content
 * through the setters after construction. Clicks on the tagged views and on grid items go only to
 * the listeners set through setClickListener and setItemClickListener.
 */
package com.lorlenor.cover.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorlenor.cover.download2.ItemAdapter;
import com.lorlenor.cover.main.util.BitmapUtils;
import com.lorlenor.cover.main.util.Constants;
import com.lorlenor.cover.preview2.IndicatorGallery;
import com.lorlenor.cover.preview2.ExpandedGridView;
import com.lorlenor.cover.preview2.ThumbnailRow;
import com.lorlenor.cover.preview2.ThumbnailSelectionListener;
import com.lorlenor.cover.util.BitmapCache;
import com.lorlenor.cover.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click and thumbnail-selection listener, so the child views it
 * creates report straight back to it.
 */
class CoverView extends RelativeLayout implements View.OnClickListener, 
															OnItemClickListener,
															ThumbnailSelectionListener{

	 /**
	  * Package-private, like descriptionView, expanded, gallery, toggleIcon and previewGallery, so
	  * the listener classes in this package can read and change them directly.
	  */
	 Context context;
	 TextView descriptionView;
	 /**
	  * Despite its name, this is true while the description is capped at five lines;
	  * ToggleTextListener flips it on every click.
	  */
	 boolean expanded = true;
	 private ItemAdapter adapter;
	 private TextView titleView;
	 private TextView authorLabel;
	 private ImageView iconView;
	 private TextView sizeLabel;
	 private TextView nameLabel;
	 private TextView dateLabel;
	 /**
	  * Field initializers run after the superclass constructor but before the rest of the
	  * constructor body. This one object is shared by the toggle icon and the description text, so
	  * a tap on either toggles.
	  */
	 private View.OnClickListener toggleListener = new ToggleTextListener(this);
	 IndicatorGallery gallery;
	 ImageView toggleIcon;
	 private ExpandedGridView gridView;
	 /**
	  * Receives every click from the tagged views through onClick; while it is null those clicks
	  * are dropped.
	  */
	 private View.OnClickListener clickListener;
	 private FrameLayout loadingLayout;
	 private ThumbnailRow thumbnailStrip;
	 private OnItemClickListener itemClickListener = null;
	 IndicatorGallery previewGallery;
	 private TextView buttonText;
	 private ImageView buttonIcon;
	 private LinearLayout rootLayout;
	 

	public CoverView(Context context) {
		super(context);
	
		this.context = context;
		
		// Vertical column holding the header, the scroll body and the action bar; it fills this
		// RelativeLayout and lies beneath the preview gallery that is added last.
		LinearLayout fullLayout = new LinearLayout(context);
		fullLayout.setId(0);
		fullLayout.setOrientation(LinearLayout.VERTICAL);
		
		fullLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams rootFillParent = new RelativeLayout.LayoutParams(
		      ViewGroup.LayoutParams.FILL_PARENT,
		      ViewGroup.LayoutParams.FILL_PARENT);
		
		rootLayout = fullLayout;
		addView(rootLayout, rootFillParent);
		
		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// All three gradient stops are the same colour, so the header gets a flat fill.
		logoLayout.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xFF31C7CE,0xFF31C7CE,0xFF31C7CE}));
		
		fullLayout.addView(logoLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A full-width LinearLayout one pixel high serves as a divider line; the same pattern
		// repeats for the separators further down.
		LinearLayout separator = new LinearLayout(context);
		LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		sepLp.gravity = Gravity.CENTER_VERTICAL;
		separator.setBackgroundColor(0xFFB9BCBD);
		fullLayout.addView(separator, sepLp);
		
		iconView = new ImageView(context);
		iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		
		LinearLayout.LayoutParams iconParams =
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		iconParams.setMargins(UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 3), UiUtils.dpToPx(context, 5));
		logoLayout.addView(iconView, iconParams);
		
		titleView = new TextView(context); 
		titleView.setText("");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(15, 5, 5, 5);
		logoLayout.addView(titleView);
		
		
		ScrollView scrollView = new ScrollView(context);
		
		// Weight 1 with WRAP_CONTENT height makes the scroll view take whatever height the header
		// and bottom bar leave, which keeps the action bar at the bottom.
		LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		fullLayout.addView(scrollView, frameLp);
		
		LinearLayout detailsLayout = new LinearLayout(context);
		detailsLayout.setOrientation(LinearLayout.VERTICAL);
		detailsLayout.setPadding(UiUtils.dpToPx(context, 8), UiUtils.dpToPx(context, 10), UiUtils.dpToPx(context, 8), UiUtils.dpToPx(context, 6));
		scrollView.addView(detailsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout headerRow = new LinearLayout(context);
		detailsLayout.addView(headerRow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		LinearLayout table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		headerRow.addView(table, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The name and date labels go into one row and the author and size labels into the next;
		// each label is single-line and ends with an ellipsis when it is too long.
		TableLayout tableHeaderGrid = new TableLayout(context);
		TableRow tableRowName = new TableRow(context);
		TableRow tableRowDate = new TableRow(context);
		TableRow tableRowSize = new TableRow(context);
		tableHeaderGrid.addView(tableRowName);
		tableHeaderGrid.addView(tableRowDate);
		tableHeaderGrid.addView(tableRowSize);
		table.addView(tableHeaderGrid);
		
		
		nameLabel = new TextView(context);
		// The initial text is the label plus a full-width colon; setName later rewrites the whole
		// text as label, colon, space and value.
		nameLabel.setText(Constants.firstLabel + "\uff1a");
		nameLabel.setTextSize(15);
		nameLabel.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		nameLabel.setTextColor(0xFF747778);
		nameLabel.setSingleLine();
		nameLabel.setEllipsize(TextUtils.TruncateAt.END);
		
		tableRowDate.addView(nameLabel);
		
		
		dateLabel = new TextView(context);
		dateLabel.setText(Constants.secondLabel + "\uff1a");
		dateLabel.setTextSize(15);
		dateLabel.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		dateLabel.setTextColor(0xFF747778);
		dateLabel.setSingleLine();
		dateLabel.setEllipsize(TextUtils.TruncateAt.END);
		
		
		tableRowDate.addView(dateLabel);
		
		
		authorLabel = new TextView(context);
		authorLabel.setText(Constants.thirdLabel + "\uff1a");
		authorLabel.setTextSize(15);
		authorLabel.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		authorLabel.setTextColor(0xFF747778);
		authorLabel.setSingleLine();
		authorLabel.setEllipsize(TextUtils.TruncateAt.END);
		
		tableRowSize.addView(authorLabel);
		
		
		sizeLabel = new TextView(context);
		sizeLabel.setText(Constants.sizeLabel + "\uff1a");
		sizeLabel.setTextSize(15);
		sizeLabel.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		sizeLabel.setTextColor(0xFF747778);
		sizeLabel.setSingleLine();
		sizeLabel.setEllipsize(TextUtils.TruncateAt.END);
		
		tableRowSize.addView(sizeLabel);
		
		
		LinearLayout description = new LinearLayout(context);
		description.setOrientation(LinearLayout.VERTICAL);
		detailsLayout.addView(description, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout descriptionRow = new LinearLayout(context);
		LinearLayout.LayoutParams descriptionRowLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionRowLP.topMargin = descriptionRowLP.bottomMargin = 
			UiUtils.dpToPx(context, 2);
		description.addView(descriptionRow, descriptionRowLP);

		TextView descriptionLabel = new TextView(context);
		descriptionLabel.setText(Constants.descriptionLabel +" ");
		descriptionLabel.setTextColor(0xFF747778);
		descriptionLabel.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		descriptionRow.addView(descriptionLabel);
		
		
		LinearLayout separator2 = new LinearLayout(context);
		LinearLayout.LayoutParams sepLp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		sepLp2.gravity = Gravity.CENTER_VERTICAL;
		sepLp2.leftMargin = sepLp2.rightMargin = UiUtils.dpToPx(context, 8);
		
		separator2.setBackgroundColor(0xFFB9BCBD);
		descriptionRow.addView(separator2, sepLp2);
		
		descriptionView = new TextView(context);
		// Five lines is the collapsed height; ToggleTextListener switches between this cap and an
		// unlimited one.
		descriptionView.setMaxLines(5);
		descriptionView.setText("");
		descriptionView.setTextSize(16);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setPadding(UiUtils.dpToPx(context, 10), 0, UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5));
		descriptionView.setLineSpacing(UiUtils.dpToPx(context, 5), 1);
		
		description.addView(descriptionView);
		
		toggleIcon = new ImageView(context);

		// The icon is set only if the loader returns a drawable; otherwise the ImageView stays
		// empty but still responds to clicks.
		Drawable toggleDrawable = BitmapUtils.loadDrawable(context, 1);
		if(toggleDrawable != null) {
			toggleIcon.setImageDrawable(toggleDrawable);
		}
		LinearLayout.LayoutParams toggleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		toggleLp.rightMargin = UiUtils.dpToPx(context, 10);
		toggleLp.gravity = Gravity.RIGHT;
		description.addView(toggleIcon, toggleLp);
		toggleIcon.setOnClickListener(toggleListener);
		descriptionView.setOnClickListener(toggleListener);
		
		LinearLayout screenshotRow = new LinearLayout(context);
		detailsLayout.addView(screenshotRow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		// Receives a PreviewShowListener at the end of the constructor, so tapping one of its
		// items opens the preview gallery at that position.
		gallery = new IndicatorGallery(context);
		gallery.setBackgroundColor(Color.rgb(236, 236, 236));
		gallery.setUnselectedAlpha(1.1f);
		gallery.setPadding(0, 20, 0, 40);
		gallery.setSpacing(10);
		gallery.setFadingEdgeLength(0);
		Bitmap indicator = BitmapUtils.loadBitmap(context, 11);
		Bitmap selectedIndicator = BitmapUtils.loadBitmap(context, 12);
		// Both indicator bitmaps are marked as high-density so Android scales them relative to
		// that density when drawing; they are applied only if both loaded.
		if(indicator != null && selectedIndicator != null) {
			indicator.setDensity(DisplayMetrics.DENSITY_HIGH);
			selectedIndicator.setDensity(DisplayMetrics.DENSITY_HIGH);
			gallery.setIndicatorBitmaps(indicator, selectedIndicator);
		}
		
		
		
		// Holds only the first two thumbnails: setThumbnails trims the list for it, and
		// addThumbnail updates only indexes 0 and 1 here.
		thumbnailStrip = new ThumbnailRow(context);
		LinearLayout.LayoutParams calcTextPaddingLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		calcTextPaddingLayout.topMargin = UiUtils.dpToPx(context, 4);
		screenshotRow.addView(thumbnailStrip, calcTextPaddingLayout);
		// The strip calls onItemSelected on this view when a thumbnail is tapped.
		thumbnailStrip.setListener(this);
		
		
		LinearLayout separator3 = new LinearLayout(context);
		LinearLayout.LayoutParams sepLp3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		sepLp3.gravity = Gravity.CENTER_VERTICAL;
		sepLp3.topMargin = UiUtils.dpToPx(context, 10);
		separator3.setBackgroundColor(0xFFB9BCBD);
		detailsLayout.addView(separator3, sepLp3);
		
		LinearLayout updateRow = new LinearLayout(context);
		updateRow.setOrientation(LinearLayout.VERTICAL);
		detailsLayout.addView(updateRow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		FrameLayout updateRowText = new FrameLayout(context);
		LinearLayout.LayoutParams updateRowTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		updateRowTextParams.topMargin = updateRowTextParams.bottomMargin = UiUtils.dpToPx(context, 2);
		updateRow.addView(updateRowText, updateRowTextParams);
		TextView update = new TextView(context);
		update.setText(Constants.moreLabel);
		update.setTextColor(0xFF000000);
		update.setTextSize(16);
		FrameLayout.LayoutParams updateParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		updateParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; 
		updateRowText.addView(update, updateParams);
		
		ImageView toggleRowIcon = new ImageView(context);
		// Pressed is added before enabled because StateListDrawable uses the first matching entry;
		// in the reverse order, a pressed view that is also enabled would never show the pressed
		// image.
		StateListDrawable toggleRowIconDrawable = new StateListDrawable();
		Drawable selectedToggle = BitmapUtils.loadDrawable(context, 7);
		if(selectedToggle != null) {
			toggleRowIconDrawable.addState(new int[] {android.R.attr.state_pressed}, selectedToggle);
		}
		Drawable toggleRow = BitmapUtils.loadDrawable(context, 6);
		if(toggleRow != null) {
			toggleRowIconDrawable.addState(new int[] {android.R.attr.state_enabled}, toggleRow);
		}
		toggleRowIcon.setBackgroundDrawable(toggleRowIconDrawable);
		FrameLayout.LayoutParams toggleRowIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		toggleRowIconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		toggleRowIconParams.rightMargin = UiUtils.dpToPx(context, 8);
		// onClick forwards the clicked view unchanged, so the external listener can read this tag
		// to tell this icon apart from the action-bar views.
		toggleRowIcon.setTag(Integer.valueOf(23));
		toggleRowIcon.setOnClickListener(this);
		
		updateRowText.addView(toggleRowIcon, toggleRowIconParams);
		
		LinearLayout separator4 = new LinearLayout(context);
		LinearLayout.LayoutParams sepLp4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		sepLp4.gravity = Gravity.CENTER_VERTICAL;
		separator4.setBackgroundColor(0xFFB9BCBD);
		updateRow.addView(separator4, sepLp4);
		
		// The grid and the loading frame share this FrameLayout; showGrid, setItems and
		// showLoading decide which of the two is visible.
		FrameLayout updateItems = new FrameLayout(context);
		updateRow.addView(updateItems, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		gridView = new ExpandedGridView(context);
		FrameLayout.LayoutParams gridLp = new FrameLayout.LayoutParams(
	               ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1);
		gridLp.gravity = Gravity.CENTER_VERTICAL;
		gridView.setNumColumns(2);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0xFFFFFFFF);
		gridView.setOnItemClickListener(this);
		// Stays hidden until setItems or showGrid runs.
		gridView.setVisibility(View.GONE);
		updateItems.addView(gridView, gridLp);
		
		loadingLayout = new FrameLayout(context);
		updateItems.addView(loadingLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ProgressBar progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressLp.gravity = Gravity.CENTER; 
		loadingLayout.addView(progressBar, progressLp);
		// Visible from the start, so the spinner shows until items arrive.
		loadingLayout.setVisibility(View.VISIBLE);
		
		LinearLayout separator5 = new LinearLayout(context);
		LinearLayout.LayoutParams sepLp5 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		sepLp5.gravity = Gravity.CENTER_VERTICAL;
		separator5.setBackgroundColor(0xFFB9BCBD);
		// Added to rootLayout rather than to the scroll content, so this divider and the action
		// bar below it stay outside the scrolling area.
		rootLayout.addView(separator5, sepLp5);
		
		FrameLayout actionsLayout = new FrameLayout(context);
		LinearLayout.LayoutParams actionsLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		actionsLp.gravity = Gravity.BOTTOM;
		rootLayout.addView(actionsLayout, actionsLp);
		
		LinearLayout actionsLeft = new LinearLayout(context);
		actionsLeft.setOrientation(LinearLayout.VERTICAL);
		LinearLayout actionsLeftBar = new LinearLayout(context);
		actionsLeft.addView(actionsLeftBar);
		FrameLayout.LayoutParams actionsLeftParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		actionsLeftParams.gravity = Gravity.CENTER;
		actionsLayout.addView(actionsLeft, actionsLeftParams);
		actionsLayout.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {0xFFC0C0C0,0xFFC0C0C0,0xFFC0C0C0}));
		
		
		LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLp.gravity = Gravity.CENTER;
		buttonLp.setMargins(UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 0), UiUtils.dpToPx(context, 5));

		Button wpButton = new Button(context);
 		StateListDrawable backgroundDrawable = new StateListDrawable();

 		Drawable onDrawable = BitmapUtils.loadDrawable(context, 15);
 		if(onDrawable != null) {
 			backgroundDrawable.addState(new int[] {android.R.attr.state_pressed}, 
 					onDrawable);
 		}
 		Drawable offDrawable = BitmapUtils.loadDrawable(context, 14);
 		if(offDrawable != null) {
 			backgroundDrawable.addState(new int[] {android.R.attr.state_enabled}, 
 				offDrawable);
 		}
 		wpButton.setBackgroundDrawable(backgroundDrawable);
 		actionsLeftBar.addView(wpButton, buttonLp);
 		
 		// Tags 21, 1 and 22 identify the three action-bar views to the listener set through
 		// setClickListener.
 		wpButton.setTag(Integer.valueOf(21));
 		wpButton.setOnClickListener(this);
  		
 		LinearLayout btnLayout = new LinearLayout(context);
 		btnLayout.setGravity(Gravity.CENTER); 
 		StateListDrawable btnLayoutDrawable = new StateListDrawable();
 		NinePatchDrawable onDrawable2 = BitmapUtils.loadNinePatch(context, 3);
 		if(onDrawable2 != null) {
 			btnLayoutDrawable.addState(new int[] {android.R.attr.state_pressed}, 
 					onDrawable2);
 		}
 		
 		NinePatchDrawable offDrawable2 = BitmapUtils.loadNinePatch(context, 2);
 		if(offDrawable2 != null) {
 			btnLayoutDrawable.addState(new int[] {android.R.attr.state_enabled}, 
 					offDrawable2);
 		}
 		btnLayout.setBackgroundDrawable(btnLayoutDrawable);
 		btnLayout.setTag(Integer.valueOf(1));
 		btnLayout.setOnClickListener(this);

 		LinearLayout.LayoutParams btnLayoutLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
 			 LayoutParams.FILL_PARENT);
 		btnLayoutLp.setMargins(UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5), 
 			UiUtils.dpToPx(context, 0), UiUtils.dpToPx(context, 5));
 		
 		// FILL_PARENT height plus weight 1 lets this middle button stretch across the horizontal
 		// space that the two fixed buttons leave.
 		btnLayoutLp.weight = 1;
 		btnLayoutLp.gravity = Gravity.CENTER;
 		
 		actionsLeftBar.addView(btnLayout, btnLayoutLp);
 		
 		buttonIcon = new ImageView(context);
 		Drawable iconDrawable = BitmapUtils.loadDrawable(context, 4);
 		if(iconDrawable != null) {
 			buttonIcon.setBackgroundDrawable(iconDrawable);
 		}
 		LinearLayout.LayoutParams buttonIconLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 		buttonIconLp.rightMargin = UiUtils.dpToPx(context, 5);
 		btnLayout.addView(buttonIcon, buttonIconLp);
 		
 		
 		buttonText = new TextView(context);
 		buttonText.setText(Constants.buttonText); 
 		buttonText.setTextColor(0xFFFFFFFF); 
 		buttonText.setTextSize(20);
 		btnLayout.addView(buttonText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 		
 		
 		LinearLayout.LayoutParams btn2Lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
 				 LayoutParams.WRAP_CONTENT);
 		btn2Lp.setMargins(UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5), 
 			UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5));
 		btn2Lp.gravity = Gravity.CENTER;
 		
 		Button wp2Button = new Button(context);
 		StateListDrawable backgroundDrawable2 = new StateListDrawable();
 		Drawable on2Drawable = BitmapUtils.loadDrawable(context, 9);
 		if(on2Drawable != null) {
 			backgroundDrawable2.addState(
 					new int[] {android.R.attr.state_pressed}, on2Drawable);
 		}
 		Drawable off2Drawable = BitmapUtils.loadDrawable(context, 8);
 		if(off2Drawable != null) {
 			backgroundDrawable2.addState(
 					new int[] {android.R.attr.state_enabled}, off2Drawable);
 		}
 		wp2Button.setBackgroundDrawable(backgroundDrawable2);
 		wp2Button.setTag(Integer.valueOf(22));
 		actionsLeftBar.addView(wp2Button, btn2Lp);
 		
		wp2Button.setOnClickListener(this);
 		
 		// Added last to this RelativeLayout, so it draws above rootLayout and covers the whole
 		// view when visible; it starts out GONE.
 		previewGallery = new IndicatorGallery(context, -1);
 		previewGallery.setSpacing(10);
 		previewGallery.setUnselectedAlpha(1.1f);
 		previewGallery.setBackgroundColor(0xd0000000);
 		previewGallery.setPadding(0, 10, 0, 20);
 		
 		// Reuses the indicator bitmaps loaded for the first gallery.
 		previewGallery.setIndicatorBitmaps(indicator, selectedIndicator);
	    RelativeLayout.LayoutParams previewLp =
              new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
              previewLp.addRule(ALIGN_PARENT_TOP, 0);
              previewLp.addRule(ALIGN_PARENT_BOTTOM, 0);
              addView(previewGallery, previewLp);
              previewGallery.setVisibility(View.GONE);

              previewGallery.setFadingEdgeLength(0);
              // Tapping an enlarged image hides the preview again.
              previewGallery.setOnItemClickListener(new PreviewHideListener(this));

	      gallery.setOnItemClickListener(new PreviewShowListener(this));		
	}
	
	/**
	 * Treats the value as kilobytes. Above 1024 it divides by 1024 and truncates to two decimals:
	 * 2000 gives 1.953125, then 195 hundredths, so "1.95M". At or below 1024 it rounds up, so 1024
	 * gives "1024K" and 0.2 gives "1K".
	 */
	private String formatSize(float size) {
		String result = "";
		if(size > 1024) {
			result = (int)((size/1024)*100f) / 100f + "M";
		} else {
			int fsize = (int) Math.ceil( size );
			result = fsize + "K";
		}
		return result;
	}

	private WindowManager getWindowManager() {
		return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
	}
	
	public void setSize(final int size) {
		// The int is widened to float only so that formatSize can be reused; the written text has
		// a space after the colon, unlike the constructor's initial text.
		sizeLabel.setText(Constants.sizeLabel + "\uff1a "+formatSize((float) size));
	}

	public void setIcon(final Bitmap icon) {
		// Keeps the default app icon when BitmapCache returns no drawable for the bitmap.
		Drawable drawable = BitmapCache.toDrawable(getContext(), icon);
		if(drawable != null) {
			iconView.setImageDrawable(drawable);
		}
	}

	/**
	 * Replaces one image in place. Index n goes to the preview gallery, and also to the thumbnail
	 * strip when n is 0 or 1, matching the two slots that setThumbnails gives the strip. A null
	 * bitmap is ignored.
	 */
	public void addThumbnail(Bitmap thumb, int n) {
		if(thumb != null) {
	    DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Setting the bitmap's density to the screen density divided by 0.8 makes Android draw it
		// at 0.8 of its pixel size; at 240 dpi the density becomes 300, so a bitmap 100 pixels
		// wide is drawn 80 pixels wide.
		thumb.setDensity((int) ((dm.densityDpi)/0.8f));
			if(n < 2) {
				thumbnailStrip.setItemBitmap(thumb, n);
			}
			previewGallery.replaceBitmap(thumb, n);
		}
	}

	@Override
	public void onClick(View view) {
		// Forwards clicks from every tagged view to the external listener unchanged, so the caller
		// reads the tag; with no listener set, the click does nothing.
		if(clickListener != null) {
			clickListener.onClick(view);
		}
	}
	
	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only grid item taps arrive here, because the two galleries have their own listeners.
		if(itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
		
	}

	public void setName(String name) {
		// Writes the label, a full-width colon, a space and the value; setDate, setAuthor and
		// setSize follow the same pattern.
		nameLabel.setText(Constants.firstLabel + "\uff1a " + name);
	}

	/**
	 * Every element must be a Bitmap, or the cast throws. Each bitmap's density is changed in
	 * place before the full list goes to the preview gallery and at most the first two go to the
	 * strip.
	 */
	public void setThumbnails(List thumb) {

			for(Object item : thumb) {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = 
		            (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(dm);
				Bitmap bitmap = (Bitmap) item;
				bitmap.setDensity((int) ((dm.densityDpi)/0.8f));
	   		}
			
		previewGallery.setBitmaps(thumb);
		if(thumb.size() > 2 && thumbnailStrip != null) {
			thumbnailStrip.setBitmaps(thumb.subList(0, 2));
		} else {
			thumbnailStrip.setBitmaps(thumb);
		}
	}

	/**
	 * Returns true only when the preview was showing and has just been hidden, so the caller can
	 * tell whether the call changed anything.
	 */
	public boolean hidePreview() {
		boolean preview = false;
		if(previewGallery.getVisibility() == View.VISIBLE) {
			previewGallery.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
			preview = true;
		}
		return preview;
	}

	public void showGrid() {
		// Swaps the spinner for the grid without touching the grid's adapter.
		gridView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills both galleries with count references to one shared placeholder bitmap. If the
	 * placeholder fails to load, the list stays empty. Any exception is caught and ignored.
	 */
	public void showPlaceholders(int count) {
	try {
		Bitmap placeholder = BitmapUtils.loadBitmap(getContext(), 10);
 		DisplayMetrics dm = new DisplayMetrics();
 		WindowManager wm = 
            (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int srcDensity = dm.densityDpi;
		if(placeholder != null) {
			placeholder.setDensity((int) ((srcDensity)/0.8f));
		}

		List thumbnails = new ArrayList(count);
		for(int i = 0 ; i < count ; i++) {
			if(placeholder != null) {
				thumbnails.add(placeholder);
			}
		}
		setThumbnails(thumbnails);
	} catch(Exception e) { }
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setItems(List items) {
		// Builds a fresh adapter on every call, then makes the same spinner-to-grid swap as
		// showGrid.
		adapter = new ItemAdapter(context, items);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setFocusable(false);
		gridView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		
	}

	public void showLoading() {
		// Reverses showGrid by hiding the grid and showing the spinner again.
		gridView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onItemSelected(final int position) {
		previewGallery.setVisibility(View.VISIBLE);
		previewGallery.setSelection(position);
	}

	public void setDescription(String description) {
		descriptionView.setText(description);
		
	}

	public void hideButton() {
		// Leaves the middle button visible and clickable; it only switches to the alternate label
		// and removes the button's icon.
		buttonText.setText(Constants.buttonTextAlt);
		buttonIcon.setVisibility(View.GONE);
		
	}

	public void setAuthor(String author) {
		authorLabel.setText(Constants.thirdLabel +"\uff1a " + author);
		
	}

	public void setDate(String date) {
		dateLabel.setText(Constants.secondLabel + "\uff1a " + date);
		
	}

	// Not shown in this layout.
	public void setExtraText(String text) {
	}

	// Not shown in this layout.
	public void setNoteText(String text) {
	}

}
