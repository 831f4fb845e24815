/*
 * A single shared header row for the profile selector list, with a fixed layout. It matches only
 * itself as an item, and its content always counts as unchanged because it holds no data.
 */
package app.profile.selector.row;

import app.async.Row;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderRow implements Row {
    public static final HeaderRow INSTANCE = new HeaderRow();
    public static final int LAYOUT_ID = R.layout.fragment_profile_selector_list_header;

    @Override
    public final int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Only the shared INSTANCE counts as the same header item.
        return row == this;
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        return true;
    }
}
