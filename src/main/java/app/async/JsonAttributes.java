/*
 * Typed reads from an optional JSONObject, looked up by a ConfigKey's key string. A null object or
 * a missing key gives false from getBoolean, 0 from getLong and null from the list getters. JSON
 * null and values of the wrong type count as absent. getIntList is the exception: it converts each
 * element with getInt and rethrows any JSONException.
 */
package app.async;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonAttributes {
    /**
     * May be null; every getter checks it before reading.
     */
    public final JSONObject json;

    public final String toString() {
        // String.valueOf gives the text "null" when json is null.
        return String.valueOf(this.json);
    }

    public JsonAttributes(JSONObject json) {
        this.json = json;
    }

    public final boolean getBoolean(ConfigKey configKey) {
        Intrinsics.checkParameterIsNotNull(configKey, "key");
        JSONObject json = this.json;
        if (json != null) {
            Object opt = json.opt(configKey.key);
            Boolean value = null;
            // JSONObject.NULL is mapped to null, so an explicit JSON null reads the same as a
            // missing key.
            if (JSONObject.NULL.equals(opt)) {
                opt = null;
            }
            // Only a real Boolean counts; the string "true" yields false.
            if (opt != null && opt instanceof Boolean) {
                value = (Boolean) opt;
            }
            if (value != null) {
                return value;
            }
        }
        return false;
    }

    public final List<String> getStringList(ConfigKey configKey) {
        Intrinsics.checkParameterIsNotNull(configKey, "key");
        List<String> list = null;
        JSONObject json = this.json;
        if (json != null) {
            // optJSONArray gives null when the key is missing or not an array, and the method then
            // returns null rather than an empty list.
            JSONArray array = json.optJSONArray(configKey.key);
            if (array != null) {
                Iterable indices = RangesKt.until(0, array.length());
                List arrayList = new ArrayList();
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    Object opt = array.opt(((IntIterator) it).nextInt());
                    if (JSONObject.NULL.equals(opt)) {
                        opt = null;
                    }
                    String item;
                    if (opt == null || !(opt instanceof String)) {
                        item = null;
                    } else {
                        item = (String) opt;
                    }
                    // Non-string and null elements are dropped, so ["a", 1, null, "b"] gives ["a",
                    // "b"].
                    if (item != null) {
                        arrayList.add(item);
                    }
                }
                list = (List) arrayList;
            }
        }
        return list;
    }

    public final List<Integer> getIntList(ConfigKey configKey) {
        try {
            Intrinsics.checkParameterIsNotNull(configKey, "key");
            JSONObject json = this.json;
            List list = null;
            if (json != null) {
                JSONArray array = json.optJSONArray(configKey.key);
                if (array != null) {
                    Iterable indices = RangesKt.until(0, array.length());
                    List arrayList = new ArrayList();
                    Iterator it = indices.iterator();
                    while (it.hasNext()) {
                        // getInt converts numbers and numeric strings, so 2.7 reads as 2 and "3"
                        // as 3. Any element it cannot convert throws JSONException, which is
                        // rethrown unchecked, so one bad element fails the whole list.
                        arrayList.add(Integer.valueOf(array.getInt(((IntIterator) it).nextInt())));
                    }
                    list = (List) arrayList;
                }
            }
            return (List) list;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final List<List<String>> getNestedStringList(ConfigKey configKey) {
        Intrinsics.checkParameterIsNotNull(configKey, "key");
        List<List<String>> arrayList = null;
        JSONObject json = this.json;
        if (json != null) {
            JSONArray array = json.optJSONArray(configKey.key);
            if (array != null) {
                Iterable indices = RangesKt.until(0, array.length());
                List nestedLists = new ArrayList();
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    // An element that is not an array gives a null inner list and is skipped.
                    // Empty inner arrays are kept, so [["a"], 5, []] yields [["a"], []].
                    JSONArray optJSONArray = array.optJSONArray(((IntIterator) it).nextInt());
                    List list = null;
                    if (optJSONArray != null) {
                        Iterable innerIndices = RangesKt.until(0, optJSONArray.length());
                        list = new ArrayList();
                        Iterator innerIt = innerIndices.iterator();
                        while (innerIt.hasNext()) {
                            Object opt = optJSONArray.opt(((IntIterator) innerIt).nextInt());
                            String item = null;
                            if (JSONObject.NULL.equals(opt)) {
                                opt = null;
                            }
                            // Within each inner array, non-string and null items are dropped as in
                            // getStringList.
                            if (opt != null && (opt instanceof String)) {
                                item = (String) opt;
                            }
                            if (item != null) {
                                list.add(item);
                            }
                        }
                    }
                    if (list != null) {
                        nestedLists.add(list);
                    }
                }
                arrayList = (List) nestedLists;
            }
        }
        return (List) arrayList;
    }

    public final long getLong(ConfigKey configKey) {
        Long value = null;
        Intrinsics.checkParameterIsNotNull(configKey, "key");
        JSONObject json = this.json;
        long result = 0;
        if (json != null) {
            Object opt = json.opt(configKey.key);
            if (JSONObject.NULL.equals(opt)) {
                opt = null;
            }
            if (opt != null) {
                // Integer and Long are accepted. A Double such as 3.5, or a numeric string, counts
                // as absent and yields 0.
                if (opt instanceof Integer) {
                    value = Long.valueOf((long) ((Number) opt).intValue());
                } else if (opt instanceof Long) {
                    value = (Long) opt;
                }
            }
            if (value != null) {
                result = value.longValue();
            }
        }
        return result;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
