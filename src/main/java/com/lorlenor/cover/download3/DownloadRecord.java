package com.lorlenor.cover.download3;

/**
 * One row of the download table. Key and group together pick the row for update and delete.
 */
class DownloadRecord {

    public String key;
    public String group;
    public int kind;
    public int priority;
    /**
     * Stays -1 until it is set from a task or a cursor.
     */
    public int state = -1;
    public String extra;
    public String info;
    public int flag;
    public String value;
    public long timestamp;

    public DownloadRecord() {
    }

    @Override
    public String toString() {
        return "[" + key + " " + group + " " + kind + " " + priority + " "
                + state + "  " + extra + "  " + info + " " + value + " "
                + timestamp + "]";
    }
}
