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
public class DownloadTest {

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

    @Test
    public void tapDownloadsWithProgressThenNotifiesToInstall() throws Exception {
        openWall();
        TestDevice.disconnect();
        tap(0);
        assertEquals(Constants.MSG_NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertEquals(View.GONE, cell(AppConfig.imageMap).getVisibility());

        TestDevice.connect();
        tap(0);
        assertEquals(View.VISIBLE, cell(AppConfig.imageMap).getVisibility());
        TestDevice.runStartedServices();
        TestDevice.waitFor("progress past half", 20000, () -> ((ProgressBar) cell(AppConfig.imageMap)).getProgress() > 50
                && (((ProgressBar) cell(AppConfig.imageMap)).getProgress() + "%").equals(((TextView) cell(AppConfig.iconMap)).getText().toString()));
        TestDevice.waitFor("the end of the download", 30000, () -> cell(AppConfig.urlMap).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cell(AppConfig.imageMap).getVisibility());
        assertTrue(AppUtils.isApkValid(activity, apk.getPath()));
        TestDevice.waitFor("the reports", 5000, () -> server.reports.contains("/status?id=101&s=1") && server.reports.contains("/status?id=101&s=2"));
        TaskStore.setContext(activity);
        assertTrue(TaskStore.queryIdMap(url).isEmpty());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        TestDevice.waitFor("the notification", 5000, () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent install = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Constants.MIME_APK, install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // a second tap opens the install screen for the file
        tap(0);
        assertEquals(Constants.MIME_APK, shadowOf(activity.getApplication()).getNextStartedActivity().getType());
        // a damaged file is fetched again, or without a network only the message shows
        Files.write(apk.toPath(), "damaged".getBytes());
        TestDevice.disconnect();
        tap(0);
        assertEquals(Constants.MSG_NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        TestDevice.connect();
        tap(0);
        assertEquals(url, shadowOf(activity.getApplication()).getNextStartedService().getStringExtra(Constants.EXTRA_URL));
    }

    private void tap(int position) {
        AppPanel panel = (AppPanel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView) panel.getChildAt(2)).performItemClick(null, position, position);
    }
}
