package com.lorlenor.cover.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.ui.AppPanel;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {

    private StubServer server;
    private String url;
    private File apk;
    private LockActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        TestDevice.ready();
        TestDevice.installApps();
        url = server.base + "/files/demo.apk";
        apk = new File(Environment.getExternalStorageDirectory(), "lorlenor/101/demo.apk");
        AppUtils.cachedItems = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openWall() {
        AppConfig.ready = false;
        activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        TestDevice.waitFor("the wall", 15000, () -> AppConfig.ready);
        TestDevice.layout(activity);
    }

    private View cell(Map views) {
        return (View) views.get(url);
    }

    /** After a first download in the process, the wall goes on with an unfinished one from its position. */
    @Test
    public void resumesAnUnfinishedDownloadWithARangedRequest() throws Exception {
        openWall();
        File maps = new File(Environment.getExternalStorageDirectory(), "lorlenor/103/maps.apk");
        DownloadUiHelper.startDownloadTask(server.base + "/files/maps.apk", activity, 1, "com.example.maps", 103, "Maps");
        TestDevice.waitFor("the first download", 30000, () -> AppUtils.isApkValid(activity, maps.getPath()));

        byte[] whole = Files.readAllBytes(new File(System.getProperty("stub.apk")).toPath());
        int half = whole.length / 2;
        apk.getParentFile().mkdirs();
        Files.write(new File(apk.getPath() + "s").toPath(), java.util.Arrays.copyOf(whole, half));
        TaskStore.setContext(activity);
        TaskStore.insertEntries(url, "com.example.demo", Collections.singletonMap(1, half), 101, "Demo Game", Constants.TABLE_DOWNLOADS);

        LockActivity.setupLockScreen(activity);
        TestDevice.waitFor("the resumed download", 40000, () -> apk.exists());
        assertTrue(server.requests.contains("/files/demo.apk bytes=" + half + "-" + (whole.length - 1)));
        assertTrue(java.util.Arrays.equals(whole, Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void taskStoreKeepsOneRowPerSegmentOfEachDownload() {
        TaskStore.setContext(TestDevice.app());
        Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
        progress.put(1, 10);
        progress.put(2, 20);
        TaskStore.insertEntries("u1", "p1", progress, 1, "t1", Constants.TABLE_DOWNLOADS);
        TaskStore.insertEntries("u2", "p2", Collections.singletonMap(1, 5), 2, "t2", Constants.TABLE_DOWNLOADS);
        TaskStore.updateStatus("u1", 2, 25);
        progress.put(2, 25);
        assertEquals(progress, TaskStore.queryIdMap("u1"));
        TaskStore.updateField("p1", TestDevice.app(), Constants.TABLE_DOWNLOADS);
        assertTrue(TaskStore.queryIdMap("u1").isEmpty());
        assertEquals(Collections.singletonMap(1, 5), TaskStore.queryIdMap("u2"));
    }
}
