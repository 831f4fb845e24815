/*
 * Compares two friend rows by name with the given comparator, passing an empty string for any null
 * name.
 */
package app.valvolor;

import java.util.Comparator;

public final class CollatorNameComparatorB<T> implements Comparator<T> {
   public final Comparator collator;

   public CollatorNameComparatorB(Comparator collator) {
      this.collator = collator;
   }

   @Override
   public final int compare(T first, T second) {
      Comparator comparator = this.collator;
      String name = ((FriendRow)first).friend.name;
      String firstName = name;
      if (name == null) {
         firstName = "";
      }

      name = ((FriendRow)second).friend.name;
      // Casting to FriendRow means this comparator only works on lists of friend rows.
      return comparator.compare(firstName, name != null ? name : "");
   }
}
