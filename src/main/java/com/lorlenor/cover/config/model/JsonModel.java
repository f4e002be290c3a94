package com.lorlenor.cover.config.model;

import org.json.JSONObject;

interface JsonModel {
    /**
     * Names the top-level field ModelParser unwraps before handing its object to fromJson.
     */
    String getKey();

    void fromJson(JSONObject object);
}
