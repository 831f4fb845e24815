/*
 * Tells DiffUtil how two row lists relate: item identity comes from Row.isSameItem, while equal
 * content also needs the same top and bottom corner rounding at both positions. The factory
 * accepts null lists and treats them as empty.
 */
package app.async;

import android.support.v7.util.DiffUtil;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.core.UiHelpersKt;

public class RowDiffCallback extends DiffUtil.Callback {
    public static final RowDiffCallbackFactory FACTORY = new RowDiffCallbackFactory();
    public final List<Row> newRows;
    public final List<Row> oldRows;

    public RowDiffCallback(List<? extends Row> oldRows, List<? extends Row> newRows) {
        Intrinsics.checkParameterIsNotNull(oldRows, "oldRows");
        Intrinsics.checkParameterIsNotNull(newRows, "newRows");
        this.oldRows = (List<Row>) oldRows;
        this.newRows = (List<Row>) newRows;
    }

    // Rows only count as unchanged if their rounded corners stay the same too.
    public boolean hasSameKey(int oldPosition, int newPosition) {
        // Both helpers receive the whole list and a position, so this check looks beyond the row
        // itself; an unequal result makes DiffUtil treat the row as changed.
        return UiHelpersKt.roundTopCorners(this.oldRows, oldPosition) == UiHelpersKt.roundTopCorners(this.newRows, newPosition) && UiHelpersKt.roundBottomCorners(this.oldRows, oldPosition) == UiHelpersKt.roundBottomCorners(this.newRows, newPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Identity is decided by the old row's isSameItem against the new row.
        return ((Row) this.oldRows.get(oldPosition)).isSameItem((Row) this.newRows.get(newPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // DiffUtil compares contents only for pairs it already matched as the same item, and here
        // both conditions must hold.
        return ((Row) this.oldRows.get(oldPosition)).isSameContent((Row) this.newRows.get(newPosition)) && hasSameKey(oldPosition, newPosition);
    }

    @Override
    public int getOldListSize() {
        return this.oldRows.size();
    }

    @Override
    public int getNewListSize() {
        return this.newRows.size();
    }

    public static final class RowDiffCallbackFactory {
        public final RowDiffCallback create(List<? extends Row> list, List<? extends Row> otherList) {
            // A null list on either side becomes empty, so a first load diffs against nothing and
            // reports every row as inserted.
            if (list == null) {
                list = (List) EmptyList.INSTANCE;
            }
            if (otherList == null) {
                otherList = (List) EmptyList.INSTANCE;
            }
            return new RowDiffCallback(list, otherList);
        }
    }
}
