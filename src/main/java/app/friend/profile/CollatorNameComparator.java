/*
 * Orders friend rows by display name using a supplied Comparator, in practice the configured
 * Collator, so names follow locale rules.
 */
package app.friend.profile;

import java.util.Comparator;

public final class CollatorNameComparator<T> implements Comparator<T> {
    public final Comparator collator;

    public CollatorNameComparator(Comparator comparator) {
        this.collator = comparator;
    }

    @Override
    public final int compare(T first, T second) {
        // Both arguments are cast to FriendRow, so sorting any other type throws. A null name is
        // compared as an empty string rather than passed to the collator.
        Comparator comparator = this.collator;
        String firstName = ((FriendRow) first).name;
        if (firstName == null) {
            firstName = "";
        }
        String secondName = ((FriendRow) second).name;
        if (secondName == null) {
            secondName = "";
        }
        return comparator.compare(firstName, secondName);
    }
}
