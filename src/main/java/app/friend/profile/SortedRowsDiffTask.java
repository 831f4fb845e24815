/*
 * Builds the games list for a server profile. It sorts the connected games by localized name and
 * wraps each in a ConnectedGameRow, flagged online when its game id equals selectedId. It then
 * inserts spacers and diffs the result against the old rows. The fragment runs it as a Kovenant
 * task, and RowsUpdateHandler receives the RowDiffResult.
 */
package app.friend.profile;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;
import app.identity.model.IdConnectedSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SortedRowsDiffTask extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
  public final List games;
  public final String selectedId;
  public final List oldRows;

  @Override
  public final RowDiffResult invoke() {
    Iterable sortedGames = CollectionsKt.sortedWith(this.games, NameComparator.INSTANCE);

    Collection gameRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedGames, 10));
    for (IdConnectedSystem selectedGame : (Iterable<IdConnectedSystem>)sortedGames) {
      // areEqual is null-safe: with a null selectedId, no row is flagged unless a game id is
      // itself null.
      boolean isSelected = Intrinsics.areEqual(selectedGame.getGame(), selectedId);
      gameRows.add(new ConnectedGameRow(selectedGame, isSelected));
    }

    // Spacers are added after the online flags, so only real game rows carry the flag.
    List newRows = GameRows.interleaveSpacers((List)gameRows);
    List oldRows = this.oldRows;
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
    return new RowDiffResult(oldRows, newRows, diffResult);
  }

  public SortedRowsDiffTask(List games, String selectedId, List oldRows) {
    super(0);
    this.games = games;
    this.selectedId = selectedId;
    this.oldRows = oldRows;
  }
}
