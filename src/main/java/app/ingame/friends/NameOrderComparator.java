/*
 * Orders friend rows by passing their possibly null names to UiHelpersKt.compareNonEmpty;
 * FriendRowsBuilder applies it after the collator sort.
 */
package app.ingame.friends;

import java.util.Comparator;

import app.core.UiHelpersKt;

public final class NameOrderComparator<T>
implements Comparator {
    public static final NameOrderComparator INSTANCE = new NameOrderComparator<>();

    @Override
    public final int compare(Object first, Object second) {
        FriendRow firstRow = (FriendRow) first;
        FriendRow secondRow = (FriendRow) second;
        return UiHelpersKt.compareNonEmpty(firstRow.name, secondRow.name);
    }
}
