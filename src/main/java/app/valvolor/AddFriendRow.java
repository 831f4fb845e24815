/*
 * Defines one shared list row for the add-friend entry with a fixed layout; it matches only itself
 * as an item and always reports its content as unchanged.
 */
package app.valvolor;

import app.async.Row;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class AddFriendRow implements Row {
    public static final AddFriendRow INSTANCE = new AddFriendRow();
    public static final int layoutId = R.layout.fragment_profile_list_item_friend_add;

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final boolean isSameItem(Row other) {
        return Intrinsics.areEqual(other, this);
    }

    @Override
    public final boolean isSameContent(Row other) {
        return true;
    }
}
