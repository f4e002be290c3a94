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
public class DownloadRetryTest {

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

    /** A file that is no APK is fetched once more; still none, it is deleted. */
    @Test
    public void invalidDownloadIsRetriedOnceThenDeleted() {
        openWall();
        server.replies.put("/files/bad.apk", "not an apk");
        String bad = server.base + "/files/bad.apk";
        DownloadUiHelper.startDownloadTask(bad, activity, 1, "com.example.bad", 104, "Bad");
        TestDevice.waitFor("the retry", 40000, () -> {
            TestDevice.runStartedServices();
            return badRequests() == 2;
        });
        File file = new File(Environment.getExternalStorageDirectory(), "lorlenor/104/bad.apk");
        TestDevice.waitFor("the second file", 40000, file::exists);
        TestDevice.waitFor("the deletion", 10000, () -> !file.exists());
        assertEquals(2, badRequests());
    }

    private long badRequests() {
        return server.requests.stream().filter(r -> r.startsWith("/files/bad.apk")).count();
    }
}
