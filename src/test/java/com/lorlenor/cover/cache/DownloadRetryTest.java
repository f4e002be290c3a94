package com.lorlenor.cover.cache;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.lorlenor.cover.TestDevice;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadRetryTest extends WallDownloads {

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
