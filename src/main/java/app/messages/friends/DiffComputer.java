/*
 * Builds a row diff for the friend-request list, meant to run as a background task. It sorts the
 * new rows newest first, flattens them and diffs them against the old rows with DiffUtil. It
 * returns both lists along with the diff, so the caller can tell whether the old rows are still
 * current. The comparator casts every element to FriendRow.
 */
package app.messages.friends;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiffComputer extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {

    @Override
    public RowDiffResult invoke() {
        // Newest requests first
        List<Row> sortedRows = RowFlattener.flatten(CollectionsKt.sortedWith(this.newRows, new FriendRowComparator()));
        // The old rows are passed through unchanged, because MessagesDiffHandler compares them by
        // identity with the fragment's current rows.
        List previousRows = this.oldRows;

        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(previousRows, sortedRows));
        Intrinsics.checkExpressionValueIsNotNull(diff, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
        return new RowDiffResult(previousRows, sortedRows, diff);
    }

    public DiffComputer(List newRows, List oldRows) {
        super(0);
        this.newRows = newRows;
        this.oldRows = oldRows;
    }

    public static final class FriendRowComparator<T> implements Comparator<T> {
        @Override
        public int compare(T first, T second) {
            FriendRow firstRow = (FriendRow) first;
            FriendRow secondRow = (FriendRow) second;
            // The arguments are reversed to sort in descending order: timestamps 5 and 9 put 9
            // first. compareValues ranks null below any value, so rows with null timestamps end up
            // last.
            return ComparisonsKt.compareValues(secondRow.relationship.getTimestamp(), firstRow.relationship.getTimestamp());
        }
    }


    public final List newRows;
    public final List oldRows;
}
