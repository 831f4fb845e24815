/*
 * Builds, when invoked, a diff that replaces the captured rows with a single message row keyed
 * "account_messages_no_new_messages". It returns the old rows, the one-row new list and the
 * DiffUtil result together, so a caller can apply them as one update.
 */
package app.messages.friends;

import android.support.v7.util.DiffUtil;

import app.async.MessageRow;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

public final class EmptyStateDiffComputer extends kotlin.jvm.internal.Lambda<RowDiffResult> implements kotlin.jvm.functions.Function0<RowDiffResult> {
    public final List rows;

    public EmptyStateDiffComputer(List list) {
        super(0);
        this.rows = list;
    }

    @Override
    public final RowDiffResult invoke() {
        List rows = this.rows;
        List newRows = kotlin.collections.CollectionsKt.listOf(new MessageRow("account_messages_no_new_messages"));
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(rows, newRows));
        return new RowDiffResult(rows, newRows, calculateDiff);
    }
}
