// Stand-in for the support SDK's core (the support screen configuration as a map, shrunk name m.d),
// which no registry serves.
package com.helpshift.support.m;

import com.helpshift.support.b_2;

import java.util.Map;

public class d {
    public static Map<String, Object> a(b_2 config) {
        return config.toMap();
    }
}
