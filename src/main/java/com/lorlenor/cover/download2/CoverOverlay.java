package com.lorlenor.cover.download2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.lorlenor.cover.preview2.OverlayView;

/**
 * The window that holds the cover overlay.
 */
public class CoverOverlay {

    private static CoverOverlay instance;
    private final WindowManager windowManager;
    private OverlayView view;
    private WindowManager.LayoutParams params;

    public CoverOverlay(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized CoverOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new CoverOverlay(context);
        }
        return instance;
    }

    /**
     * Adds the overlay full screen over other apps and starts its close timer.
     */
    public void show(OverlayView overlay) {
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                0, PixelFormat.TRANSLUCENT);
        view = overlay;
        windowManager.addView(view, params);
        view.startCloseTimer();
    }

    /**
     * Removes the overlay; the next one is built anew.
     */
    public void dismiss(int position) {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
            params = null;
            OverlayView.instance = null;
        }
    }

    /**
     * The overlay's window size, null while none is shown.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }
}
