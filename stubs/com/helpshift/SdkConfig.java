// Stand-in for the support SDK's core (its install configuration), which no registry serves: the
// values the install was handed.
package com.helpshift;

import java.util.Map;

public class SdkConfig {
    public final Map<String, Object> values;

    public SdkConfig(Map<String, Object> values) {
        this.values = values;
    }
}
