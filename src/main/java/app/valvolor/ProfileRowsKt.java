/*
 * Helpers that turn grouped rows into one flat list for the profile screen: spacers go between
 * rows and a separator between groups. The first and last index checks support the diff callback.
 */
package app.valvolor;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class ProfileRowsKt {
   // Puts a spacer before every row but the first.
   public static final List<Row> flattenRows(List<? extends Row> rows) {
      Iterable indexedRows = CollectionsKt.withIndex(rows);
      ArrayList result = new ArrayList();
      for (IndexedValue indexed : (Iterable<IndexedValue>) indexedRows) {
         // For [A, B, C] this yields [A, spacer, B, spacer, C]. An empty input gives an empty
         // list.
         CollectionsKt.addAll((Collection) result,
               indexed.getIndex() == 0 ? (Iterable) CollectionsKt.listOf(indexed.getValue()) : (Iterable) kotlin.collections.CollectionsKt.listOf(new Row[]{spacer, (Row) indexed.getValue()}));
      }
      return result;
   }

   // Joins the lists into one, with the separator between each two of them.
   public static final <T> List<T> interleaveWith(List<? extends List<? extends T>> lists, T separator) {
      Iterable indexedLists = CollectionsKt.withIndex(lists);
      ArrayList result = new ArrayList();
      for (IndexedValue indexed : (Iterable<IndexedValue>) indexedLists) {
         // For [[A], [B, C]] and separator S this yields [A, S, B, C]. An empty inner list still
         // adds S before it.
         CollectionsKt.addAll((Collection) result,
               indexed.getIndex() == 0 ? (Iterable) (List) indexed.getValue() : (Iterable) CollectionsKt.plus((Collection) CollectionsKt.listOf(separator), (Iterable) indexed.getValue()));
      }
      return result;
   }

   public static final boolean isNotFirstIndex(List file, int index) {
      // The list argument is not read, so any index other than 0 returns true.
      return index != 0;
   }

   public static final boolean isNotLastIndex(List file, int index) {
      // For an empty list the last index is -1, so every index returns true.
      return index != file.size() - 1;
   }

   /**
    * One shared instance, so every spacer in a built list is the same object.
    */
   public static final DividerRow spacer = new DividerRow(0, 1);
}
