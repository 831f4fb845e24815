// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The SDK's configuration: the entries of its asset with defaults, local overrides and server info.
package com.teltarix.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    private final Map<String, Object> map;

    public Configuration(Map<String, Object> map) {
        this.map = new LinkedHashMap<>(map);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public Object get(String key) {
        return map.get(key);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
