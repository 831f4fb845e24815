/*
 * Orders friend rows by display name using the injected string comparator, treating a null name as
 * an empty string.
 */
package app.valvolor;

import java.util.Comparator;

public final class CollatorNameComparator<T> implements Comparator<T> {
   public final Comparator nameComparator;

   public CollatorNameComparator(Comparator nameComparator) {
      this.nameComparator = nameComparator;
   }

   @Override
   public final int compare(T first, T second) {
      Comparator comparator = this.nameComparator;
      String name = ((FriendRow)first).friend.name;
      String firstName = name;
      if (name == null) {
         firstName = "";
      }

      name = ((FriendRow)second).friend.name;
      // Both sides are null-checked the same way, so the wrapped comparator never receives null.
      return comparator.compare(firstName, name != null ? name : "");
   }
}
