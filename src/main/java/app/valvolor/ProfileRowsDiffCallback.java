/*
 * Diff callback for the profile rows. Null row lists become empty lists. Items are matched by
 * position. The key check also requires that a row's first and last positions did not change.
 */
package app.valvolor;

import app.async.Row;
import app.async.RowDiffCallback;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ProfileRowsDiffCallback extends RowDiffCallback {
   public ProfileRowsDiffCallback(List<? extends Row> oldRows, List<? extends Row> newRows) {
      // Converting nulls here lets the base class and the methods below index the lists without
      // null checks.
      super(oldRows == null ? (List)EmptyList.INSTANCE : oldRows, newRows == null ? (List)EmptyList.INSTANCE : newRows);
   }

   @Override
   public final boolean areContentsTheSame(int oldPosition, int newPosition) {
      // Needs both the row's own isSameItem test and the base content check.
      return ((Row)this.oldRows.get(oldPosition)).isSameItem((Row)this.newRows.get(newPosition)) && super.areContentsTheSame(oldPosition, newPosition);
   }

   @Override
   public final boolean areItemsTheSame(int oldPosition, int newPosition) {
      // Only the index is compared, so a row is paired with whatever row sits at the same
      // position.
      return oldPosition == newPosition;
   }

   // Rows also have to keep their place at the start or end of the list.
   @Override
   public final boolean hasSameKey(int oldPosition, int newPosition) {
      boolean sameLast = true;
      boolean sameFirst;
      if (super.hasSameKey(oldPosition, newPosition)) {
         // Compares whether each row is the first one, in the old list and in the new list.
         if (ProfileRowsKt.isNotFirstIndex(this.oldRows, oldPosition) == ProfileRowsKt.isNotFirstIndex(this.newRows, newPosition)) {
            sameFirst = true;
         } else {
            sameFirst = false;
         }

         // With 3 old rows and 4 new, old index 2 is last but new index 2 is not, so the key
         // differs.
         if (ProfileRowsKt.isNotLastIndex(this.oldRows, oldPosition) != ProfileRowsKt.isNotLastIndex(this.newRows, newPosition)) {
            sameLast = false;
         }

         if (sameFirst && sameLast) {
            sameLast = true;
            return sameLast;
         }
      }

      // Reached when the base keys differ or either position check failed.
      sameLast = false;
      return sameLast;
   }
}
