/*
 * Builds the diff from the current friend rows to no rows at all. StateChangeHandler uses it when
 * the friends state is neither a result nor an error.
 */
package app.valvolor;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyDiffComputer extends Lambda implements Function0 {
    public final List rows;

    @Override
    public final Object invoke() {
        List oldRows = this.rows;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, null));
        Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
        // The null new rows make AdapterUpdater store null in the fragment. That shows the
        // progress bar and gives the adapter an empty list.
        return new RowDiffResult(oldRows, null, result);
    }

    public EmptyDiffComputer(List rows) {
        super(0);
        this.rows = rows;
    }
}
