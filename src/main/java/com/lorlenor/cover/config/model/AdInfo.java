package com.lorlenor.cover.config.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.lorlenor.cover.config.util.Constants;

/**
 * Shares key "b" with CoverRecord but maps letters differently: "i" is sortOrder here and width
 * there.
 */
public class AdInfo implements JsonModel, Serializable {
    private static final String SEPARATOR = Constants.SEPARATOR;
    public String adKey;
    public String adType;
    public int priority;
    public String title;
    public int versionCode;
    public String url;
    public String iconUrl;
    public String imageUrl;
    public int sortOrder;
    public String clickUrl;
    public String trackUrl;
    public String startTime;
    public String extra;
    public boolean enabled;
    public boolean visible;
    public boolean closable;
    public boolean muted;

    public String content;
    public String label;
    public int delay;
    public int repeatCount;

    /**
     * fromJson never sets retryCount, maxRetry or pinned, so they keep these initial values.
     */
    public int retryCount = 0;
    public int maxRetry = 0;
    public String remark;
    public String hint = "";
    public String prompt = "";
    public boolean pinned = false;

    @Override
    public String getKey() {
        return "b";
    }

    @Override
    public void fromJson(JSONObject jo) {
        // Absent keys make enabled and visible true, and closable and muted false.
        try {
            if (jo != null) {
                adKey = jo.isNull("a") ? null : jo.getString("a");
                adType = jo.isNull("b") ? null : jo.getString("b");
                priority = jo.isNull("c") ? -1 : jo.getInt("c");
                title = jo.isNull("d") ? null : jo.getString("d");
                versionCode = jo.isNull("e") ? -1 : jo.getInt("e");
                url = jo.isNull("f") ? null : jo.getString("f");
                iconUrl = jo.isNull("g") ? null : jo.getString("g");
                imageUrl = jo.isNull("h") ? null : jo.getString("h");
                sortOrder = jo.isNull("i") ? -1 : jo.getInt("i");
                clickUrl = jo.isNull("j") ? null : jo.getString("j");
                trackUrl = jo.isNull("k") ? null : jo.getString("k");
                startTime = jo.isNull("l") ? null : jo.getString("l");
                enabled = jo.isNull("m") ? true : jo.getBoolean("m");
                visible = jo.isNull("n") ? true : jo.getBoolean("n");
                closable = jo.isNull("o") ? false : jo.getBoolean("o");
                extra = jo.isNull("p") ? null : jo.getString("p");
                muted = jo.isNull("q") ? false : jo.getBoolean("q");

                content = jo.isNull("r") ? null : jo.getString("r");
                label = jo.isNull("s") ? null : jo.getString("s");
                delay = jo.isNull("t") ? 0 : jo.getInt("t");
                repeatCount = jo.isNull("u") ? 0 : jo.getInt("u");
                // hint and prompt start as "" but become null when their key is absent.
                prompt = jo.isNull("v") ? null : jo.getString("v");
                hint = jo.isNull("w") ? null : jo.getString("w");
                remark = jo.isNull("x") ? null : jo.getString("x");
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
