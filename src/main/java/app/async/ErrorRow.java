/*
 * A list row that shows one NormalizedError with the error item layout and compares itself with
 * other rows for list diffing.
 */
package app.async;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorRow implements Row {
    public final int layoutId = R.layout.list_item_error;
    public final NormalizedError error;

    public ErrorRow(NormalizedError normalizedError) {
        Intrinsics.checkParameterIsNotNull(normalizedError, "error");
        this.error = normalizedError;
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Any two error rows count as the same item whatever error they hold, so a different error
        // shows up as a content change of one row rather than a remove and insert.
        return row instanceof ErrorRow;
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Content matches only when the other row is also an error row holding an equal error.
        return !(row instanceof ErrorRow) ? false : Intrinsics.areEqual(this.error, ((ErrorRow) row).error);
    }

    @Override
    public final java.lang.String toString() {
        return "ErrorRow(error=" + this.error + ")";
    }

    @Override
    public final int hashCode() {
        NormalizedError normalizedError = this.error;
        // Hash follows the error alone, matching equals, with 0 for a null error.
        return normalizedError != null ? normalizedError.hashCode() : 0;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if (obj instanceof ErrorRow) {
                ErrorRow errorRow = (ErrorRow) obj;
                if (Intrinsics.areEqual(this.error, errorRow.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
