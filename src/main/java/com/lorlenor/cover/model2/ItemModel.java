package com.lorlenor.cover.model2;

import org.json.JSONObject;

import com.lorlenor.cover.model.JsonEntity;

/**
 * One item of the server's list. subtitle is the download or link URL and keys the cell's views
 * ("s" marks a recent or suggested app); cover is the package name; count the item id; tags the
 * icon URL; source the label, url the label when source is empty; number 2 marks a link.
 */
public class ItemModel implements JsonEntity {
    public String subtitle;
    public String cover;
    public int count;
    public String tags;
    public String source;
    public String url;
    public int number;

    @Override
    public String getJsonKey() {
        return "items";
    }

    @Override
    public void fromJson(JSONObject json) {
        subtitle = json.optString("subtitle", null);
        cover = json.optString("cover", null);
        count = json.optInt("count");
        tags = json.optString("tags", null);
        source = json.optString("source", null);
        url = json.optString("url", null);
        number = json.optInt("number");
    }
}
