package com.lorlenor.cover.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends WallDownloads {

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
}
