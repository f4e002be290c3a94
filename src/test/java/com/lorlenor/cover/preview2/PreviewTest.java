package com.lorlenor.cover.preview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.config.model.AdInfo;
import com.lorlenor.cover.main.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    private Activity activity;
    private PreviewPanel panel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new PreviewPanel(activity);
        activity.setContentView(panel);
    }

    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static AdInfo ad(String title, String content) {
        AdInfo ad = new AdInfo();
        ad.title = title;
        ad.content = content;
        return ad;
    }

    private List<String> texts() {
        TestDevice.layout(activity);
        List<String> texts = new ArrayList<String>();
        TestDevice.shownTexts(panel, texts);
        return texts;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void everythingSetShowsAndTheGridReplacesTheSpinner() {
        panel.setTitle("Puzzle World");
        panel.setIcon(picture(0xff43a047));
        panel.setFirstInfo("Puzzle World");
        panel.setSecondInfo("2026-12-01");
        panel.setThirdInfo("Lorlenor");
        panel.setFileSize(2000);
        panel.setDescription("A puzzle a day.");
        panel.setThumbnails(new ArrayList<Object>(Arrays.asList(picture(1), picture(2), picture(3))));
        panel.addBitmap(picture(4), 2);
        assertTrue(texts().containsAll(Arrays.asList("Puzzle World", "Name： Puzzle World", "Date： 2026-12-01",
                "Author： Lorlenor", "Size： 1.95M", "A puzzle a day.", "Download")));
        assertFalse(texts().contains("Maps"));

        panel.setGridItems(Arrays.asList(ad("Maps", "Find your way"), ad("Chess", "Play")));
        assertTrue(texts().containsAll(Arrays.asList("Maps", "Find your way", "Chess", "Play")));
        assertEquals(View.VISIBLE, find(panel, ExpandedGridView.class).getVisibility());
        assertEquals(View.GONE, ((View) find(panel, android.widget.ProgressBar.class).getParent()).getVisibility());
    }

    @Test
    public void sizeShowsInKilobytesUpToOneMegabyte() {
        panel.setFileSize(1024);
        assertTrue(texts().contains("Size： 1024K"));
        panel.setFileSize(1025);
        assertTrue(texts().contains("Size： 1.0M"));
        panel.setFileSize(3072);
        assertTrue(texts().contains("Size： 3.0M"));
    }

    /** On a device with no desired wallpaper height set, the expanded description still shows whole. */
    @Test
    public void descriptionTapsExpandAndFoldBack() {
        panel = new PreviewPanel(new android.content.ContextWrapper(activity) {
            @Override
            public int getWallpaperDesiredMinimumHeight() {
                return 0;
            }
        });
        activity.setContentView(panel);
        panel.descriptionView.performClick();
        assertTrue(panel.descriptionView.getMaxLines() > 5);
        assertFalse(panel.expanded);
        assertNotSame(BitmapUtils.loadDrawable(activity, 1).getConstantState(), panel.expandButton.getDrawable().getConstantState());
        panel.expandButton.performClick();
        assertEquals(5, panel.descriptionView.getMaxLines());
        assertTrue(panel.expanded);
    }

    @Test
    public void thumbnailOpensTheGalleryThereAndTapsClose() {
        panel.setThumbnails(new ArrayList<Object>(Arrays.asList(picture(1), picture(2), picture(3))));
        ThumbnailRow strip = find(panel, ThumbnailRow.class);
        assertEquals(2, strip.getChildCount());
        assertEquals(3, panel.previewGallery.getAdapter().getCount());
        assertFalse(panel.dismissPreview());

        strip.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, panel.previewGallery.getVisibility());
        assertEquals(1, panel.previewGallery.getSelectedItemPosition());
        panel.previewGallery.performItemClick(null, 1, 1);
        assertEquals(View.GONE, panel.previewGallery.getVisibility());

        panel.onItemSelected(2);
        assertTrue(panel.dismissPreview());
        assertEquals(View.GONE, panel.previewGallery.getVisibility());
    }

    @Test
    public void buttonsAndGridItemsReachTheListeners() {
        List<Object> heard = new ArrayList<Object>();
        panel.setExtraClickListener(v -> heard.add(v.getTag()));
        panel.setExtraItemClickListener((parent, view, position, id) -> heard.add("item " + position));
        panel.setGridItems(Arrays.asList(ad("Maps", "Find your way"), ad("Chess", "Play")));
        TestDevice.layout(activity);
        for (int tag = 1; tag <= 4; tag++) {
            panel.findViewWithTag(tag).performClick();
        }
        GridView grid = find(panel, ExpandedGridView.class);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList(1, 2, 3, 4, "item 1"), heard);
    }

    @Test
    public void artLoadsByNumberWithNinePatchesForTheMiddleButton() {
        assertNotNull(BitmapUtils.loadNinePatch(activity, 2));
        assertTrue(BitmapUtils.loadNinePatch(activity, 3) instanceof NinePatchDrawable);
        for (int number : new int[] {1, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}) {
            assertNotNull("art " + number, BitmapUtils.loadBitmap(activity, number));
        }
    }
}
