/*
 * Orders two friend rows by name through UiHelpersKt.compareNonEmpty, applied as the primary sort
 * in BuildSortedRowsTask.
 */
package app.friend.profile;

import app.core.UiHelpersKt;

import java.util.Comparator;

public final class NameOrderComparator<T> implements Comparator<T> {
    public static final NameOrderComparator INSTANCE = new NameOrderComparator();

    @Override
    public final int compare(T t, T t2) {
        return UiHelpersKt.compareNonEmpty(((FriendRow) t).name, ((FriendRow) t2).name);
    }
}
