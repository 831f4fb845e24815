/*
 * Puts friend rows with a pending status ahead of all others. Two pending or two non-pending rows
 * compare as equal, so a stable sort keeps their earlier order.
 */
package app.valvolor;

import java.util.Comparator;

public final class PendingFirstComparator<T> implements Comparator<T> {
   public static final PendingFirstComparator INSTANCE = new PendingFirstComparator();

   @Override
   public final int compare(T first, T second) {
      boolean firstPending = ((FriendRow)first).getStatus() instanceof FriendRow.FriendStatus.Pending;
      boolean secondPending = ((FriendRow)second).getStatus() instanceof FriendRow.FriendStatus.Pending;
      // -1 moves the first row up only when it alone is pending. 1 moves it down when only the
      // second row is.
      return firstPending && !secondPending ? -1 : !firstPending && secondPending ? 1 : 0;
   }
}
