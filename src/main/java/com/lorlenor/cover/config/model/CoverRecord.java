package com.lorlenor.cover.config.model;

import org.json.JSONObject;

import com.lorlenor.cover.config.util.AppUtils;
import com.lorlenor.cover.config.util.Constants;

/**
 * Shares key "b" with AdInfo, so either can be read from the same response field, but the letter
 * keys map to different fields in each class.
 */
public class CoverRecord implements JsonModel {
    public String adKey;
    public String adType;
    public int priority;
    public String title;
    public int versionCode;
    public String url;
    public String iconUrl;
    public String imageUrl;
    public int width;
    public String height;
    public String clickUrl;
    public String trackUrl;
    public String startTime;
    public String endTime;
    public String extra;
    public int interval;
    public int maxShow;
    public String content;

    public int retryCount = 0;
    public int timeoutMillis;

    public boolean enabled;
    public boolean loaded;
    public boolean failed;
    public int sortOrder;
    public int level;

    /**
     * These defaults last only until fromJson or parsePacked runs. Both overwrite timeoutMillis,
     * here 2 * 60 * 1000 = 120000 ms.
     */
    public CoverRecord() {
        timeoutMillis = 2 * 60 * 1000;
        enabled = false;
        loaded = false;
        failed = false;
        sortOrder = -1;
        level = 0;
    }

    @Override
    public String getKey() {
        return "b";
    }

    @Override
    public void fromJson(JSONObject object) {
        // Absent or JSON-null keys fall back to null, -1, 0 or "" per field. An exception partway
        // leaves earlier fields updated and later ones untouched. sortOrder and level are never
        // read here.
        try {
            if (object != null) {
                adKey = object.isNull("a") ? null : object.getString("a");
                adType = object.isNull("b") ? null : object.getString("b");
                priority = object.isNull("c") ? -1 : object.getInt("c");
                title = object.isNull("d") ? null : object.getString("d");
                versionCode = object.isNull("e") ? -1 : object.getInt("e");
                url = object.isNull("f") ? null : object.getString("f");
                iconUrl = object.isNull("g") ? null : object.getString("g");
                imageUrl = object.isNull("h") ? null : object.getString("h");
                width = object.isNull("i") ? -1 : object.getInt("i");
                height = object.isNull("j") ? null : object.getString("j");

                clickUrl = object.isNull("k") ? null : object.getString("k");
                trackUrl = object.isNull("l") ? null : object.getString("l");
                startTime = object.isNull("m") ? null : object.getString("m");
                endTime = object.isNull("n") ? "" : object.getString("n");
                extra = object.isNull("o") ? "" : object.getString("o");
                interval = object.isNull("p") ? -1 : object.getInt("p");
                maxShow = object.isNull("q") ? -1 : object.getInt("q");
                content = object.isNull("r") ? "" : object.getString("r");
                retryCount = object.isNull("s") ? 0 : object.getInt("s");
                // A missing "t" gives 0, not the 120000 ms constructor default.
                timeoutMillis = object.isNull("t") ? 0 : object.getInt("t");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the 22-field layout written by toPacked, in the same order. Returns false when there
     * are fewer than 22 fields or a number fails to parse. Fields assigned before the failure keep
     * their new values.
     */
    public boolean parsePacked(String data) {
        boolean parsed = false;
        String[] fields = AppUtils.split(data, Constants.SEPARATOR);
        if (fields != null) {
            try {
                adKey = fields[0];
                adType = fields[1];
                // Byte.valueOf limits priority to -128..127, and a larger value fails the whole
                // parse.
                priority = Byte.valueOf(fields[2]);
                title = fields[3];
                versionCode = Integer.valueOf(fields[4]);
                url = fields[5];
                iconUrl = fields[6];
                imageUrl = fields[7];
                width = Integer.valueOf(fields[8]);
                height = fields[9];
                clickUrl = fields[10];

                trackUrl = fields[11];
                startTime = fields[12];
                endTime = fields[13];
                extra = fields[14];
                interval = Integer.valueOf(fields[15]);
                maxShow = Integer.valueOf(fields[16]);
                content = fields[17];
                sortOrder = Integer.valueOf(fields[18]);
                level = Integer.valueOf(fields[19]);
                retryCount = Integer.valueOf(fields[20]);
                timeoutMillis = Integer.valueOf(fields[21]);
                parsed = true;
            } catch (Exception e) {
            }
        }
        return parsed;
    }

    /**
     * Null strings are written as the text "null" and read back as that text, not as null. A field
     * containing SEPARATOR shifts every later index. A separator also follows the last field.
     */
    public String toPacked() {
        return new StringBuffer().append(adKey).append(Constants.SEPARATOR)
                .append(adType).append(Constants.SEPARATOR)
                .append(priority).append(Constants.SEPARATOR)
                .append(title).append(Constants.SEPARATOR)
                .append(versionCode).append(Constants.SEPARATOR)
                .append(url).append(Constants.SEPARATOR)
                .append(iconUrl).append(Constants.SEPARATOR)
                .append(imageUrl).append(Constants.SEPARATOR)
                .append(width).append(Constants.SEPARATOR)
                .append(height).append(Constants.SEPARATOR)
                .append(clickUrl).append(Constants.SEPARATOR)
                .append(trackUrl).append(Constants.SEPARATOR)
                .append(startTime).append(Constants.SEPARATOR)
                .append(endTime).append(Constants.SEPARATOR)
                .append(extra).append(Constants.SEPARATOR)
                .append(interval).append(Constants.SEPARATOR)
                .append(maxShow).append(Constants.SEPARATOR)
                .append(content).append(Constants.SEPARATOR)
                .append(sortOrder).append(Constants.SEPARATOR)
                .append(level).append(Constants.SEPARATOR)
                .append(retryCount).append(Constants.SEPARATOR)
                .append(timeoutMillis).append(Constants.SEPARATOR)
                .toString();
    }

    @Override
    public String toString() {
        return "";
    }
}
