// Stand-in for the support SDK's core (its install configuration and builder, shrunk names l_2 and
// l_2.a_2), which no registry serves: it keeps the values it is built with and hands the install
// the ones the game shell sets.
package com.helpshift;

import java.util.HashMap;
import java.util.Map;

public class l_2 {
    final boolean enableInAppNotification;
    final int notificationIcon;
    final int c;
    final int d;
    final boolean e;
    final boolean f;
    final boolean g;
    final boolean h;
    final String i;
    final String j;
    final Map<String, Object> extras;

    public l_2(boolean a, int b, int c, int d, boolean f, boolean e, boolean g, boolean h, String i, String j,
               Map<String, Object> k) {
        enableInAppNotification = a;
        notificationIcon = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        extras = k;
    }

    public Map<String, Object> a() {
        Map<String, Object> map = new HashMap<>();
        if (extras != null) {
            map.putAll(extras);
        }
        map.put("enableInAppNotification", enableInAppNotification);
        map.put("notificationIcon", notificationIcon);
        return map;
    }

    public static class a_2 {
        public boolean a;
        public int b;
        public int c;
        public int d;
        public boolean e;
        public boolean f;
        public boolean g;
        public boolean h;
        public String i;
        public String j;
        public Map<String, Object> k;
    }
}
