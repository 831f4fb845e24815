/*
 * Removes one account's rows from the profile selector list and diffs the result against the list
 * before removal. AccountRow and ProfileRow entries tied to that account are dropped, and every
 * other row is kept in order.
 */
package app.profile.selector.row;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import com.sellerex.id.IdAccount;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RowDiffTask extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final IdAccount account;
    /**
     * The current rows, used both as the source to filter and as the diff's old side. They may be
     * null.
     */
    public final List<Row> rows;

    @Override
    public final RowDiffResult invoke() {
        Iterable iterable = this.rows;
        List filteredRows;
        // With null rows there is nothing to filter, and the new side of the diff is null as well.
        if (iterable != null) {
            filteredRows = new ArrayList();
            for (Object next : iterable) {
                Row row = (Row) next;
                // Rows that belong to the removed account are dropped
                boolean keep = true;
                if (row instanceof AccountRow) {
                    // Accounts are compared with equals, so every row for an equal account is
                    // removed, not just the first one. Example: [header, A, B, footer] with B
                    // removed gives [header, A, footer].
                    keep = !Intrinsics.areEqual(((AccountRow) row).account, this.account);
                } else if (row instanceof ProfileRow) {
                    keep = !Intrinsics.areEqual(((ProfileRow) row).profile.account, this.account);
                }
                if (keep) {
                    filteredRows.add(next);
                }
            }
        } else {
            filteredRows = null;
        }
        // The unfiltered list is kept as the old side so the diff reports each removal as a
        // deletion at its original position.
        List list = this.rows;
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(list, filteredRows));
        Intrinsics.checkExpressionValueIsNotNull(calculateDiff, "DiffUtil.calculateDiff(R…create(oldRows, newRows))");
        return new RowDiffResult(list, filteredRows, calculateDiff);
    }

    public RowDiffTask(List list, IdAccount idAccount) {
        super(0);
        this.rows = list;
        this.account = idAccount;
    }
}
