/*
 * Builds the friends list shown on a public profile in the background and diffs it against the
 * rows on screen. Friend rows are sorted by name, split into friends with a relationship status
 * first and rows with an empty status after, turned into display rows group by group, and
 * flattened. The result bundles old rows, new rows and the DiffUtil result, so a caller on the UI
 * thread can apply it.
 */
package app.friend.profile;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;
import app.identity.model.StatusUpdate;

import com.sellerex.id.SupercellId;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BuildSortedRowsTask extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    /**
     * The rows displayed when the task was created. They are the diff's old side and are kept in
     * the result, so the applier can check identity.
     */
    public final List<Row> previousRows;
    public final List<FriendRow> rows;

    public BuildSortedRowsTask(List rows, List previousRows) {
        super(0);
        this.rows = rows;
        this.previousRows = previousRows;
    }

    @Override
    public final RowDiffResult invoke() {
        Collator collator = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getCollator();
        // Kotlin's sortedWith is stable, so the second sort (NameOrderComparator) decides the
        // order and the collator order from the first pass only breaks its ties.
        Iterable sortedRows = CollectionsKt.sortedWith(CollectionsKt.sortedWith(this.rows, new CollatorNameComparator(collator)), NameOrderComparator.INSTANCE);
        Map linkedHashMap = new LinkedHashMap();
        for (Object next : sortedRows) {
            // Grouping key: TRUE when the relationship is StatusUpdate.EmptyStatus, FALSE
            // otherwise. The LinkedHashMap keeps the sorted order inside each group.
            Boolean valueOf = Boolean.valueOf(((FriendRow) next).relationship instanceof StatusUpdate.EmptyStatus);
            List list = (List) linkedHashMap.get(valueOf);
            if (list == null) {
                list = new ArrayList();
                linkedHashMap.put(valueOf, list);
            }
            list.add(next);
        }
        // The FALSE group is placed before the TRUE group no matter which key appeared first. A
        // missing key yields null, which listOfNotNull drops. Example: A(friend), B(empty),
        // C(friend) becomes [A, C], then [B].
        Iterable groups = CollectionsKt.listOfNotNull(new List[]{(List) linkedHashMap.get(Boolean.FALSE), (List) linkedHashMap.get(Boolean.TRUE)});
        ArrayList nonEmptyGroups = new ArrayList();
        for (Object next : groups) {
            if (!((List) next).isEmpty()) {
                nonEmptyGroups.add(next);
            }
        }
        Iterator groupIterator = nonEmptyGroups.iterator();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonEmptyGroups, 10));
        while (groupIterator.hasNext()) {
            // Each group goes through FriendRows.toRows separately, so whatever that adds per
            // group is applied to the friends block and to the other block on their own.
            arrayList.add(FriendRows.toRows((List) groupIterator.next()));
        }
        List<Row> newRows = CollectionsKt.flatten(arrayList);
        List oldRows = this.previousRows;
        // The diff runs here, off the UI thread, because DiffUtil's cost grows with list size.
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
        Intrinsics.checkExpressionValueIsNotNull(calculateDiff, "DiffUtil.calculateDiff(R…create(oldRows, newRows))");
        return new RowDiffResult(oldRows, newRows, calculateDiff);
    }
}
