/*
 * Keeps the in-memory list of download entries in step with the database table and the request
 * dispatcher. On creation it loads every stored record. It deletes records in state 4, records
 * with a blank URL and records started over 30 days ago, and moves states 1 to 3 to state 5.
 * Afterwards, add, remove, resume and update each run under the list's lock. Each changes the list
 * first, then the table and the request.
 */
package com.lorlenor.cover.download3;

import android.content.Context;

import com.lorlenor.cover.net.RequestDispatcher;

import java.util.LinkedList;
import java.util.List;

public class DownloadManager {

    private static DownloadManager instance;
    private RequestDispatcher tracker;
    private boolean stopped;
    private boolean paused;

    private DownloadDao database;

    Context context;
    private LinkedList tasks;// 下载条目

    private DownloadManager(Context context) {
        // Set before the records load, so getInstance already returns this object while the
        // constructor is still running.
        instance = this;
        this.context = context;
        this.tracker = new RequestDispatcher();
        this.tasks = new LinkedList();
        this.database = new DownloadDao(context);

        List<DownloadRecord> records = database.loadAll();
        for (DownloadRecord record : records) {
            DownloadEntry task = new DownloadEntry(context, record);
            int state = task.getState();

            // Only a non-null URL that is empty after trimming counts as blank; a null URL passes
            // this test.
            if (state == 4 || (task.getUrl() != null
                    && "".equals(task.getUrl().trim()))) {
                remove(task);
                continue;
            }

            // 30 × 24 × 60 × 60 = 2,592,000 fits in an int, and × 1000L makes it a long:
            // 2,592,000,000 ms, which is past the int maximum.
            if (System.currentTimeMillis() - task.getStartTime() > 30 * 24 * 60 * 60 * 1000L) {// 删除超过30天的下载
                remove(task);
                continue;
            }

            switch (state) {
                case 1:
                case 2:
                case 3: {
                    // States 1, 2 and 3 become 5 on the entry object; any other state stays as
                    // stored.
                    task.setState(5);
                    break;
                }
            }

            // A second row of a loaded entry is skipped; removing it would delete both rows.
            if (isTracked(task)) {
                continue;
            }
            tasks.add(task);
        }
    }

    /**
     * Returns null until getOrCreate has run once.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    public static synchronized DownloadManager getOrCreate(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton is not
            // tied to a shorter-lived component.
            context = context.getApplicationContext();
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Converts an entry into a database row. URL and path (the file path, or "" when there is
     * no file) are the fields delete and update match on.
     */
    private DownloadRecord toRecord(DownloadEntry task) {
        DownloadRecord record = new DownloadRecord();
        record.url = task.getUrl();
        record.path = task.getFile() == null ? "" : task.getFile().toString();
        record.state = task.getState();
        record.total = task.getTotalBytes();
        record.downloaded = task.getDownloadedBytes();
        record.checksum = task.getChecksum();
        record.name = task.getName();
        record.mode = task.getMode();
        record.type = task.getContentType();
        record.started = task.getStartTime();
        return record;
    }

    /**
     * Relies on the entry's equals through LinkedList.contains, and does not take the list lock.
     */
    public boolean isTracked(DownloadEntry task) {
        return tasks.contains(task);
    }

    /**
     * Returns the stored instance that equals the argument, which may be a different object with
     * the same key. Returns null if no entry matches.
     */
    public DownloadEntry find(DownloadEntry downloadEntry) {
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadEntry in = (DownloadEntry) tasks.get(i);
                if (in.equals(downloadEntry)) {
                    return in;
                }
            }
            return null;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Under the lock, the entry goes into the list first, then into a table row, then its request
     * goes to the dispatcher.
     */
    void add(DownloadEntry task) {
        synchronized (tasks) {
            tasks.add(task);
            database.insert(toRecord(task));
            tracker.submit(task.getRequest());
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public List getTasks() {
        // Returns the live list, not a copy, so changes made through it never reach the table.
        return tasks;
    }

    /**
     * Touches the table and the request only when the entry was in the list, unlike remove.
     */
    public void removeIfPresent(DownloadEntry task) {
        synchronized (tasks) {
            if (tasks.remove(task)) {
                database.delete(toRecord(task));
                task.getRequest().cancel();
            }
        }
    }

    /**
     * Deletes the matching row and cancels the request even when the entry is not in the list. The
     * constructor relies on this for records it never adds.
     */
    public void remove(DownloadEntry downloadEntry) {
        synchronized (tasks) {
            tasks.remove(downloadEntry);
            database.delete(toRecord(downloadEntry));
            downloadEntry.getRequest().cancel();
        }
    }

    /**
     * An untracked entry is ignored. For a tracked entry, the request is started and then
     * submitted to the dispatcher again.
     */
    void resume(DownloadEntry task) {
        synchronized (tasks) {
            if (tasks.contains(task)) {
                task.getRequest().start();
                tracker.submit(task.getRequest());
            }
        }
    }

    /**
     * Writes only for tracked entries. DownloadDao.update then rewrites every row that matches the
     * URL and path.
     */
    public void update(DownloadEntry task) {
        synchronized (tasks) {
            if (tasks.contains(task)) {
                database.update(toRecord(task));
            }
        }
    }
}
