/*
 * Builds the row list for the in-game friends screen: one add-all header carrying the friend
 * count, followed by the friends with dividers between them.
 */
package app.ingame.friends;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class RowBuilder {
    /**
     * Example: friends [A, B, C] give [AddAll(3), A, divider, B, divider, C], and an empty list
     * gives only the header with count 0.
     */
    public static final List<Row> buildRows(List<FriendRow> friends, boolean friendsDidExist) {
        List headerRows = CollectionsKt.listOf(new AddAllRow(friends.size(), friendsDidExist));
        Iterable indexedFriends = CollectionsKt.withIndex(friends);
        Collection<Row> newFriendRows = new ArrayList<>();

        // Every friend after the first is preceded by a divider
        for (IndexedValue indexed : (Iterable<IndexedValue>) indexedFriends) {
            CollectionsKt.addAll(newFriendRows, indexed.getIndex() == 0
                    ? (Iterable) CollectionsKt.listOf(indexed.getValue())
                    : (Iterable) CollectionsKt.listOf(new Row[]{divider, (Row) indexed.getValue()}));
        }

        return CollectionsKt.plus(headerRows, newFriendRows);
    }

    /**
     * One shared divider instance is reused between every pair of friends.
     */
    public static final DividerRow divider = new DividerRow(0, 1);
}
