// Stand-in for the support SDK's core (string helpers), which no registry serves.
package com.helpshift.common;

public class CommonUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
