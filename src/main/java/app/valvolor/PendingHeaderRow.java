/*
 * A singleton header row that separates sections of the profile list, using the pending-header
 * layout.
 */
package app.valvolor;

import app.async.Row;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class PendingHeaderRow implements Row {
   public static final PendingHeaderRow INSTANCE = new PendingHeaderRow();
   public static final int layoutId;

   static {
      layoutId = R.layout.fragment_profile_list_item_friend_pending_header;
   }

   @Override
   public final int getLayoutId() {
      return layoutId;
   }

   @Override
   public final boolean isSameContent(Row other) {
      // It carries no data, so any matching row is treated as unchanged.
      return true;
   }

   @Override
   public final boolean isSameItem(Row other) {
      // Equality is not overridden here, so only this same instance counts as the same item.
      return Intrinsics.areEqual(other, this);
   }
}
