// Stand-in for the support SDK's core (list helpers), which no registry serves.
package com.helpshift.common;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
