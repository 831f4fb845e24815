/*
 * Turns a friend list into the flat row list for the invite screen. The list starts with one
 * invite-all row that records the friend count and whether every friend was already invited. Each
 * friend follows, preceded by the shared divider row.
 */
package app.ingame.invite.list;

import app.async.DividerRow;
import app.async.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class RowFlattener
{
    public static final DividerRow header = new DividerRow(0, 1);

    public static final List<Row> buildRows(List<InviteFriendRow> friends)
    {
        // Starts true, so an empty friend list counts as all sent. The first friend without a sent
        // invite clears it and ends the scan.
        boolean allInvitesSent = true;
        for (InviteFriendRow friend : friends)
        {
            if (!friend.inviteSent)
            {
                allInvitesSent = false;
                break;
            }
        }

        InviteAllRow inviteAllRow = new InviteAllRow(friends.size(), allInvitesSent);

        // The first row stands alone, every following row gets a divider in front of it
        Iterable indexedRows = CollectionsKt.withIndex(CollectionsKt.plus(CollectionsKt.listOf(inviteAllRow), friends));
        // For two friends the result is invite-all, divider, friend, divider, friend: 1 + 2n rows,
        // all using the same divider instance.
        ArrayList rows = new ArrayList<>();
        for (IndexedValue indexedRow : (Iterable<IndexedValue>) indexedRows)
        {
            CollectionsKt.addAll((Collection) rows, indexedRow.getIndex() == 0
                    ? (Iterable) CollectionsKt.listOf(indexedRow.getValue())
                    : (Iterable) CollectionsKt.listOf(new Row[]{header, (Row) indexedRow.getValue()}));
        }
        return rows;
    }
}
