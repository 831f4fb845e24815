package app.async;

import android.support.v7.util.DiffUtil;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.core.UiHelpersKt;

/**
 * DiffUtil callback over two row lists that also accounts for corner rounding, which depends on
 * neighbouring rows.
 */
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
    public boolean hasSameKey(int i, int i2) {
        // Inserting or removing a neighbour can change a row's rounding without changing its
        // content, and this check forces a rebind in that case.
        return UiHelpersKt.roundTopCorners(this.oldRows, i) == UiHelpersKt.roundTopCorners(this.newRows, i2) && UiHelpersKt.roundBottomCorners(this.oldRows, i) == UiHelpersKt.roundBottomCorners(this.newRows, i2);
    }

    @Override
    public boolean areItemsTheSame(int i, int i2) {
        return ((Row) this.oldRows.get(i)).isSameItem((Row) this.newRows.get(i2));
    }

    @Override
    public boolean areContentsTheSame(int i, int i2) {
        return ((Row) this.oldRows.get(i)).isSameContent((Row) this.newRows.get(i2)) && hasSameKey(i, i2);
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
        /**
         * Null lists are treated as empty, so diffing from or to nothing still works.
         */
        public final RowDiffCallback create(List<? extends Row> list, List<? extends Row> otherList) {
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
