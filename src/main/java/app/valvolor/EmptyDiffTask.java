/*
 * Computes a diff from the given rows to a null new list. BuildRowsTask uses it when there is no
 * account, and the result carries null as its new rows, which the handler stores as games.
 */
package app.valvolor;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyDiffTask extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final List<? extends Row> rows;

    @Override
    public final RowDiffResult invoke() {
        List<? extends Row> oldRows = rows;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, null));
        return new RowDiffResult(oldRows, null, diffResult);
    }

    public EmptyDiffTask(List<? extends Row> rows) {
        super(0);
        this.rows = rows;
    }
}
