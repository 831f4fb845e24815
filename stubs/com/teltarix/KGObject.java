// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// A value object of the SDK whose fields are kept as named entries.
package com.teltarix;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class KGObject implements Serializable {
    private final Map<String, Object> objectMap = new LinkedHashMap<>();

    protected KGObject() {
    }

    protected KGObject(Map<String, Object> map) {
        objectMap.putAll(map);
    }

    protected void put(String key, Object value) {
        objectMap.put(key, value);
    }

    protected Map<String, Object> objectMap() {
        return objectMap;
    }

    public Object get(String key) {
        return objectMap.get(key);
    }

    @Override
    public String toString() {
        return objectMap.toString();
    }
}
