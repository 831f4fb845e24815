/*
 * Orders friend rows by passing their names, which may be null, to UiHelpersKt.compareNonEmpty.
 */
package app.valvolor;

import app.core.UiHelpersKt;

import java.util.Comparator;

public final class SortByNameComparator<T> implements Comparator<T> {
   public static final SortByNameComparator INSTANCE = new SortByNameComparator();

   @Override
   public final int compare(T first, T second) {
      String firstName = ((FriendRow)first).friend.name;
      String secondName = ((FriendRow)second).friend.name;
      // Names are not null-checked here, so compareNonEmpty receives them as they are.
      return UiHelpersKt.compareNonEmpty(firstName, secondName);
   }
}
