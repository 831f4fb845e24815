/*
 * Deferred diff from the stored rows to a null new list; invoke returns the rows, the null list
 * and the DiffUtil result together.
 */
package app.ingame.friends;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InitialDiffComputation extends Lambda implements Function0 {
    public final List rows;

    public InitialDiffComputation(List rows) {
        super(0);
        this.rows = rows;
    }

    @Override
    public final Object invoke() {
        // The same list goes to both the diff callback and the result, so the two stay consistent.
        List oldRows = this.rows;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, (List) null));
        return new RowDiffResult(oldRows, (List) null, result);
    }
}
