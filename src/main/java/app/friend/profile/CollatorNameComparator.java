package app.friend.profile;

import java.util.Comparator;

/**
 * Orders FriendRows by name with the given collator. A null name sorts as an empty string.
 */
public final class CollatorNameComparator<T> implements Comparator<T> {
    public final Comparator collator;

    public CollatorNameComparator(Comparator comparator) {
        this.collator = comparator;
    }

    @Override
    public final int compare(T t, T t2) {
        Comparator comparator = this.collator;
        String str = ((FriendRow) t).name;
        if (str == null) {
            str = "";
        }
        String str2 = ((FriendRow) t2).name;
        if (str2 == null) {
            str2 = "";
        }
        return comparator.compare(str, str2);
    }
}
