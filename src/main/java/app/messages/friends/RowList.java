/*
 * Turns a list of rows into display order by putting a shared divider row between neighbours, for
 * example [a, b, c] becomes [a, divider, b, divider, c].
 */
package app.messages.friends;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class RowList {

  /**
   * A single instance is reused for every gap in every list that flatten builds.
   */
  public static final DividerRow divider = new DividerRow(0, 1);

  // Puts a divider in front of every row except the first one
  public static final List<Row> flatten(List<? extends Row> rows) {
    Iterable list = CollectionsKt.withIndex(rows);
    ArrayList destination = new ArrayList();
    for (IndexedValue indexedValue : (Iterable<IndexedValue>) list) {
      // Index 0 adds just the row, and each later index adds the divider and then the row, so an
      // empty input gives an empty list.
      Iterable elements = indexedValue.getIndex() == 0
          ? CollectionsKt.listOf(indexedValue.getValue())
          : CollectionsKt.listOf(new Row[]{divider, (Row) indexedValue.getValue()});
      CollectionsKt.addAll(destination, elements);
    }
    return (List<Row>) destination;
  }
}
