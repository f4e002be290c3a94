package com.lorlenor.cover.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest extends WallDownloads {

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
