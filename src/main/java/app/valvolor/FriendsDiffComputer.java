/*
 * Computes, as a background task, the diff that replaces the current friend rows with a single
 * error row carrying the given error. StateChangeHandler schedules it when the friends state is an
 * error, and AdapterUpdater applies the returned result.
 */
package app.valvolor;

import android.support.v7.util.DiffUtil;

import app.async.ErrorRow;
import app.async.NormalizedError;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FriendsDiffComputer extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final NormalizedError errorWithMessage;
    public final List oldRows;

    public FriendsDiffComputer(NormalizedError errorWithMessage, List oldRows) {
        super(0);
        this.errorWithMessage = errorWithMessage;
        this.oldRows = oldRows;
    }

    @Override
    public final RowDiffResult invoke() {
        NormalizedError error = this.errorWithMessage;
        // The new list holds one ErrorRow, whose retry button bindRow wires to RetryClickListener.
        List newRows = CollectionsKt.listOf(new ErrorRow(error));
        List rows = this.oldRows;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(rows, newRows));
        Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
        // The old rows are returned with the result so AdapterUpdater can tell whether the list
        // changed while the diff ran.
        return new RowDiffResult(rows, newRows, result);
    }
}
