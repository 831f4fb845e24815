/*
 * A single shared footer row for the profile selector list, with a fixed layout. It matches only
 * itself, and it carries no data, so its content always counts as unchanged.
 */
package app.profile.selector.row;

import app.async.Row;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class FooterRow implements Row {
    public static final FooterRow INSTANCE = new FooterRow();
    public static final int LAYOUT_ID = R.layout.fragment_profile_selector_list_footer;

    @Override
    public final int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Identity is the single shared instance, so only INSTANCE matches.
        return row == this;
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        return true;
    }
}
