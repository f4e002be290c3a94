package com.lorlenor.cover.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;
import com.lorlenor.cover.download2.util.AppUtils;
import com.lorlenor.cover.download2.util.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverTest extends WithServer {

    private long coverRequests() {
        return server.requests.stream().filter(r -> r.startsWith("/cover ")).count();
    }

    @Test
    public void loadCoverFetchesTheRecordThenItsPagesAndRefreshesEveryTimeOnTheDefaultChannel() {
        CoverManager.getInstance().loadCover(app, false);
        File front = AppUtils.getCacheFile(app, Constants.FRONT_PAGE, 3);
        File back = AppUtils.getCacheFile(app, Constants.BACK_PAGE, 3);
        TestDevice.waitFor("the pages", 10000, () -> front.length() > 0 && back.length() > 0);
        TestDevice.waitFor("the refresh", 5000, () -> coverRequests() == 2);
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".lorlenor/cover/cover.json").exists());

        CoverManager.getInstance().loadCover(app, false);
        TestDevice.waitFor("the next refresh", 5000, () -> coverRequests() == 3);
        assertEquals(60L, AppUtils.readLastTime());
        assertEquals(Constants.DEFAULT_CHANNEL, CoverManager.getInstance().channel);
    }

    @Test
    public void anotherChannelRefreshesOnlyOnceTheIntervalHasPassed() throws Exception {
        Bundle meta = new Bundle();
        meta.putString(Constants.CHANNEL_KEY, "market");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        CoverManager.getInstance().loadCover(app, false);
        TestDevice.waitFor("the refresh", 10000, () -> coverRequests() == 2);
        long stored = AppUtils.readLastTime();
        assertTrue(System.currentTimeMillis() - stored < 60000);

        CoverManager.getInstance().loadCover(app, false);
        Thread.sleep(1000);
        TestDevice.waitFor("the handler", 1000, () -> true);
        assertEquals(2, coverRequests());
        assertEquals(stored, AppUtils.readLastTime());

        AppUtils.storeLastTime(System.currentTimeMillis() - 6 * 60 * 1000);
        CoverManager.getInstance().loadCover(app, false);
        TestDevice.waitFor("the refresh after the interval", 5000, () -> coverRequests() == 3);
    }
}
