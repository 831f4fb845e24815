/*
 * Names the remote configuration entries by their JSON keys and flattens a nested configuration
 * object into a single-level one. flatten starts collectOverrides at level 0 with an
 * insertion-ordered map. collectOverrides walks the tree and keeps, for each key, the value from
 * the deepest level it entered. Nested objects are entered only under the keys Android or
 * portraits, or under the current game's name, all compared case-insensitively. Any other nested
 * object is dropped.
 */
package app.async;

import com.sellerex.id.SupercellId;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public enum ConfigKey {
    MAINTENANCE("maintenance"),
    FRIENDS_CACHE_LIFETIME("friendsCacheTime"),
    FRIENDS_REFRESH_RATE("friendsRefreshRate"),
    SMS_ENABLED("smsLogin"),
    SMS_REGIONS("smsRegions"),
    NAMES("names"),
    SORT_ORDER("sortOrder"),
    GRADIENTS("gradients"),
    NAME_LENGTH_LIMITS("nameLengthLimits");

    /**
     * JSON key string that identifies this entry.
     */
    public final String key;

    ConfigKey(String key) {
        this.key = key;
    }

    public static final class ConfigParser {
        public final JSONObject flatten(JSONObject json) throws JSONException {
            Map<String, Pair<Integer,Object>> overrides = new LinkedHashMap<>();

            collectOverrides(overrides, json, 0);

            // flatten
            JSONObject result = new JSONObject();
            for (Map.Entry<String, Pair<Integer,Object>> kvPair : overrides.entrySet()) {
                // Only the value is copied, because the level was needed only to decide overrides.
                // Keys keep the order in which they were first stored, since replacing a value in
                // the LinkedHashMap does not move its key.
                result.put(kvPair.getKey(), kvPair.getValue().getSecond());
            }

            return result;
        }

        public final void collectOverrides(
                Map<String, Pair<Integer,Object>> overrides,
                JSONObject currentConf,
                int level
        ) throws JSONException {
            Iterator<String> keys = currentConf.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                Object value = currentConf.get(key);
                if (value instanceof JSONObject) {
                    // `currentConf` has a JSON-object at `key`, do recursive pass.
                    // Only the "Android" and "portraits" keys and the running game's
                    // name are passed into the recursive pass
                    if(kotlin.text.StringsKt.equals(key, "Android", true)
                            || kotlin.text.StringsKt.equals(key, "portraits", true)
                            || kotlin.text.StringsKt.equals(key, SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame(), true)) {
                        collectOverrides(overrides, (JSONObject) value, level + 1);
                    }
                    continue;
                }

                // Handle non-object values. We might be replacing lower level with
                // this sublevel's values
                Pair<Integer,Object> existingLevelAndValue = overrides.get(key);
                // A deeper level wins, and at the same level the first value seen is kept. For
                // {"a":1,"Android":{"a":2}}, 1 is stored at level 0 and then 2 replaces it at
                // level 1. With the entries swapped, 1 is skipped because 1 >= 0. Arrays and other
                // non-object values are stored as they are.
                if (existingLevelAndValue != null && ((Number) existingLevelAndValue.getFirst()).intValue() >= level) {
                    continue;
                }

                overrides.put(key, kotlin.TuplesKt.to(level, value));
            }
        }
    }

    /**
     * Shared parser instance; ConfigParser has no fields, so each call works only on its
     * arguments.
     */
    public static final ConfigParser companion = new ConfigParser();
}
