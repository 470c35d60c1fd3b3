/* Stand-in for the camera SDK's config JSON helper, mapping with Gson. */
package com.lib.sdk.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class HandleConfigData {
    private static final Gson gson = new Gson();
    private Object obj;

    /** Maps the object under the JSON's Name to the class and keeps it; false where it can't. */
    public boolean getDataObj(String json, Class<?> type) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            obj = gson.fromJson(root.get(root.get("Name").getAsString()), type);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public Object getObj() {
        return obj;
    }

    /** {"Name": name, "SessionID": sessionId, name: obj} */
    public static String getSendData(String name, String sessionId, Object obj) {
        JsonObject data = new JsonObject();
        data.addProperty("Name", name);
        data.addProperty("SessionID", sessionId);
        data.add(name, gson.toJsonTree(obj));
        return data.toString();
    }

    /** "name.[channel]" */
    public static String getFullName(String name, int channel) {
        return name + ".[" + channel + "]";
    }
}
