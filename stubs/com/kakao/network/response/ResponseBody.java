// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A JSON response body: required fields throw ResponseBodyException when missing, optional ones
// fall back to the given value.
package com.kakao.network.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBody {
    public static class ResponseBodyException extends RuntimeException {
        public ResponseBodyException(String message) {
            super(message);
        }
    }

    private final JSONObject json;

    public ResponseBody(String body) {
        try {
            json = new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            throw new ResponseBodyException("not a JSON object: " + body);
        }
    }

    public ResponseBody(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new ResponseBodyException(e.getMessage());
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new ResponseBodyException(e.getMessage());
        }
    }

    public int optInt(String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public long optLong(String key, long fallback) {
        return json.optLong(key, fallback);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public String optString(String key, String fallback) {
        return json.has(key) ? json.optString(key, fallback) : fallback;
    }

    public JSONArray optJSONArray(String key, JSONArray fallback) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? fallback : array;
    }

    public ResponseBody optBody(String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new ResponseBody(object);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
