// Stand-in for the support SDK's core (a conversation's metadata, shrunk name x), which no registry
// serves: the metadata map and its tags.
package com.helpshift.metadata.model;

import java.util.Map;

public class Metadata {
    public final Map map;
    public final String[] tags;

    public Metadata(Map map) {
        this(map, new String[0]);
    }

    public Metadata(Map map, String[] tags) {
        this.map = map;
        this.tags = tags;
    }
}
