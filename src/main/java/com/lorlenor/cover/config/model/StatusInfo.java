package com.lorlenor.cover.config.model;

import org.json.JSONObject;

class StatusInfo implements JsonModel {
    public int code;
    public String message;

    /**
     * code stays -1 until a response sets it. FetchTask treats anything but 0 as failure.
     */
    StatusInfo() {
        code = -1;
    }

    @Override
    public String getKey() {
        return "c";
    }

    @Override
    public void fromJson(JSONObject jo) {
        // With a null jo, the thrown exception is caught here and code keeps -1.
        try {
            code = jo.isNull("a") ? -1 : jo.getInt("a");
            message = jo.isNull("b") ? null : jo.getString("b");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "";
    }
}
