/*
 * Describes a list row for one connected game, built from a system and its connection, always
 * using the game list-item layout. Equality and hashing cover both fields. The list adapter's
 * identity and content checks use narrower rules.
 */
package app.valvolor;

import app.async.Row;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdSystem;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class GameRow implements Row {
   public final IdConnectedSystem connected;
   public final int layoutId;
   public final IdSystem system;

   public GameRow(IdSystem system, IdConnectedSystem connected) {
      this.system = system;
      this.connected = connected;
      this.layoutId = R.layout.fragment_profile_list_item_game;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      if (this != other) {
         if (other instanceof GameRow) {
            GameRow row = (GameRow)other;
            // Both fields must match, and either may be null, since areEqual is null-safe.
            if (Intrinsics.areEqual(this.system, row.system) && Intrinsics.areEqual(this.connected, row.connected)) {
               same = true;
            } else {
               same = false;
            }

            if (same) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int getLayoutId() {
      return this.layoutId;
   }

   @Override
   public final int hashCode() {
      int connectedHash = 0;
      IdSystem system = this.system;
      int systemHash;
      if (system != null) {
         systemHash = system.hashCode();
      } else {
         systemHash = 0;
      }

      IdConnectedSystem connected = this.connected;
      if (connected != null) {
         connectedHash = connected.hashCode();
      }

      // A null field contributes 0, so for example a system hash of 2 and a null connection give 2
      // * 31 + 0 = 62.
      return systemHash * 31 + connectedHash;
   }

   @Override
   public final boolean isSameContent(Row other) {
      boolean same;
      // Content only looks at the connection, so a change to the system alone does not count as a
      // content change.
      if (other instanceof GameRow && Intrinsics.areEqual(((GameRow)other).connected, this.connected)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final boolean isSameItem(Row other) {
      boolean same;
      // Two game rows are the same item when their systems have equal names, whatever their
      // connections.
      if (other instanceof GameRow && Intrinsics.areEqual(((GameRow)other).system.name, this.system.name)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("GameRow(system=");
      builder.append(this.system);
      builder.append(", connected=");
      builder.append(this.connected);
      builder.append(")");
      return builder.toString();
   }
}
