package com.lorlenor.cover.model2;

import org.json.JSONObject;

import com.lorlenor.cover.model.JsonEntity;

/**
 * The promo: title is its image URL, url the shortcut's name.
 */
public class ContentInfo implements JsonEntity {
    public String title;
    public String url;

    @Override
    public String getJsonKey() {
        return "promo";
    }

    @Override
    public void fromJson(JSONObject json) {
        title = json.optString("title", null);
        url = json.optString("url", null);
    }
}
