package com.lorlenor.cover.download3;

/**
 * One row of the download table. URL and path together pick the row for update and delete.
 */
class DownloadRecord {

    public String url;
    public String path;
    public int state;
    public int downloaded;
    /**
     * Stays -1 until it is set from a task or a cursor.
     */
    public int total = -1;
    public String checksum;
    public String name;
    public int mode;
    public String type;
    public long started;

    public DownloadRecord() {
    }

    @Override
    public String toString() {
        return "[" + url + " " + path + " " + state + " " + downloaded + " "
                + total + "  " + checksum + "  " + name + " " + type + " "
                + started + "]";
    }
}
