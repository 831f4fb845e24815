/*
 * Builds, when invoked, a diff that replaces the captured rows with a single ErrorRow for the
 * captured error. It returns the old rows, the one-row new list and the DiffUtil result together,
 * so the list can show the error in place of its previous content in one update.
 */
package app.messages.friends;

import android.support.v7.util.DiffUtil;

import app.async.ErrorRow;
import app.async.NormalizedError;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

public final class PreviewRowDiffComputer extends kotlin.jvm.internal.Lambda<RowDiffResult> implements kotlin.jvm.functions.Function0<RowDiffResult> {
    public final NormalizedError sourceRow;
    public final List rows;

    public PreviewRowDiffComputer(NormalizedError normalizedError, List list) {
        super(0);
        this.sourceRow = normalizedError;
        this.rows = list;
    }

    @Override
    public final RowDiffResult invoke() {
        NormalizedError normalizedError = this.sourceRow;
        List newRows = kotlin.collections.CollectionsKt.listOf(new ErrorRow(normalizedError));
        List rows = this.rows;
        // calculateDiff does its comparison synchronously on whichever thread calls invoke.
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(rows, newRows));
        return new RowDiffResult(rows, newRows, calculateDiff);
    }
}
