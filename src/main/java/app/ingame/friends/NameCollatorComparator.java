/*
 * Orders friend rows by name with the given comparator, which FriendRowsBuilder supplies as the
 * configured Collator.
 */
package app.ingame.friends;

import java.util.Comparator;

public final class NameCollatorComparator<T>
implements Comparator<T> {
    public final Comparator comparator;

    @Override
    public final int compare(T first, T second) {
        Comparator comparator = this.comparator;
        String firstName = ((FriendRow) first).name;
        // A null name compares as an empty string.
        if (firstName == null) {
            firstName = "";
        }
        String secondName = ((FriendRow) second).name;
        if (secondName == null) {
            secondName = "";
        }
        return comparator.compare(firstName, secondName);
    }

    public NameCollatorComparator(Comparator comparator) {
        this.comparator = comparator;
    }
}
