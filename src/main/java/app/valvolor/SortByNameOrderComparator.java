/*
 * Orders friend rows, as used for sent invites, by handing both raw names to
 * UiHelpersKt.compareNonEmpty.
 */
package app.valvolor;

import app.core.UiHelpersKt;

import java.util.Comparator;

public final class SortByNameOrderComparator<T> implements Comparator<T> {
   public static final SortByNameOrderComparator INSTANCE = new SortByNameOrderComparator();

   @Override
   public final int compare(T first, T second) {
      String firstName = ((FriendRow)first).friend.name;
      String secondName = ((FriendRow)second).friend.name;
      // The casts mean that any element which is not a FriendRow throws ClassCastException.
      return UiHelpersKt.compareNonEmpty(firstName, secondName);
   }
}
