package com.lorlenor.cover.preview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.config.model.CoverRecord;
import com.lorlenor.cover.download2.CoverOverlay;
import com.lorlenor.cover.download2.util.AppUtils;
import com.lorlenor.cover.download2.util.Constants;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {

    private Application app;
    private CoverRecord record;

    @Before
    public void setUp() throws Exception {
        TestDevice.ready();
        app = TestDevice.app();
        record = new CoverRecord();
        record.versionCode = 3;
        record.maxShow = 2;
    }

    private void cachePage(String name, int color) throws Exception {
        Bitmap page = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(color);
        java.io.File file = AppUtils.getCacheFile(app, name, 3);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void overlayCurlsItsPagesAndClosesByItsButtonAfterMaxShow() throws Exception {
        cachePage(Constants.FRONT_PAGE, 0xff1e88e5);
        cachePage(Constants.BACK_PAGE, 0xfffdd835);
        OverlayView overlay = OverlayView.getInstance(app, record, 0);
        CoverOverlay window = CoverOverlay.getInstance(app);
        window.show(overlay);
        assertEquals(android.view.WindowManager.LayoutParams.MATCH_PARENT, window.getLayoutParams().width);
        assertTrue(windowViews().contains(overlay));

        PageCurlView curl = (PageCurlView) ((android.view.ViewGroup) ((android.view.ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(200, curl.frontBitmap.getWidth());
        // At rest the drag point is on the corner and the page shows whole.
        TestDevice.waitFor("the rest", 5000, () -> curl.dragPoint.x == 200 && curl.dragPoint.y == 0);
        java.util.Set<Integer> atRest = pageColours(curl, null);
        // Mid-curl the same page shows outside the fold, the other page inside it.
        TestDevice.waitFor("the curl", 5000, () -> curl.dragPoint.x < 150);
        int[] front = new int[1];
        java.util.Set<Integer> midCurl = pageColours(curl, front);
        assertEquals(java.util.Set.of(front[0]), atRest);
        assertTrue(midCurl.contains(0xff1e88e5));
        assertTrue(midCurl.contains(0xfffdd835));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, overlay.closeButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, overlay.closeButton.getVisibility());
        overlay.closeButton.performClick();
        assertFalse(windowViews().contains(overlay));
        assertNull(window.getLayoutParams());
        // the closed page stops curling
        Thread animation = org.robolectric.util.ReflectionHelpers.getField(curl, "animationThread");
        shadowOf(Looper.getMainLooper()).idle();
        animation.join(5000);
        assertFalse(animation.isAlive());
    }

    /** The colours of the 200x300 page in a frame the view draws; bottomLeft gets that corner's. */
    private java.util.Set<Integer> pageColours(PageCurlView curl, int[] bottomLeft) {
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        curl.draw(new Canvas(frame));
        int[] pixels = new int[200 * 300];
        frame.getPixels(pixels, 0, 200, 0, 0, 200, 300);
        if (bottomLeft != null) {
            bottomLeft[0] = pixels[200 * 299];
        }
        return java.util.Arrays.stream(pixels).boxed().collect(java.util.stream.Collectors.toSet());
    }

    private java.util.List<View> windowViews() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void dialogIgnoresBackUntilMaxShowThenClosesAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoverDialog dialog = new CoverDialog(activity, true, null, record);
        AtomicBoolean dismissed = new AtomicBoolean();
        dialog.setDismissListener(() -> dismissed.set(true));
        dialog.show();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(dismissed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(dismissed.get());
    }
}
