/*
 * List row for a divider, identified only by its layout resource. Two dividers with the same
 * layout are the same item, and their content always matches because a divider carries no data.
 * equals and hashCode also use only layoutResId.
 */
package app.async;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class DividerRow implements Row {
    public final int layoutResId;

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        return true;
    }

    @Override
    public final int getLayoutId() {
        return this.layoutResId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        return row.getLayoutId() == this.layoutResId;
    }

    public DividerRow(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public DividerRow() {
        // Mask 1 makes the three-argument constructor choose R.layout.list_item_divider, so the 0
        // is ignored.
        this(0, 1);
    }

    // Bit 0 of the mask selects the default divider layout.
    public DividerRow(int layoutResId, int mask) {
        // For example, (5, 0) keeps layout 5, while (5, 1) uses list_item_divider.
        this((mask & 1) != 0 ? R.layout.list_item_divider : layoutResId);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DividerRow) {
                if (this.layoutResId == ((DividerRow) obj).layoutResId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.layoutResId;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("DividerRow(layoutResId=");
        stringBuilder.append(this.layoutResId);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
