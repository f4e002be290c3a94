package com.lorlenor.cover.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.cover.cache.DownloadUiHelper;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.Constants;
import com.lorlenor.cover.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A header with title and sync button, a divider, a four-column grid and a loading spinner. Only
 * the spinner shows until showContent.
 */
public class AppPanel extends LinearLayout implements AdapterView.OnItemClickListener {

    private ImageButton syncButton = null;

    /**
     * Static so PanelHandler reaches the latest adapter. Each setApps call replaces it.
     */
    public static AppListAdapter adapter;
    private Activity activity;
    public static boolean isBusy = false;
    public static boolean isLoaded = false;
    public static Map iconCache = new HashMap();
    private ImageView divider;
    private List apps;
    private TextView messageView;
    private Handler handler = new PanelHandler(this);
    AppGrid grid;
    private ProgressBar loadingBar;

    public AppPanel(Activity activity) {

	super(activity);
	// A failure here leaves later fields null, and then showContent, showLoading or setApps would
	// throw.
	try {
	    this.activity = activity;
	    setLayoutParams(new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.FILL_PARENT));

	    // Resets AppConfig.ready each time a panel is built.
	    AppConfig.ready = false;
	    setOrientation(VERTICAL);
	    setBackgroundColor(Color.WHITE);

	    LinearLayout bar = new LinearLayout(activity);
	    bar.setOrientation(HORIZONTAL);
	    bar.setBackgroundColor(Color.WHITE);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);

	    RelativeLayout layout = new RelativeLayout(activity);
	    RelativeLayout.LayoutParams syncParams = new RelativeLayout.LayoutParams(
		    UiUtils.dpToPx(activity, 45),
		    UiUtils.dpToPx(activity, 45));

	    syncParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    // Raw pixels, unlike the dp-based margins elsewhere.
	    syncParams.topMargin = 7;

	    messageView = new TextView(activity);
	    messageView.setTextSize(20);

	    messageView.setTextColor(Color.GREEN);
	    messageView.setVisibility(GONE);

	    messageView.setText(Constants.PANEL_TITLE);

	    syncButton = new ImageButton(activity);
	    syncButton.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
	    syncButton.setVisibility(GONE);
	    syncButton.setImageResource(android.R.drawable.ic_popup_sync);
	    syncButton.setOnClickListener(new SyncClickListener(this, activity));

	    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.WRAP_CONTENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
	    titleParams.leftMargin = UiUtils.dpToPx(activity, 15);
	    titleParams.topMargin = UiUtils.dpToPx(activity, 20);
	    bar.addView(messageView, titleParams);

	    layout.addView(syncButton, syncParams);
	    this.addView(bar, lp);

	    bar.addView(layout, new RelativeLayout.LayoutParams(
		    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	    lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
		    UiUtils.dpToPx(activity, 1));
	    divider = new ImageView(activity);
	    divider.setPadding(UiUtils.dpToPx(activity, 20), 0,
		    UiUtils.dpToPx(activity, 20), 0);
	    divider.setBackgroundColor(Color.GREEN);
	    divider.setVisibility(GONE);
	    addView(divider, lp);

	    grid = new AppGrid(activity);
	    grid.setHorizontalSpacing(UiUtils.dpToPx(activity, 10));
	    grid.setVerticalSpacing(UiUtils.dpToPx(activity, 18));
	    grid.setNumColumns(4);
	    grid.setVisibility(GONE);
	    grid.setPadding(UiUtils.dpToPx(activity, 25),
		    UiUtils.dpToPx(activity, 20),
		    UiUtils.dpToPx(activity, 20),
		    UiUtils.dpToPx(activity, 20));
	    grid.setOnItemClickListener(this);

	    addView(grid, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    loadingBar = new ProgressBar(activity);

	    LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
		    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	    Display disp = activity.getWindowManager().getDefaultDisplay();
	    int w = disp.getWidth();
	    int h = disp.getHeight();

	    // Rough centering in raw pixels: on a 480×800 display the margins are 195 and 280.
	    loadingParams.leftMargin = w / 2 - 45;
	    loadingParams.topMargin = h / 2 - 120;
	    addView(loadingBar, loadingParams);
	} catch (Exception ee) {
	    ee.printStackTrace();
	}

    }

    /**
     * Shows the same five views that showLoading hides, and hides the spinner.
     */
    public void showContent() {

	syncButton.setVisibility(VISIBLE);
	messageView.setVisibility(VISIBLE);
	divider.setVisibility(VISIBLE);
	grid.setVisibility(VISIBLE);
	loadingBar.setVisibility(GONE);
    }

    /**
     * The adapter gets this panel's handler, so loaded-icon messages reach PanelHandler. The list
     * is kept for click lookups.
     */
    public void setApps(List apps) {
	adapter = new AppListAdapter(activity, apps, handler);
	grid.setAdapter(adapter);
	grid.setFocusable(false);
	this.apps = apps;
    }

    public void showLoading() {

	syncButton.setVisibility(GONE);
	messageView.setVisibility(GONE);
	divider.setVisibility(GONE);
	grid.setVisibility(GONE);
	loadingBar.setVisibility(VISIBLE);

    }

    public void hideLoading() {

	loadingBar.setVisibility(GONE);
    }

    /**
     * Position indexes the same list last passed to setApps.
     */
    public void onItemClick(AdapterView parent, View view, int position,
	    long id) {

	new DownloadUiHelper().handleItemClick(position, activity, apps);

    }

}
