// Stand-in for the support SDK's core (its DataConverter: values to JSON for requests and storage,
// and values read back from the key-value store), which no registry serves.
package com.helpshift.common.download;

import com.helpshift.analytics.model.AnalyticsEvent;
import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.history.model.HistoryRecord;
import com.helpshift.items.model.ItemRecord;
import com.helpshift.q.model.KeyValuePair;
import com.helpshift.q.model.UserRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonDataConverter implements DataConverter {
    final KeyValueStore store;

    public JsonDataConverter(KeyValueStore store) {
        this.store = store;
    }

    @Override
    public Object serializeHistory(List<HistoryRecord> records) {
        return new JSONArray(records);
    }

    @Override
    public Object serializeMap(Map<String, Serializable> map) {
        return new JSONObject(map);
    }

    @Override
    public Object serializeItems(List<ItemRecord> list) {
        return new JSONArray(list);
    }

    @Override
    public Object convertQueue(List<KeyValuePair> queue) {
        JSONArray array = new JSONArray();
        for (KeyValuePair pair : queue) {
            try {
                array.put(new JSONObject().put("key", pair.key).put("value", pair.value));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return array;
    }

    @Override
    public Object serializeDataList(List<UserRecord> users) {
        JSONArray array = new JSONArray();
        for (UserRecord user : users) {
            try {
                array.put(new JSONObject().put("id", user.id).put("name", user.name).put("email", user.email).put("token", user.token));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return array;
    }

    @Override
    public Object saveObjectMap(Map<String, Object> map) {
        return new JSONObject(map);
    }

    @Override
    public Object loadPair(String key, String defval) {
        Object value = store.get(key);
        return value != null ? value : defval;
    }

    @Override
    public Object loadObject(String key) {
        return store.get(key);
    }

    @Override
    public Object loadObjects(List<String> keys) {
        Map<String, Object> values = new HashMap<>();
        for (String key : keys) {
            values.put(key, store.get(key));
        }
        return values;
    }

    @Override
    public String loadString(String key, String defval) {
        Object value = store.get(key);
        return value != null ? value.toString() : defval;
    }

    /** A batch of events: id, type, time and data of each. */
    @Override
    public String saveList(List<AnalyticsEvent> events) {
        JSONArray array = new JSONArray();
        for (AnalyticsEvent event : events) {
            try {
                JSONObject json = new JSONObject().put("id", event.id).put("t", event.type.name()).put("ts", event.timestamp);
                if (event.data != null) {
                    json.put("d", new JSONObject(event.data));
                }
                array.put(json);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return array.toString();
    }

    @Override
    public String saveMap(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    @Override
    public String saveCollection(Collection values) {
        return new JSONArray(values).toString();
    }
}
