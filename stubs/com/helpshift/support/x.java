// Stand-in for the support SDK's core (a conversation's metadata, shrunk name x), which no registry
// serves: the metadata map and its tags.
package com.helpshift.support;

import java.util.Map;

public class x {
    public final Map map;
    public final String[] tags;

    public x(Map map) {
        this(map, new String[0]);
    }

    public x(Map map, String[] tags) {
        this.map = map;
        this.tags = tags;
    }
}
