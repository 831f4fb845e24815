/*
 * Background task that builds a RowDiffResult: the new rows go through RowFlattener.buildRows and
 * are diffed against the old rows with DiffUtil. The old rows are kept in the result so the
 * receiver can check that the diff still applies to its current list.
 */
package app.ingame.invite.list;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DiffComputation extends Lambda implements Function0 {
    public final List newRows;
    public final List oldRows;

    public DiffComputation(List newRows, List oldRows) {
        super(0);
        this.newRows = newRows;
        this.oldRows = oldRows;
    }

    @Override
    public final Object invoke() {
        List<Row> newRows = RowFlattener.buildRows(this.newRows);
        List oldRows = this.oldRows;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
        return new RowDiffResult(oldRows, newRows, diffResult);
    }
}
