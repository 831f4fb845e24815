/*
 * Shared helpers for the games list. Two lookups name a game through the atlas loader, keyed
 * "game_name_" plus the game id. A third function spaces rows apart with a single shared divider
 * row.
 */
package app.friend.profile;

import app.async.DividerRow;
import app.async.Row;
import app.identity.model.IdConnectedSystem;

import com.sellerex.id.SupercellId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class GameRows {
  /**
   * The same instance fills every gap, so all spacers in any list are one object.
   */
  public static final DividerRow SPACER = new DividerRow(0, 1);

  public static final String analyticsName(IdConnectedSystem system) {
    String name = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedFallback("game_name_" + system.getGame());
    // Uses the fallback lookup and then the raw game id, so analytics always gets a label even
    // when the name is missing.
    return (name != null ? name : system.getGame());
  }

  public static final String comparableName(IdConnectedSystem system) {
    String name = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString("game_name_" + system.getGame());
    // A missing name becomes the empty string, which sorts before every non-empty name under
    // NameComparator.
    return name != null ? name : "";
  }

  // Puts a spacer row before every row except the first
  public static final List<Row> interleaveSpacers(List<? extends Row> rows) {
    Iterable indexedRows = CollectionsKt.withIndex(rows);
    Collection result = new ArrayList();

    // Example: [a, b, c] gives [a, SPACER, b, SPACER, c]. A single row comes back alone, and an
    // empty list stays empty.
    for (IndexedValue indexed : (Iterable<IndexedValue>)indexedRows) {
      CollectionsKt.addAll(result, indexed.getIndex() == 0 ? CollectionsKt.listOf(indexed.getValue()) : CollectionsKt.listOf(new Row[] {SPACER, (Row)indexed.getValue()}));
    }

    return (List)result;
  }
}
