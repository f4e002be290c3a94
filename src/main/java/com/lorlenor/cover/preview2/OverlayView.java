package com.lorlenor.cover.preview2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenor.cover.download2.CoverOverlay;
import com.lorlenor.cover.config.model.CoverRecord;
import com.lorlenor.cover.download2.util.AppUtils;
import com.lorlenor.cover.main.util.BitmapUtils;
import com.lorlenor.cover.util.UiUtils;

/**
 * Overlay holding the page curl view, with a close button in the top-right corner that stays
 * hidden until the close timer finishes.
 */
public class OverlayView extends RelativeLayout {

	private Context context;

	public static OverlayView overlay = null;

	public static OverlayView instance = null;

	/**
	 * Static, so constructing or fetching any OverlayView replaces the config used by every
	 * instance.
	 */
	private static CoverRecord config = null;

	private CoverOverlay manager;

	private FrameLayout contentLayer; // holds the curl layer and the close
										// button

	private FrameLayout curlContainer; // page curl layer

	private PageCurlView curlView; // actual page curl view

	ImageView closeButton;

	private FrameLayout.LayoutParams closeParams;

	public static OverlayTouchListener touchListener = null;

	private int position;

	public OverlayView(Context context, CoverRecord newConfig,
			int adapterPosition) {

		super(context);
		this.context = context;

		int padding = UiUtils.dpToPx(this.context, 3);
		int density = AppUtils.getDensity(context);
		// At medium density (160 dpi), the padding is replaced by a fixed 23.
		if (density == DisplayMetrics.DENSITY_MEDIUM) {
			padding = 23;
		}

		config = newConfig;

		position = adapterPosition;
		// create overlay handler
		manager = new CoverOverlay(context);
		// create content layer frame
		contentLayer = new FrameLayout(context);
		curlContainer = new FrameLayout(context);
		curlContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// setup close button
		closeButton = new ImageView(context);
		closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		closeParams.gravity = Gravity.TOP | Gravity.RIGHT;

		// If loading the close image fails, the error is ignored and the button has no background.
		try {
			closeButton.setBackgroundDrawable(BitmapUtils.loadDrawable(context,
					16));
		} catch (Exception exception) {
		}
		curlView = new PageCurlView(this.context, config);
		FrameLayout.LayoutParams curlParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		curlContainer.addView(curlView, curlParams);
		// Top and right padding only, which keeps the page clear of the corner where the close
		// button sits.
		curlContainer.setPadding(0, padding, padding, 0);
		addView(contentLayer);

		contentLayer.addView(curlContainer);
		// Added after the curl layer so it draws on top of it.
		contentLayer.addView(closeButton, closeParams);

		// Becomes visible only when the countdown started by startCloseTimer finishes.
		closeButton.setVisibility(View.GONE);

		closeButton.setOnClickListener(new OverlayClickListener(this,
				context, adapterPosition));
	}

	/**
	 * Returns one shared instance. Later calls update the static config but ignore context and
	 * adapterPosition, so the existing view keeps its first position.
	 */
	public static OverlayView getInstance(Context context,
			CoverRecord config, int adapterPosition) {
		OverlayView.config = config;
		if (OverlayView.instance == null) {
			OverlayView.instance = new OverlayView(context, config,
					adapterPosition);
		}

		return OverlayView.instance;
	}

	/*
	 * Timer to trigger close button appearance based on config settings (after
	 * MaxShow period) settings are configured in seconds, ms conversion for
	 * timer
	 */
	public void startCloseTimer() {
		closeButton.setVisibility(View.GONE);
		// maxShow is in seconds; for example, 5 gives a 5000 ms countdown. Each call starts a new
		// timer and leaves earlier ones running.
		new OverlayCloseTimer(this, config.maxShow * 1000, 1000).start();
	}

	/**
	 * Rebuilds the curl view from the current static config. Only orientation 1 re-adds it, with
	 * 23 dp right and 20 dp top margins; any other value leaves the container without a curl view.
	 */
	public void resetCurlView(int orientation) {

		if (curlView != null) {
			curlContainer.removeView(curlView);
			// create curl view with config
			curlView = new PageCurlView(this.context, config);

			switch (orientation) {
			case 1:

				FrameLayout.LayoutParams curlParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				curlParams.rightMargin = UiUtils.dpToPx(this.context, 23);

				curlParams.topMargin = UiUtils.dpToPx(this.context, 20);
				curlContainer.addView(curlView, curlParams);

				break;
			}
			// need to force close button on top of layer
			closeButton.bringToFront();
		}
	}

	/*
	 * Registers a callback that receives the touch events of this overlay
	 * together with its adapter position.
	 */
	public void setTouchListener(OverlayTouchListener listener) {
		// Stored in a static field, so it replaces any earlier listener for every OverlayView.
		touchListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null) {

			// The listener's result decides consumption. Without a listener every touch is
			// consumed, so nothing beneath the overlay receives it.
			return touchListener.onTouch(event, position);
		}
		return true;
	}

}
