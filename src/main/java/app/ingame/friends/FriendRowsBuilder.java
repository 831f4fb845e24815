/*
 * Background task that turns a new list of friend rows into display rows, plus a DiffUtil result
 * against the previous rows. It marks rows whose scid is in the given set, sorts them, and asks
 * RowBuilder for the full row list. It then packages the old rows, the new rows and the diff as a
 * RowDiffResult for FriendsUpdateCallback.
 */
package app.ingame.friends;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import com.sellerex.id.SupercellId;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FriendRowsBuilder
extends Lambda<RowDiffResult>
implements Function0<RowDiffResult> {
    public final List oldRows;
    public final List newRows;
    /**
     * updateRows passes the client state's seenInGameFriends set here.
     */
    public final Set newlyAddedScids;

    @Override
    public final RowDiffResult invoke() {
        boolean empty = this.newRows.isEmpty();
        boolean friendsDidExist = true;
        if (empty) {
            // Keep the "all added" state if the previous rows had it
            Row previous = null;
            if (this.oldRows != null) {
                Iterator iterator = this.oldRows.iterator();
                while (iterator.hasNext()) {
                    Object row = iterator.next();
                    if (row instanceof AddAllRow) {
                        previous = (Row) row;
                        break;
                    }
                }
            }
            // Example: going from three friends to none keeps true from the old AddAllRow, while a
            // first load with null old rows and no friends gives false.
            AddAllRow addAllRow = previous instanceof AddAllRow ? (AddAllRow) previous : null;
            if (addAllRow == null || !addAllRow.friendsDidExist) {
                friendsDidExist = false;
            }
        }
        Iterable friends = this.newRows;
        ArrayList<FriendRow> marked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(friends, 10));
        for (FriendRow friend : (Iterable<FriendRow>) friends) {
            if (this.newlyAddedScids.contains(friend.scid)) {
                // Mask 63 keeps the first six fields, so only the last flag is set to true. This
                // is the flag that FriendsLoadedCallback creates as false and that
                // NewFirstComparator reads as seen.
                friend = FriendRow.copyFriendRow$default(friend, null, null, null, null, null, false, true, 63);
            }
            marked.add(friend);
        }
        Collator collator = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getCollator();
        // Kotlin's sortedWith is stable, so the last sort wins. Unseen rows come first, then rows
        // follow NameOrderComparator order, and collated names break the remaining ties.
        List<Row> rows = RowBuilder.buildRows(CollectionsKt.sortedWith(CollectionsKt.sortedWith(CollectionsKt.sortedWith(marked,
                (Comparator) new NameCollatorComparator(collator)), (Comparator) NameOrderComparator.INSTANCE),
                (Comparator) NewFirstComparator.INSTANCE), friendsDidExist);
        List previousRows = this.oldRows;
        // This runs on the task's worker thread, so the diff is computed off the UI thread.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(previousRows, rows));
        Intrinsics.checkExpressionValueIsNotNull(diffResult, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
        return new RowDiffResult(previousRows, rows, diffResult);
    }

    public FriendRowsBuilder(List oldRows, List newRows, Set newlyAddedScids) {
        super(0);
        this.oldRows = oldRows;
        this.newRows = newRows;
        this.newlyAddedScids = newlyAddedScids;
    }
}
