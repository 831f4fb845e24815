/*
 * Builds a deferred diff that replaces the current rows with a single error row for the given
 * error state. Calling invoke runs DiffUtil over the old and new lists and returns both lists
 * together with the result, so the caller can apply them as one update.
 */
package app.ingame.friends;

import android.support.v7.util.DiffUtil;

import app.async.ErrorRow;
import app.async.NormalizedError;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DiffComputation extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final NormalizedError state;
    public final List oldRows;

    public DiffComputation(NormalizedError state, List oldRows) {
        super(0);
        this.state = state;
        this.oldRows = oldRows;
    }

    @Override
    public final RowDiffResult invoke() {
        // The new list always holds exactly one error row, whatever the old list contained.
        List newRows = CollectionsKt.listOf(new ErrorRow(this.state));
        List oldRows = this.oldRows;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
        return new RowDiffResult(oldRows, newRows, result);
    }
}
