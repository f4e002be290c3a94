package com.lorlenor.cover.config.model;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelParser {
    // JVM type descriptors mapped to their primitive classes
    public static Map typeMap = new HashMap();

    static {
        typeMap.put("Z", boolean.class);
        typeMap.put("B", byte.class);
        typeMap.put("C", char.class);
        typeMap.put("D", double.class);
        typeMap.put("F", float.class);
        typeMap.put("I", int.class);
        typeMap.put("J", long.class);
        typeMap.put("S", short.class);
    }

    /**
     * Reads the object under the model's getKey() field. Returns null for null input, a missing or
     * JSON-null key, bad JSON, or a class without an accessible no-argument constructor, such as
     * DeviceInfo and DeviceProfile.
     */
    public static JsonModel parseObject(Class clazz, String jsonString) {
        JsonModel model = null;
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                model = (JsonModel) clazz.newInstance();
                if (jsonObject.isNull(model.getKey())) {
                    return null;
                } else {
                    model.fromJson(jsonObject.getJSONObject(model.getKey()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                model = null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                model = null;
            }
        }
        return model;
    }

    public static JsonModel[] parseArray(Class clazz, String jsonString) {
        JsonModel[] model = null;
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // m only supplies the key, and each element gets a fresh instance.
                JsonModel m = (JsonModel) clazz.newInstance();
                if (jsonObject.isNull(m.getKey())) {
                    return null;
                }
                JSONArray jsonArray = jsonObject.getJSONArray(m.getKey());
                if (jsonArray != null) {
                    // Array.newInstance builds an array of clazz itself, so callers can cast the
                    // result to, for example, AdInfo[].
                    model = (JsonModel[]) Array.newInstance(clazz, jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JsonModel item = (JsonModel) clazz.newInstance();
                        // A non-object element throws, and the whole result becomes null rather
                        // than a partial array.
                        item.fromJson(jsonArray.getJSONObject(i));
                        model[i] = item;
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                model = null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                model = null;
            }
        }
        return model;
    }
}
