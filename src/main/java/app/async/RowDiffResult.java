/*
 * Bundles an old and a new row list with the DiffUtil result computed between them, so both lists
 * travel with the diff that describes them. It is a value object whose equality and hash cover all
 * three fields.
 */
package app.async;

import android.support.v7.util.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RowDiffResult {
    public final DiffUtil.DiffResult diffResult;
    public final List<Row> newRows;
    public final List<Row> oldRows;

    public RowDiffResult(List<? extends Row> oldRows, List<? extends Row> newRows, DiffUtil.DiffResult diffResult) {
        // Only the diff result is checked for null; either list may be null, which hashCode and
        // equals tolerate.
        Intrinsics.checkParameterIsNotNull(diffResult, "result");
        this.oldRows = (List<Row>) oldRows;
        this.newRows = (List<Row>) newRows;
        this.diffResult = diffResult;
    }

    @Override
    public final java.lang.String toString() {
        return "RowDiffUtilResult(oldRows=" + this.oldRows + ", newRows=" + this.newRows + ", result=" + this.diffResult + ")";
    }

    @Override
    public final int hashCode() {
        int diffHash = 0;
        List list = this.oldRows;
        // Standard 31-based combination: the hash is (old * 31 + new) * 31 + diff, with null parts
        // counted as 0.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        list = this.newRows;
        hashCode = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        DiffUtil.DiffResult diffResult = this.diffResult;
        if (diffResult != null) {
            diffHash = diffResult.hashCode();
        }
        return hashCode + diffHash;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if (obj instanceof RowDiffResult) {
                RowDiffResult rowDiffResult = (RowDiffResult) obj;
                if (Intrinsics.areEqual(this.oldRows, rowDiffResult.oldRows) && Intrinsics.areEqual(this.newRows, rowDiffResult.newRows) && Intrinsics.areEqual(this.diffResult, rowDiffResult.diffResult)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
