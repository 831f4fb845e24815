/*
 * Replaces a row list with a single error row. It builds a one-element list holding an ErrorRow
 * for the stored error, diffs the old rows against that list and returns the old rows, the new
 * rows and the diff together in a RowDiffResult. The diff is computed only when the caller invokes
 * it.
 */
package app.onboarding;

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

public final class RowDiffFactory extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final List oldRows;
    public final NormalizedError rowSource;

    public RowDiffFactory(NormalizedError normalizedError, List list) {
        super(0);
        this.rowSource = normalizedError;
        this.oldRows = list;
    }

    @Override
    public final RowDiffResult invoke() {
        List newRows = CollectionsKt.listOf(new ErrorRow(this.rowSource));
        List list = this.oldRows;
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(list, newRows));
        Intrinsics.checkExpressionValueIsNotNull(calculateDiff, "DiffUtil.calculateDiff(R…create(oldRows, newRows))");
        return new RowDiffResult(list, newRows, calculateDiff);
    }
}
