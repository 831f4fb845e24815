// Stand-in for the support SDK's core (the items of a collection that pass a filter, in order),
// which no registry serves.
package com.helpshift.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterUtils {
    public static <T> List<T> filter(Collection<T> items, Filter<T> filter) {
        List<T> passed = new ArrayList<>();
        for (T item : items) {
            if (filter.matches(item)) {
                passed.add(item);
            }
        }
        return passed;
    }
}
