/*
 * Builds the games-list rows from the account's available systems and connected identities, then
 * diffs them against the previous rows. Connected identities are indexed by game name, and systems
 * are sorted connected-first, then by localized name. Each system becomes a GameRow paired with
 * its identity or null, and dividers go between rows. The result keeps both row lists so
 * DiffResultHandler can tell whether it is still current.
 */
package app.valvolor;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

public final class RowsDiffTask extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final List<IdConnectedSystem> friends;
    public final List<IdSystem> games;
    public final List<? extends Row> oldRows;

    @Override
    public final RowDiffResult invoke() {
        List<IdConnectedSystem> connected = friends;
        // Sizes the map from the list size, using 10 when the size is unknown, with a floor of 16.
        int capacity = RangesKt.coerceAtLeast(
                MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(connected, 10)), 16);
        Map<String, IdConnectedSystem> gameIdentities = new LinkedHashMap<>(capacity);
        for (IdConnectedSystem identity : connected) {
            // If two identities share a game name, the later one replaces the earlier value while
            // the key keeps its first insertion position.
            gameIdentities.put(identity.game, identity);
        }

        List<IdSystem> sortedGames = CollectionsKt.sortedWith(games, new GameRowComparator(gameIdentities));
        ArrayList<GameRow> knownGames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedGames, 10));
        for (IdSystem system : sortedGames) {
            // Systems with no connected identity get null, which the adapter shows as not
            // connected, with an install button.
            IdConnectedSystem identity = gameIdentities.get(system.name);
            knownGames.add(new GameRow(system, identity));
        }
        List<Row> newRows = GameRowsKt.withDividers(knownGames);

        List<? extends Row> oldRows = this.oldRows;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
        return new RowDiffResult(oldRows, newRows, diffResult);
    }

    public RowsDiffTask(List<IdConnectedSystem> friends, List<IdSystem> games, List<? extends Row> oldRows) {
        super(0);
        this.friends = friends;
        this.games = games;
        this.oldRows = oldRows;
    }
}
