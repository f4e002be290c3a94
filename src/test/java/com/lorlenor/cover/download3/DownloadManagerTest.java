package com.lorlenor.cover.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends WithServer {

    private static DownloadRecord row(String url, String path, int state, long started) {
        DownloadRecord record = new DownloadRecord();
        record.url = url;
        record.path = path;
        record.state = state;
        record.started = started;
        return record;
    }

    private List<String> rows(DownloadDao dao) {
        List<String> rows = new ArrayList<String>();
        for (Object row : dao.loadAll()) {
            rows.add(((DownloadRecord) row).url + " " + ((DownloadRecord) row).state);
        }
        return rows;
    }

    @Test
    public void savedEntriesComeBackLessFinishedBlankAndOldOnesAndQueuedOnesRun() throws Exception {
        DownloadDao dao = new DownloadDao(app);
        long now = System.currentTimeMillis();
        dao.insert(row("u-running", "/a", 2, now));
        dao.insert(row("u-stopped", "/b", 5, now));
        dao.insert(row("u-stopped", "/b", 5, now));
        dao.insert(row("u-finished", "/c", 4, now));
        dao.insert(row("  ", "/d", 1, now));
        dao.insert(row("u-old", "/e", 5, now - 31 * 24 * 3600 * 1000L));

        DownloadManager manager = DownloadManager.getOrCreate(app);
        assertEquals(2, manager.getTasks().size());
        assertEquals(5, ((DownloadEntry) manager.getTasks().get(0)).getState());
        assertEquals(5, ((DownloadEntry) manager.getTasks().get(1)).getState());
        assertEquals(List.of("u-running 2", "u-stopped 5", "u-stopped 5"), rows(dao));

        DownloadEntry running = (DownloadEntry) manager.getTasks().get(0);
        manager.update(running);
        assertTrue(rows(dao).contains("u-running 5"));
        manager.removeIfPresent(new DownloadEntry(app, row("u-unknown", "/x", 5, now)));
        assertEquals(3, rows(dao).size());
        manager.remove(running);
        assertEquals(List.of("u-stopped 5", "u-stopped 5"), rows(dao));

        File file = new File(Environment.getExternalStorageDirectory(), "entries/demo.apk");
        DownloadEntry entry = new DownloadEntry(app, row(server.base + "/files/demo.apk", file.getPath(), 1, now));
        manager.add(entry);
        TestDevice.waitFor("the download", 10000, () -> entry.getState() == 4);
        byte[] whole = Files.readAllBytes(new File(System.getProperty("stub.apk")).toPath());
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertEquals(whole.length, entry.getTotalBytes());
        assertTrue(rows(dao).contains(server.base + "/files/demo.apk 4"));
    }
}
