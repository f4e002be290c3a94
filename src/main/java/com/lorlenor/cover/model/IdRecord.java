package com.lorlenor.cover.model;

import org.json.JSONObject;

import com.lorlenor.cover.core.util.Constants;

public class IdRecord implements JsonEntity {
    public int code;
    public String label;

    @Override
    public String getJsonKey() {
        return Constants.KEY_4;
    }

    @Override
    public void fromJson(JSONObject json) {
        // A null object throws NullPointerException inside the try. It is only printed, and both
        // fields keep their previous values.
        try {
            code = json.isNull(Constants.KEY_1) ? -1 : json.getInt(Constants.KEY_1);
            label = json.isNull(Constants.KEY_2) ? null : json.getString(Constants.KEY_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "[" + code + "," + label + "]";
    }

}
