package com.lorlenor.cover.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.lorlenor.cover.core.util.Constants;

public class CoverConfig implements JsonEntity, Serializable {

    private static final String CONFIG_KEY = Constants.CONFIG_KEY;

    public String adId;
    public String title;
    public int type;
    public String description;
    public String imageUrl;
    public int priority;
    public String startTime;
    public String expireTime;
    public String targetUrl;
    public String clickUrl;
    public String packageName;
    public String category;
    public String tag;
    public String extra;
    public String iconUrl;
    public boolean visible;
    public int sequence = 0;
    public String template = "";
    public int interval;
    public int showCount;
    public int delay;
    public int retryCount = 0;
    public boolean repeatable;
    public boolean enabled;
    public boolean autoStart;
    public String label = "";
    public boolean verbose = false;

    @Override
    public String getJsonKey() {
        return Constants.KEY_2;
    }

    @Override
    public void fromJson(JSONObject json) {
        try {
            // A null object leaves every field at its initializer value. Parsing starts at the
            // object found under KEY_2, not at the top-level response.
            if (json != null) {
                adId = json.isNull(Constants.KEY_1) ? null : json.getString(Constants.KEY_1);
                title = json.isNull(Constants.KEY_2) ? null : json.getString(Constants.KEY_2);
                // A missing or JSON-null number falls back to -1 for type, priority and showCount,
                // but to 0 for delay and interval.
                type = json.isNull(Constants.KEY_3) ? -1 : json.getInt(Constants.KEY_3);
                imageUrl = json.isNull(Constants.KEY_4) ? null : json.getString(Constants.KEY_4);
                priority = json.isNull(Constants.KEY_5) ? -1 : json.getInt(Constants.KEY_5);
                clickUrl = json.isNull(Constants.KEY_6) ? null : json.getString(Constants.KEY_6);
                iconUrl = json.isNull(Constants.KEY_7) ? null : json.getString(Constants.KEY_7);
                description = json.isNull(Constants.KEY_8) ? null : json.getString(Constants.KEY_8);
                showCount = json.isNull(Constants.KEY_9) ? -1 : json.getInt(Constants.KEY_9);
                packageName = json.isNull(Constants.KEY_10) ? null : json.getString(Constants.KEY_10);
                category = json.isNull(Constants.KEY_11) ? null : json.getString(Constants.KEY_11);
                startTime = json.isNull(Constants.KEY_12) ? null : json.getString(Constants.KEY_12);
                // Missing flags default to true for enabled and autoStart, but to false for
                // visible and repeatable.
                enabled = json.isNull(Constants.KEY_13) ? true : json.getBoolean(Constants.KEY_13);
                autoStart = json.isNull(Constants.KEY_14) ? true : json.getBoolean(Constants.KEY_14);
                visible = json.isNull(Constants.KEY_15) ? false : json.getBoolean(Constants.KEY_15);
                extra = json.isNull(Constants.KEY_16) ? null : json.getString(Constants.KEY_16);
                repeatable = json.isNull(Constants.KEY_17) ? false : json.getBoolean(Constants.KEY_17);
                tag = json.isNull(Constants.KEY_18) ? null : json.getString(Constants.KEY_18);
                targetUrl = json.isNull(Constants.KEY_19) ? null : json.getString(Constants.KEY_19);
                delay = json.isNull(Constants.KEY_20) ? 0 : json.getInt(Constants.KEY_20);
                interval = json.isNull(Constants.KEY_21) ? 0 : json.getInt(Constants.KEY_21);
                // A missing key replaces the "" initializers of label and template with null.
                // sequence, retryCount and verbose are never read and keep their initializers.
                label = json.isNull(Constants.KEY_22) ? null : json.getString(Constants.KEY_22);
                template = json.isNull(Constants.KEY_23) ? null : json.getString(Constants.KEY_23);
                expireTime = json.isNull(Constants.KEY_24) ? null : json.getString(Constants.KEY_24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "";
    }

}
