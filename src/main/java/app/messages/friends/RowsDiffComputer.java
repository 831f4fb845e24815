/*
 * Computes, when invoked, a diff from the captured rows to a null new list and returns both lists
 * with the DiffUtil result. How a null list is compared is left to RowDiffCallback.
 */
package app.messages.friends;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

public final class RowsDiffComputer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final List rows;

    public RowsDiffComputer(List list) {
        super(0);
        this.rows = list;
    }

    @Override
    public final Object invoke() {
        List rows = this.rows;
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(rows, null));
        return new RowDiffResult(rows, null, calculateDiff);
    }
}
