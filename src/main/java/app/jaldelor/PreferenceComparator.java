/*
 * Acts as the Comparator for PageLoader's sort of asset names. compare casts both arguments to
 * String and delegates to comparePaths, which ranks each one by a linear scan of the preferred set
 * in its iteration order.
 */
package app.jaldelor;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PreferenceComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T o1, T o2) {
        return comparePaths((String)o1, (String)o2);
    }

    // Orders paths by the position of the first preferred entry they contain; paths matching none sort last.
    public final int comparePaths(String o1, String o2) {
        int index1 = findIndexOfPreferredIndex(o1, this.preferred);
        if (index1 == -1) {
            index1 = Integer.MAX_VALUE;
        }
        int index2 = findIndexOfPreferredIndex(o2, this.preferred);
        // Both ranks lie between 0 and Integer.MAX_VALUE, so the subtraction cannot overflow. For
        // example, ranks 2 and MAX_VALUE give a negative result, which puts the matching name
        // first, and two names with no match compare equal.
        return index1 - (index2 != -1 ? index2 : Integer.MAX_VALUE);
    }

    private final int findIndexOfPreferredIndex(String o, Set<String> preferred) {
        Iterator iterator = preferred.iterator();
        int index = 0;
        Object entry;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }
            entry = iterator.next();
            // Guards against the counter wrapping past Integer.MAX_VALUE; throwIndexOverflow
            // throws instead.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // The substring test is case-sensitive, so "Localizations" matches any path that
            // contains it anywhere.
            if (StringsKt.contains(o, (String) entry, false)) {
                break;
            }
            ++index;
        } while (true);
        return index;

    }

    public PreferenceComparator(Set<String> preferred) {
        super();
        this.preferred = preferred;
    }

    public final Set<String> preferred;
}
