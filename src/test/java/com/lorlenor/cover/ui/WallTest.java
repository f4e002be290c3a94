package com.lorlenor.cover.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;
import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallTest extends WithServer {

    @Before
    public void setUp() throws Exception {
        TestDevice.installApps();
        AppUtils.cachedItems = null;
        // an icon an earlier test's wall is still loading went to that test's storage, not this one's
        AppListAdapter.requestedIcons.clear();
    }

    private LockActivity openWall() {
        AppConfig.ready = false;
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        TestDevice.waitFor("the wall", 15000, () -> AppConfig.ready);
        TestDevice.layout(activity);
        return activity;
    }

    private List<String> labels() {
        List<String> texts = new ArrayList<String>();
        TestDevice.shownTexts(UiState.panel.grid, texts);
        return texts;
    }

    @Test
    public void opensWithServerItemsThenRecentThenSuggestedApps() {
        openWall();
        assertEquals(View.GONE, UiState.panel.getChildAt(3).getVisibility());
        assertEquals(Arrays.asList("Demo Game", "Daily News", "Maps", "Mail", "Camera", "Chess", "Clock", "Maps", "Notes"), labels());
        File icon = new File(Environment.getExternalStorageDirectory(), "lorlenor/101/icon.png");
        TestDevice.waitFor("the cached icon", 10000, icon::exists);
    }

    /** 17 server items leave 3 cells for the 4 recent apps; 15 and 2 recent ones leave 3 suggested. */
    @Test
    public void fillsAtMostTwentyCells() throws Exception {
        TestDevice.install("com.example.music", "Music", System.currentTimeMillis() - 3000);
        TestDevice.install("com.example.news", "News", System.currentTimeMillis() - 4000);
        server.replies.put("/items", items(17).toString());
        openWall();
        List<String> cells = labels();
        assertEquals(20, cells.size());
        assertEquals(Arrays.asList("Mail", "Camera", "Music"), cells.subList(17, 20));

        AppUtils.cachedItems = null;
        server.replies.put("/items", items(15).put("packages", new JSONArray().put("com.example.music").put("com.example.news")).toString());
        openWall();
        cells = labels();
        assertEquals(20, cells.size());
        assertEquals(Arrays.asList("Item 14", "Mail", "Camera", "Chess", "Clock", "Maps"), cells.subList(14, 20));
    }

    @Test
    public void theListIsReadAnewOnlyAfterTheReloadFlagIsStored() throws Exception {
        openWall();
        server.replies.put("/items", items(1).toString());
        openWall();
        assertEquals("Demo Game", labels().get(0));
        AppUtils.setStatus(TestDevice.app(), Constants.reloadFlag);
        openWall();
        assertEquals("Item 0", labels().get(0));
    }

    static JSONObject items(int count) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < count; i++) {
            items.put(new JSONObject().put("subtitle", "http://127.0.0.1:8765/files/" + i + ".apk").put("count", 200 + i)
                    .put("source", "Item " + i).put("number", 1));
        }
        return new JSONObject().put("items", items);
    }

    @Test
    public void syncButtonRebuildsTheWallOnlyWithANetwork() {
        openWall();
        AppPanel first = UiState.panel;
        TestDevice.disconnect();
        syncButton(first).performClick();
        assertEquals(Constants.MSG_NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertSame(first, UiState.panel);

        TestDevice.connect();
        syncButton(first).performClick();
        assertEquals(Constants.SYNC_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNotSame(first, UiState.panel);
        TestDevice.waitFor("the reloaded wall", 15000, () -> AppConfig.ready);
        TestDevice.layout(UiState.activity);
        assertEquals("Demo Game", labels().get(0));
    }

    private static View syncButton(AppPanel panel) {
        return ((android.view.ViewGroup) ((android.view.ViewGroup) panel.getChildAt(0)).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void tapsStartAnInstalledAppOrOpenALink() {
        LockActivity activity = openWall();
        UiState.panel.grid.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.example.maps", started.getComponent().getPackageName());

        UiState.panel.grid.performItemClick(null, 1, 1);
        started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(server.base + "/news", started.getDataString());
        TestDevice.waitFor("the status report", 5000, () -> server.reports.contains("/status?id=102&s=1"));
    }
}
