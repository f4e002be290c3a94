package com.lorlenor.cover.cache;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;
import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.ui.AppPanel;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.AppUtils;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wall, with a few apps, against the stand-in server: what the download tests start from.
 */
abstract class WallDownloads extends WithServer {

    String url;
    File apk;
    LockActivity activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.installApps();
        url = server.base + "/files/demo.apk";
        apk = new File(Environment.getExternalStorageDirectory(), "lorlenor/101/demo.apk");
        AppUtils.cachedItems = null;
    }

    void openWall() {
        AppConfig.ready = false;
        ReflectionHelpers.setStaticField(TaskStore.class, "context", null);
        activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        // the wall's own pass over unfinished downloads, 2.1 s in, goes before any tap: a download
        // started earlier would be fetched twice at once
        TestDevice.waitFor("the wall and its pass over unfinished downloads", 15000, () -> AppConfig.ready && TaskStore.getContext() != null);
        TestDevice.layout(activity);
    }

    View cell(Map views) {
        return (View) views.get(url);
    }

    void tap(int position) {
        AppPanel panel = (AppPanel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView) panel.getChildAt(2)).performItemClick(null, position, position);
    }
}
