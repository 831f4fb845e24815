/*
 * Flattens a list of friend rows into display rows, putting one shared divider between
 * neighbouring friends.
 */
package app.friend.profile;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class FriendRows {
   /**
    * A single instance is reused for every gap, so one list can hold the same divider object
    * several times.
    */
   public static final DividerRow spacer = new DividerRow(0, 1);

   // Puts a spacer before every friend except the first one.
   public static final List<Row> toRows(List<FriendRow> friends) {
      // Worked example: friends [a, b, c] become [a, spacer, b, spacer, c]. An empty input gives
      // an empty list, and a single friend gives just that friend.
      Iterable<IndexedValue<FriendRow>> indexedFriends = CollectionsKt.withIndex(friends);
      ArrayList rows = new ArrayList<>();

      for (IndexedValue<FriendRow> indexed : indexedFriends) {
         CollectionsKt.addAll(rows,
               indexed.getIndex() == 0
                     ? CollectionsKt.listOf(indexed.getValue())
                     : CollectionsKt.listOf(new Row[]{spacer, indexed.getValue()}));
      }

      return rows;
   }
}
