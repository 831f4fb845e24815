/*
 * Defines the list row for one connected game on a profile, holding the connected system, an
 * online flag and the layout to inflate. The row answers the list's two diff questions: whether
 * two rows are the same item, and whether they show the same content. It also has value-style
 * equality, hashing and a readable string form.
 */
package app.friend.profile;

import app.async.Row;
import app.identity.model.IdConnectedSystem;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectedGameRow implements Row {
  public final IdConnectedSystem connected;
  public final boolean online;
  public final int layoutId;

  @Override
  public final int getLayoutId() {
    return this.layoutId;
  }

  @Override
  public final boolean isSameContent(Row other) {
    // A row of any other type never matches, so mixed lists compare safely.
    boolean isGameRow = other instanceof ConnectedGameRow;
    if (!isGameRow) {
      return false;
    } else {
      ConnectedGameRow otherRow = (ConnectedGameRow) other;
      // Content matches only when both the connected system and the online flag are equal, so
      // toggling online alone marks the content as changed.
      return Intrinsics.areEqual(otherRow.connected, this.connected) && otherRow.online == this.online;
    }
  }

  @Override
  public final boolean isSameItem(Row other) {
    // Identity depends only on the game. Two rows for the same game are the same item even when
    // other connection details or the online flag differ.
    return other instanceof ConnectedGameRow
        && Intrinsics.areEqual(((ConnectedGameRow) other).connected.game, this.connected.game);
  }

  public ConnectedGameRow(IdConnectedSystem connected, boolean online) {
    this.connected = connected;
    this.online = online;
    this.layoutId = R.layout.fragment_public_profile_games_item;
  }

  @Override
  public final String toString() {
    return "GameRow(connected=" + this.connected + ", online=" + this.online + ")";
  }

  @Override
  public final int hashCode() {
    IdConnectedSystem connected = this.connected;
    // Worked example: a connected hash of 5 with online true gives 5 * 31 + 1 = 156. A null
    // connected value contributes 0.
    int result = (connected != null ? connected.hashCode() : 0) * 31;
    return result + (this.online ? 1 : 0);
  }

  @Override
  public final boolean equals(Object other) {
    // This uses the same fields as hashCode, so rows that are equal always hash alike.
    if (this != other) {
      if (other instanceof ConnectedGameRow) {
        ConnectedGameRow otherRow = (ConnectedGameRow) other;
        if (Intrinsics.areEqual(this.connected, otherRow.connected) && this.online == otherRow.online) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
