/*
 * Interleaves one shared spacer row between consecutive rows of a list.
 */
package app.messages.friends;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IndexedValue;

public final class RowFlattener {
    /**
     * A single DividerRow instance, reused at every gap instead of creating a new one per gap.
     */
    public static final DividerRow spacerRow = new DividerRow(0, 1);

    // Puts a divider in front of every row except the first
    public static final List<Row> flatten(List<? extends Row> list) {
        Iterable indexed = kotlin.collections.CollectionsKt.withIndex(list);
        Collection arrayList = new ArrayList();
        Iterator it = indexed.iterator();
        while (it.hasNext()) {
            IndexedValue indexedValue = (IndexedValue) it.next();
            // Index 0 contributes only its row, and every later index contributes a spacer
            // followed by its row. For example, [A, B, C] becomes [A, spacer, B, spacer, C]; a
            // one-row list gains no spacer, and an empty list yields an empty list.
            kotlin.collections.CollectionsKt.addAll(arrayList, indexedValue.getIndex() == 0 ? kotlin.collections.CollectionsKt.listOf(indexedValue.getValue()) : kotlin.collections.CollectionsKt.listOf(new Row[]{spacerRow, (Row) indexedValue.getValue()}));
        }
        return (List) arrayList;
    }
}
