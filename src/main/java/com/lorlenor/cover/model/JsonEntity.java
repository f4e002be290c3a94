package com.lorlenor.cover.model;

import org.json.JSONObject;

/**
 * JsonModelParser reads the value under getJsonKey() and passes it to fromJson.
 */
public interface JsonEntity {
    public String getJsonKey();

    public void fromJson(JSONObject json);
}
