/*
 * Builds in code a detail screen. It has a title bar with an icon and a scrolling body with an
 * info table, a collapsible description, a two-image thumbnail strip and a grid of further items,
 * above a three-button bar. A full-screen image gallery lies over all of this and stays hidden
 * until needed. The constructor builds the whole tree once, and callers then fill it through the
 * setters. Clicks on the buttons and on grid cells are not handled here but forwarded to listeners
 * set with setExtraClickListener and setExtraItemClickListener, and each button's tag tells them
 * apart. Tapping a thumbnail opens the overlay at that index, and dismissPreview or a tap on the
 * overlay closes it.
 */
package com.lorlenor.cover.preview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.lorlenor.cover.util.BitmapCache;
import com.lorlenor.cover.main.util.BitmapUtils;
import com.lorlenor.cover.main.util.Constants;
import com.lorlenor.cover.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and item-click listener only to pass events on to the extra listeners, and
 * as the selection listener of its thumbnail strip.
 */
public class PreviewPanel extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ThumbnailSelectionListener {
	
	/**
	 * 自定义主界面容器
	 * */
	private LinearLayout contentLayout;
	/**
	 * 标题栏中的图标
	 * */
	private ImageView iconView;
	/**
	 * 标题
	 * */
	private TextView titleView;
	/**
	 * 信息表的第一项
	 * */
	private TextView firstInfoView;
	/**
	 * 信息表的第二项
	 * */
	private TextView secondInfoView;
	/**
	 * 信息表的第三项
	 * */
	private TextView thirdInfoView;
	/**
	 * 信息表的文件大小项
	 * */
	private TextView sizeView;
	/**
	 * 显示主题描述的文字视图
	 * */
	TextView descriptionView;
	/**
	 * 点击展开或收起的图标
	 * */
	ImageView expandButton;
	/**
	 * 缩略图画廊，点击其中一项时打开全屏预览
	 * */
	IndicatorGallery thumbGallery;
	/**
	 * Starts true while the description is limited to five lines; ExpandToggleListener reads it to
	 * pick the next state and flips it on each tap, so true means the next tap lifts the limit.
	 */
	boolean expanded = true;
	/**
	 * 描述下方的缩略图行，最多显示两张
	 * */
	private ThumbnailRow thumbStrip;
	/**
	 * 其它栏目的内容区域
	 * */
	private ExpandedGridView gridView;
	/**
	 * 加载时显示的进度区域
	 * */
	private FrameLayout loadingView;
	/**
	 * 底部按钮中的图标
	 * */
	private ImageView buttonIcon;
	/**
	 * 底部按钮中的文字
	 * */
	private TextView buttonLabel;
	/**
	 * 全屏预览画廊
	 * */
	IndicatorGallery previewGallery;
	/**
	 * Helpers called during construction and getWindowManager read the context from this field, so
	 * it has to be set before configure runs.
	 */
	protected Context context;
	

	public PreviewPanel(Context context) {
		super(context);
		// Assigned before configure because similarGrayBorders and bottomBar read this field
		// rather than only the parameter.
		this.context = context;
		try {
			configure(context);
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters here: contentLayout is added to the panel first and the overlay gallery last,
	 * so the overlay is drawn above it. The separator and bottom bar are appended to contentLayout
	 * after the scroll view, so they sit below it.
	 */
	private void configure(Context context) {
		contentLayout = new LinearLayout(context);
		contentLayout.setId(0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(contentLayout, layoutParams);
		
		// All three stops carry the same value, so the gradient paints one flat color.
		int gradientColor1 = -13514802 ; //titleBar 上
		int gradientColor2 = -13514802 ;
		int gradientColor3 = -13514802 ; //titleBar 下			

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setBackgroundDrawable(new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ gradientColor1 , gradientColor2 , gradientColor3 }));
		contentLayout.addView(titleBar, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// A one-pixel-high empty layout with a background color serves as a horizontal rule; the
		// other separators repeat this pattern.
		LinearLayout separator1 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams separatorParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		separatorParams.gravity = Gravity.CENTER_VERTICAL;
		separator1.setBackgroundColor(-4604739);
		contentLayout.addView(separator1, separatorParams);

		iconView = new ImageView(context);
		iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		iconParams.setMargins(UiUtils.dpToPx(context, 5), UiUtils.dpToPx(context, 5),
				UiUtils.dpToPx(context, 3), UiUtils.dpToPx(context, 5));
		titleBar.addView(iconView, iconParams);

		titleView = new TextView(context);
		titleView.setText("");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(15, 5, 5, 5);
		titleBar.addView(titleView);

		// Weight 1 with wrap height lets the scroll view take whatever height the bottom bar
		// leaves, so the bar stays at the bottom while the body scrolls.
		ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		contentLayout.addView(scrollView, scrollParams);
		

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setPadding(UiUtils.dpToPx(context, 8), UiUtils.dpToPx(context, 10),
				UiUtils.dpToPx(context, 8), UiUtils.dpToPx(context, 6));
		scrollView.addView(topLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout infoLayout = new LinearLayout(context);
		topLayout.addView(infoLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		LinearLayout infoTable = new LinearLayout(context);
		infoTable.setOrientation(LinearLayout.VERTICAL);
		infoLayout.addView(infoTable, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// The first row receives no views; the second holds the first and second info lines, and
		// the third holds the third line and the file size.
		TableLayout table = new TableLayout(context);
		TableRow firstRow = new TableRow(context);
		TableRow secondRow = new TableRow(context);
		TableRow thirdRow = new TableRow(context);
		
		table.addView(firstRow);
		table.addView(secondRow);
		table.addView(thirdRow);
		infoTable.addView(table);


		// first info
		firstInfoView = new TextView(context);
		// Each info line starts with only its label and a full-width colon; the matching setter
		// later rebuilds it as label, colon, space and value.
		firstInfoView.setText(Constants.firstLabel + "：");
		firstInfoView.setTextSize(15);
		firstInfoView.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		firstInfoView.setTextColor(0xff747778);
		// Single line with an end ellipsis, so a long value is cut off instead of making the row
		// taller.
		firstInfoView.setSingleLine();
		firstInfoView.setEllipsize(TruncateAt.END);
		secondRow.addView(firstInfoView);
		
		// second info
		secondInfoView = new TextView(context);
		secondInfoView.setText(Constants.secondLabel + "：");
		secondInfoView.setTextSize(15);
		secondInfoView.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		secondInfoView.setTextColor(0xff747778);
		secondInfoView.setSingleLine();
		secondInfoView.setEllipsize(TruncateAt.END);
		secondRow.addView(secondInfoView);

		// third info
		thirdInfoView = new TextView(context);
		thirdInfoView.setText(Constants.thirdLabel + "：");
		thirdInfoView.setTextSize(15);
		thirdInfoView.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		thirdInfoView.setTextColor(0xff747778);
		thirdInfoView.setSingleLine();
		thirdInfoView.setEllipsize(TruncateAt.END);
		thirdRow.addView(thirdInfoView);

		// fourth info
		sizeView = new TextView(context);
		sizeView.setText(Constants.sizeLabel + "：");
		sizeView.setTextSize(15);
		sizeView.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		sizeView.setTextColor(0xff747778);
		sizeView.setSingleLine();
		sizeView.setEllipsize(TruncateAt.END);
		thirdRow.addView(sizeView);
		
		/*
		 * 描述和缩略图区域
		 */
		LinearLayout descriptionLayout = new LinearLayout(context);
		descriptionLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.addView(descriptionLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Header row for the description: label on the left, then a rule filling the rest of the
		// row.
		LinearLayout titleBar2 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams titleBar2Params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleBar2Params.topMargin = titleBar2Params.bottomMargin = UiUtils.dpToPx(
				context, 2);
		descriptionLayout.addView(titleBar2, titleBar2Params);
		TextView descriptionTitle = new TextView(context);
		descriptionTitle.setText( Constants.descriptionLabel +" ");
		descriptionTitle.setTextColor(0xff747778);
		descriptionTitle.setPadding(UiUtils.dpToPx(context, 10), 0, 0, 0);
		titleBar2.addView(descriptionTitle);
		LinearLayout descriptionSeparator = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = lp.rightMargin = UiUtils.dpToPx(context, 8);
		descriptionSeparator.setBackgroundColor(-4604739);
		titleBar2.addView(descriptionSeparator, lp);

		descriptionView = new TextView(context);
		// Five lines is the collapsed state; ExpandToggleListener switches between this and
		// Integer.MAX_VALUE.
		descriptionView.setMaxLines(5);
		descriptionView.setText("");
		descriptionView.setTextSize(16);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setPadding(UiUtils.dpToPx(context, 10), 0, UiUtils.dpToPx(
				context, 5), UiUtils.dpToPx(context, 5));
		descriptionView.setLineSpacing(UiUtils.dpToPx(context, 5), 1.0f);
		descriptionLayout.addView(descriptionView);

		expandButton = new ImageView(context);
		expandButton.setImageDrawable(BitmapUtils.loadDrawable(context, 1));
		LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		toggleParams.rightMargin = UiUtils.dpToPx(context, 10);
		toggleParams.gravity = Gravity.RIGHT;
		descriptionLayout.addView(expandButton, toggleParams);
		// Both the arrow and the text itself toggle the description. toggleListener is already set
		// at this point because field initializers run before the constructor body.
		expandButton.setOnClickListener(toggleListener);
		descriptionView.setOnClickListener(toggleListener);

		LinearLayout thumbLayout = new LinearLayout(context);
		topLayout.addView(thumbLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// Its item taps are wired in preview, and taps inside the overlay gallery set its
		// selection.
		thumbGallery = new IndicatorGallery(context);
		thumbGallery.setBackgroundColor(Color.rgb(236, 236, 236));
		thumbGallery.setUnselectedAlpha(1.1f);
		thumbGallery.setPadding(0, 20, 0, 40);
		thumbGallery.setSpacing(10);
		thumbGallery.setFadingEdgeLength(0);
		// These two bitmaps are also handed to the overlay gallery in preview at the end of
		// configure.
		Bitmap left = BitmapUtils.loadBitmap(context, 11);
		Bitmap right = BitmapUtils.loadBitmap(context, 12);

		// Marking them as high-density bitmaps makes the framework scale them from that density to
		// the screen's when drawing.
		if (left != null)
			left.setDensity(DisplayMetrics.DENSITY_HIGH);
		if (right != null)
			right.setDensity(DisplayMetrics.DENSITY_HIGH);
		// Indicators are set on this gallery only when both images loaded.
		if (left != null && right != null)
			thumbGallery.setIndicatorBitmaps(left, right);

		thumbStrip = new ThumbnailRow(this.context);
		LinearLayout.LayoutParams thumbStripParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		thumbStripParams.topMargin = UiUtils.dpToPx(this.context, 4);
		thumbLayout.addView(thumbStrip, thumbStripParams);
		// Taps on the strip arrive in onItemSelected, which opens the overlay gallery at the
		// tapped index.
		thumbStrip.setListener(this);

		LinearLayout separator2 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams separator2Params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		separator2Params.gravity = Gravity.CENTER_VERTICAL;
		separator2Params.topMargin = UiUtils.dpToPx(context, 10);
		separator2.setBackgroundColor(-4604739);
		topLayout.addView(separator2, separator2Params);
	
		/*
		 * 其它部分的内容
		 */
		
		LinearLayout rpcGalleryLayout = new LinearLayout(context);
		rpcGalleryLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.addView(rpcGalleryLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Frame holding the section title on the left and the header button on the right, both
		// vertically centered.
		FrameLayout other = new FrameLayout(context);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleBarParams.topMargin = titleBarParams.bottomMargin = UiUtils.dpToPx(
				context, 2);
		rpcGalleryLayout.addView(other, titleBarParams);
		TextView galleryTitle = new TextView(context);
		galleryTitle.setText( Constants.moreLabel + "：");
		galleryTitle.setTextColor(Color.BLACK);
		galleryTitle.setTextSize(16);
		FrameLayout.LayoutParams galleryFrameLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		galleryFrameLayoutParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.LEFT;
		other.addView(galleryTitle, galleryFrameLayoutParams);

		ImageView btn = new ImageView(context);
		android.graphics.drawable.StateListDrawable stateDrawable = new android.graphics.drawable.StateListDrawable();
		// Pressed is added before enabled because a StateListDrawable uses the first entry that
		// matches; the other way round, a pressed button would match enabled first and never show
		// the pressed image.
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, BitmapUtils.loadDrawable(context, 7));
		stateDrawable.addState(new int[]{android.R.attr.state_enabled}, BitmapUtils.loadDrawable(context, 6));
		
		btn.setBackgroundDrawable(stateDrawable);
		FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		btnParams.rightMargin = UiUtils.dpToPx(context, 8);

		// Tags tell the controls apart when onClick forwards the view: 1 is the middle bar
		// control, 2 the left button, 3 the right button and 4 this header button.
		btn.setTag(4);
		btn.setOnClickListener(this);
		other.addView(btn, btnParams);

		LinearLayout separator3 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams separator3Params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		separator3Params.gravity = Gravity.CENTER_VERTICAL;
		separator3.setBackgroundColor(-4604739);
		rpcGalleryLayout.addView(separator3, separator3Params);

		FrameLayout otherContent = new FrameLayout(context);
		rpcGalleryLayout.addView(otherContent, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		
		// The two-column grid starts hidden. It shares one frame with loadingView, and the two are
		// switched as a pair: setGridItems and showGridContent show the grid, and showLoading
		// shows the spinner.
		gridView = new ExpandedGridView(context);
		FrameLayout.LayoutParams gridViewParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		gridViewParams.gravity = Gravity.CENTER_VERTICAL;
		gridView.setNumColumns(2);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(-1);
		gridView.setOnItemClickListener(this);
		gridView.setVisibility(View.GONE);
		otherContent.addView(gridView, gridViewParams);

		// when working
		loadingView = new FrameLayout(context);
		otherContent.addView(loadingView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		ProgressBar progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarParams.gravity = Gravity.CENTER;
		loadingView.addView(progressBar, progressBarParams);
		// The spinner is what shows first, until grid items are set.
		loadingView.setVisibility(View.VISIBLE);
		
		// Run last so the rule and bottom bar follow the scroll view in contentLayout, and so
		// preview can attach its listener to thumbGallery, which exists by now.
		similarGrayBorders();
		bottomBar(context);
		preview(left, right);
	}

	// 底部按钮栏上方的分隔线
	private void similarGrayBorders() {
		// Appended to contentLayout, so it must run after the scroll view is added to land between
		// it and the bottom bar.
		LinearLayout separator4 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams separator4Params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		separator4Params.gravity = Gravity.CENTER_VERTICAL;
		separator4.setBackgroundColor(-4604739);
		contentLayout.addView(separator4, separator4Params);
	}

	/**
	 * 底部按钮栏
	 * */
	private void bottomBar(Context context) {

		// Added after the scroll view and the rule, so the bar is the last child of contentLayout.
		FrameLayout bottomBar = new FrameLayout(context);
		LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomBarParams.gravity = Gravity.BOTTOM;
		contentLayout.addView(bottomBar, bottomBarParams);

		LinearLayout buttonContent = new LinearLayout(context);
		buttonContent.setOrientation(LinearLayout.VERTICAL);

		// Holds the three controls left to right; only the middle one has a weight, so it
		// stretches over the width the side buttons leave.
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonContent.addView(buttonLayout);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		frameLayoutParams.gravity = Gravity.CENTER;
		bottomBar.addView(buttonContent, frameLayoutParams);

		int gradientColor1 = -4144960;
		int gradientColor2 = -4144960;
		int gradientColor3 = -4144960;
		

		bottomBar.setBackgroundDrawable(new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[]{gradientColor1, gradientColor2, gradientColor3}));

		// The left and middle controls have no right margin; the gap comes from the next control's
		// left margin.
		android.widget.LinearLayout.LayoutParams tryBtnLayout = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tryBtnLayout.gravity = Gravity.CENTER;
		tryBtnLayout
				.setMargins(UiUtils.dpToPx(this.context, 5), UiUtils.dpToPx(
						this.context, 5), UiUtils.dpToPx(this.context, 0),
						UiUtils.dpToPx(this.context, 5));

		// 左侧按钮
		Button button = new Button(context);
		android.graphics.drawable.StateListDrawable stateDrawable = new android.graphics.drawable.StateListDrawable();

		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, BitmapUtils.loadDrawable(context, 15));
		stateDrawable.addState(new int[]{android.R.attr.state_enabled}, BitmapUtils.loadDrawable(context, 14));
		button.setBackgroundDrawable(stateDrawable);
		buttonLayout.addView(button, tryBtnLayout);
		button.setTag(2);
		button.setOnClickListener(this);

		/*-----------  中间按钮布局  ---------------------------------------------------------*/
		LinearLayout downloadBtnLayout = new LinearLayout(context);
		downloadBtnLayout.setGravity(Gravity.CENTER);

		stateDrawable = new android.graphics.drawable.StateListDrawable();
		NinePatchDrawable pressedDrawable = BitmapUtils.loadNinePatch(context, 3);
		NinePatchDrawable enabledDrawable = BitmapUtils.loadNinePatch(context, 2);
		// Each nine-patch state is added only if it loaded; if neither loaded, the list drawable
		// is empty and the layout shows no background.
		if(pressedDrawable!=null)
			stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		if(enabledDrawable!=null)
			stateDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
		downloadBtnLayout.setBackgroundDrawable(stateDrawable);
		// The middle control is a clickable layout rather than a Button, so it can hold an icon
		// and a label side by side.
		downloadBtnLayout.setTag(1);
		downloadBtnLayout.setOnClickListener(this);

		android.widget.LinearLayout.LayoutParams buttonTextParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		buttonTextParams.setMargins(UiUtils.dpToPx(this.context, 5), UiUtils.dpToPx(
				this.context, 5), UiUtils.dpToPx(this.context, 0), UiUtils.dpToPx(
				this.context, 5));
		buttonTextParams.weight = 1.0f;
		buttonTextParams.gravity = Gravity.CENTER;
		buttonLayout.addView(downloadBtnLayout, buttonTextParams);

		// 中间按钮的图标
		buttonIcon = new ImageView(context);
		buttonIcon.setBackgroundDrawable(BitmapUtils.loadDrawable(context, 4));
		LinearLayout.LayoutParams buttonIconParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonIconParams.rightMargin = UiUtils.dpToPx(this.context, 5);
		downloadBtnLayout.addView(buttonIcon, buttonIconParams);

		// 中间按钮的文字
		buttonLabel = new TextView(context);
		buttonLabel.setText(Constants.buttonText);
		buttonLabel.setTextColor(Color.WHITE);
		buttonLabel.setTextSize(20);
		downloadBtnLayout.addView(buttonLabel, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		/*------------  中间按钮布局结束  ---------------------------------------------- */
		/*------------   右侧按钮   ---------------------------------------------- */
		LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		recommendParams.setMargins(UiUtils.dpToPx(this.context, 5), UiUtils.dpToPx(
				this.context, 5), UiUtils.dpToPx(this.context, 5), UiUtils.dpToPx(
				this.context, 5));
		recommendParams.gravity = Gravity.CENTER;
		Button btnRecommend = new Button(context);

		stateDrawable = new android.graphics.drawable.StateListDrawable();

		stateDrawable.addState(new int[]{android.R.attr.state_pressed},
				BitmapUtils.loadDrawable(context, 9));
		stateDrawable.addState(new int[]{android.R.attr.state_enabled},
				BitmapUtils.loadDrawable(context, 8));
		btnRecommend.setBackgroundDrawable(stateDrawable);

		btnRecommend.setTag(3);
		buttonLayout.addView(btnRecommend, recommendParams);
		btnRecommend.setOnClickListener(this);
	}

	/**
	 * Creates the overlay gallery and wires both galleries. A tap on a thumbGallery item opens the
	 * overlay at that item, and a tap inside the overlay hides it and moves thumbGallery to the
	 * same item.
	 */
	private void preview(Bitmap left, Bitmap right) {

		previewGallery = new IndicatorGallery(context, Color.WHITE);
		previewGallery.setSpacing(10);
		previewGallery.setUnselectedAlpha(1.1f);
		// Mostly opaque black, so the content below shows faintly through the overlay.
		previewGallery.setBackgroundColor(0xd0000000);
		previewGallery.setPadding(0, 10, 0, 20);
		previewGallery.setIndicatorBitmaps(left, right);
		LayoutParams browsePreviewLayoutParms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		browsePreviewLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		browsePreviewLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		// Added after contentLayout, so when visible it is drawn over the whole panel.
		addView(previewGallery, browsePreviewLayoutParms);
		previewGallery.setVisibility(View.GONE);
		previewGallery.setFadingEdgeLength(0);
		previewGallery
				.setOnItemClickListener(new GalleryItemClickListener(this));
		thumbGallery
				.setOnItemClickListener(new ThumbnailItemClickListener(this));
	}

	/**
	 * Treats the value as K units. Above 1024 it divides by 1024, keeps two decimals by truncating
	 * rather than rounding, and appends M; otherwise it rounds up to a whole K. For example, 3000
	 * gives 2.9296875, then 292 / 100 = 2.92, so "2.92M". 1024 itself is not above the limit and
	 * gives "1024K", and 0.3 gives "1K".
	 */
	private String formatSize(float size) {
		if (size > 1024) {
			size = size / 1024;
			size = (int) (size * 100) / 100.0f;
			return (size + "M");
		} else {
			return ((int) Math.ceil(size) + "K");
		}
	}

	/**
	 * Used to read the display density for the bitmap scaling in addBitmap, setThumbnails and
	 * showPlaceholders.
	 */
	private WindowManager getWindowManager() {
		return (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setFileSize(int i) {
		// The int is widened to float for formatSize.
		sizeView.setText(Constants.sizeLabel + "：" + " " + formatSize(i));
	}

	public void setIcon(Bitmap b) {
		// If no drawable comes back, the icon view keeps its current image, which is the system
		// default app icon unless set before.
		Drawable drawable = BitmapCache.toDrawable(getContext(), b);
		if (drawable != null)
			iconView.setImageDrawable(drawable);
	}

	/**
	 * Sets the image at index i. Its density is set to the screen density divided by 0.8, so it
	 * draws at 80% of its pixel size: on a 240 dpi screen the density becomes 300, and a
	 * 300-pixel-wide image draws 240 pixels wide. Only indexes 0 and 1 reach the strip, which
	 * shows at most two; the overlay gallery gets every index.
	 */
	public void addBitmap(Bitmap b, int i) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int scale = displaymetrics.densityDpi;
		b.setDensity((int) (scale / 0.8f));
		if (i < 2)
			thumbStrip.setItemBitmap(b, i);
		previewGallery.replaceBitmap(b, i);
	}

	private OnClickListener clickListener;
	/**
	 * Created during field initialization, before the constructor body runs configure, so it is
	 * ready when configure attaches it. It holds this panel to read and change the description
	 * state.
	 */
	private OnClickListener toggleListener = new ExpandToggleListener(this);

	/**
	 * Receives every click forwarded by onClick; with none set, the buttons and the header button
	 * do nothing.
	 */
	public void setExtraClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private AdapterView.OnItemClickListener itemClickListener = null;

	/**
	 * Receives taps on grid cells; with none set, they are ignored.
	 */
	public void setExtraItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setFirstInfo(String s) {
		// Rebuilds the whole line each time, so a repeated call replaces the value instead of
		// appending to it.
		firstInfoView.setText(Constants.firstLabel + "：" + " " + s);
	}

	/**
	 * Expects a list of Bitmaps only. Each one gets the same scaling as in addBitmap, which
	 * changes the caller's bitmaps in place. The overlay gallery gets the whole list and the strip
	 * only the first two, as a subList view of the same list.
	 */
	public void setThumbnails(List bmps) {
		for (Object obj : bmps) {
			Bitmap b = (Bitmap) obj;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int scale = displaymetrics.densityDpi;
			b.setDensity((int) (scale / 0.8f));
		}

		previewGallery.setBitmaps(bmps);
		// A list of two or fewer goes to the strip whole.
		if (bmps.size() > 2)
			thumbStrip.setBitmaps(bmps.subList(0, 2));
		else
			thumbStrip.setBitmaps(bmps);
	}

	/**
	 * Hides the overlay if it is showing and returns true only in that case, so the caller knows
	 * whether anything was closed.
	 */
	public boolean dismissPreview() {
		boolean preview = false;

		if (previewGallery.getVisibility() == View.VISIBLE) {
			previewGallery.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			preview = true;
		}
		return preview;
	}

	public void showGridContent() {
		// Swaps the spinner for the grid without touching its adapter.
		gridView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	// 用占位图填充缩略图
	public void showPlaceholders(int skinCount) {
		// Loads one placeholder image and puts that same instance into the list skinCount times,
		// giving the galleries that many slots that addBitmap can replace by index. If the image
		// fails to load, the list stays empty. A negative skinCount makes the ArrayList
		// constructor throw IllegalArgumentException.
		Bitmap placeHolderBmp = BitmapUtils.loadBitmap(getContext(), 10);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int scale = displaymetrics.densityDpi;
		if (placeHolderBmp != null) {
			placeHolderBmp.setDensity((int) (scale / 0.8f));
		}
		List bmps = new ArrayList(skinCount);
		for (int i = 0; i < skinCount; i++) {
			if (placeHolderBmp != null)
				bmps.add(placeHolderBmp);
		}
		this.setThumbnails(bmps);
	}

	public void setTitle(String s) {
		titleView.setText(s);
	}

	private ItemAdapter adapter;

	public void setGridItems(List items) {
		// Builds a new adapter on each call, replacing any earlier list, and then shows the grid
		// in place of the spinner.
		adapter = new ItemAdapter(context, items);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setFocusable(false);
		gridView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	public void showLoading() {
		// Reverses setGridItems: hides the grid and shows the spinner again.
		gridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemSelected(int position) {
		// Called by the thumbnail strip; opens the overlay gallery at the same index as the tapped
		// thumbnail.
		previewGallery.setVisibility(View.VISIBLE);
		previewGallery.setSelection(position);
	}

	public void setDescription(String s) {
		// Unlike the info setters, the description is shown as given, with no label.
		descriptionView.setText(s);
	}

	public void setThirdInfo(String s) {
		thirdInfoView.setText(Constants.thirdLabel + "：" + " " + s);
	}

	public void setSecondInfo(String s) {
		secondInfoView.setText(Constants.secondLabel + "：" + " " + s);
	}

	public void onTitleChanged(String title) {
	}

	public void onDescriptionChanged(String description) {
	}

	public void setButtonText(String text) {
		this.buttonLabel.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		// Every tagged control lands here; the view is passed on unchanged so the listener can
		// switch on its tag.
		if (clickListener != null)
			clickListener.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Grid cell taps arrive here and are passed on with their position and id.
		if (itemClickListener != null)
			itemClickListener.onItemClick(parent, view, position, id);
	}
}
