package app.messages.friends;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.a.ae;

/**
 * Adds a divider row before every row except the first. For example, [A, B, C] becomes [A, div, B,
 * div, C]; an empty list stays empty.
 */
public final class RowFlattener {
    public static final DividerRow spacerRow = new DividerRow(0, 1);

    // Puts a divider in front of every row except the first
    public static final List<Row> flatten(List<? extends Row> list) {
        Iterable indexed = kotlin.collections.CollectionsKt.withIndex(list);
        Collection arrayList = new ArrayList();
        Iterator it = indexed.iterator();
        while (it.hasNext()) {
            ae indexedValue = (ae) it.next();
            kotlin.a.m.a(arrayList, indexedValue.a == 0 ? (Iterable) kotlin.collections.CollectionsKt.listOf(indexedValue.b) : (Iterable) kotlin.collections.CollectionsKt.listOf(new Row[]{spacerRow, (Row) indexedValue.b}));
        }
        return (List) arrayList;
    }
}
