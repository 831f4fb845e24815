/*
 * Compares friend rows by the seen flag alone. Rows with equal flags compare as 0, so a stable
 * sort keeps their earlier order.
 */
package app.ingame.friends;

import java.util.Comparator;

public final class NewFirstComparator<T>
implements Comparator {
    public static final NewFirstComparator INSTANCE = new NewFirstComparator<>();

    // Rows not seen yet come first
    @Override
    public final int compare(Object first, Object second) {
        FriendRow firstRow = (FriendRow) first;
        FriendRow secondRow = (FriendRow) second;
        return firstRow.seen && !secondRow.seen ? 1 : (firstRow.seen || !secondRow.seen ? 0 : -1);
    }
}
