// Stand-in for the support SDK's core (the configuration of a support screen and its builder,
// shrunk names b_2 and b_2.a_2), which no registry serves: it keeps what it is built with.
package com.helpshift.support;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    final boolean a;
    final boolean b;
    final g_2 withTagsMatching;
    final com.helpshift.metadata.model.Metadata metadata;
    final Map<String, Object> extras;
    final Map<String, String[]> customIssueFields;
    final boolean flag;
    final int contactUsMode;

    b_2(a_2 builder) {
        a = builder.a;
        b = builder.b;
        withTagsMatching = builder.c;
        metadata = builder.d;
        extras = builder.e;
        customIssueFields = builder.f;
        flag = builder.flag;
        contactUsMode = builder.contactUsMode;
    }

    /** What a support screen is shown with. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (extras != null) {
            map.putAll(extras);
        }
        map.put("customMetadata", metadata);
        map.put("customIssueFields", customIssueFields);
        map.put("withTagsMatching", withTagsMatching);
        map.put("enableContactUs", contactUsMode);
        return map;
    }

    public static class a_2 {
        public boolean a;
        public boolean b;
        public g_2 c;
        public com.helpshift.metadata.model.Metadata d;
        public Map<String, Object> e;
        public Map<String, String[]> f;
        boolean flag;
        int contactUsMode;

        public a_2 a(boolean value) {
            flag = value;
            return this;
        }

        public a_2 a(int mode) {
            contactUsMode = mode;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
