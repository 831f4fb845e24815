// Stand-in for the support SDK's core (stream helpers), which no registry serves.
package com.helpshift.util;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
