/*
 * Orders Triple values ascending by their first component read as an int, so FAQ items sort
 * numerically, e.g. index 2 before index 10.
 */
package app.ui.faq;

import java.util.Comparator;

import kotlin.Triple;
import kotlin.comparisons.ComparisonsKt;

public final class ByIndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((Number) ((Triple) a).getFirst()).intValue(), ((Number) ((Triple) b).getFirst()).intValue());
    }
}
