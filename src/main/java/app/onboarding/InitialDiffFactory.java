/*
 * Computes a DiffUtil diff with the stored list as the first list and null as the second. It then
 * wraps the list, null and the diff in a RowDiffResult, and runs only when the caller invokes it.
 */
package app.onboarding;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitialDiffFactory extends Lambda implements Function0 {
    public final List newRows;

    public InitialDiffFactory(List list) {
        super(0);
        this.newRows = list;
    }

    @Override
    public final Object invoke() {
        List list = this.newRows;
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(list, null));
        Intrinsics.checkExpressionValueIsNotNull(calculateDiff, "DiffUtil.calculateDiff(R…create(oldRows, newRows))");
        return new RowDiffResult(list, null, calculateDiff);
    }
}
