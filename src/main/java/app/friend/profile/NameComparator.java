/*
 * Sorts connected games case-insensitively by GameRows.comparableName; SortedRowsDiffTask uses it
 * to order the games list.
 */
package app.friend.profile;

import java.util.Comparator;

import app.identity.model.IdConnectedSystem;

import kotlin.text.StringsKt;

public final class NameComparator<T> implements Comparator {
  public static final NameComparator INSTANCE = new NameComparator<>();

  public final int compare(IdConnectedSystem o1, IdConnectedSystem o2) {
    String n1 = GameRows.comparableName(o1);
    String n2 = GameRows.comparableName(o2);
    return StringsKt.compareTo(n1, n2, true);
  }

  @Override
  public final int compare(Object o1, Object o2) {
    // The raw Comparator entry point casts both arguments, so any other type throws
    // ClassCastException.
    return compare((IdConnectedSystem) o1, (IdConnectedSystem) o2);
  }
}
