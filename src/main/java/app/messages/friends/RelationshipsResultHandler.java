/*
 * Turns the result of loading friends into a row update for the friend-requests fragment. A
 * success with received invites becomes a list of FriendRows passed to updateRows. A success with
 * no invites queues an empty-state diff, and an error queues a preview diff that carries the
 * error. Any other Either queues a plain rows diff. Each queued task receives the fragment's
 * current rows as its old rows, so a result that has gone stale can be recognised when it is
 * applied.
 */
package app.messages.friends;

import app.async.Either;
import app.async.NormalizedError;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;
import app.identity.model.StatusUpdate;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class RelationshipsResultHandler extends Lambda<Unit> implements Function1<Either<? extends IdFriends, ? extends NormalizedError>, Unit> {

    @Override
    public Unit invoke(Either<? extends IdFriends, ? extends NormalizedError> result) {
        if (result instanceof Either.Left) {
            Either.Left left = (Either.Left) result;
            // The invite count is tested, not the number of rows built from it, so this branch can
            // still call updateRows with an empty list.
            if (((IdFriends) left.value).receivedInvites.size() > 0) {
                InGameFriendRequestsFragment fragment = this.fragment;
                Iterable invites = ((IdFriends) left.value).receivedInvites;
                ArrayList<FriendRow> friendRows = new ArrayList<>();

                // Only invites with a timed relationship become rows
                for (IdFriendInfo invite : (Iterable<IdFriendInfo>) invites) {
                    StatusUpdate status = invite.relationship;
                    // Invites whose relationship is not a TimedStatus are skipped, because a
                    // FriendRow needs a timestamp for sorting and for content comparison.
                    if (!(status instanceof StatusUpdate.TimedStatus)) {
                        status = null;
                    }
                    StatusUpdate.TimedStatus timedStatus = (StatusUpdate.TimedStatus) status;
                    FriendRow row;
                    if (timedStatus != null) {
                        row = new FriendRow(invite, timedStatus);
                    } else {
                        row = null;
                    }
                    if (row != null) {
                        friendRows.add(row);
                    }
                }

                fragment.updateRows(friendRows);
            } else {
                InGameFriendRequestsFragment fragment = this.fragment;
                List rows = fragment.rows;
                // With no invites, the empty-state computation runs as a Kovenant task and its
                // result goes through rowsUpdater.
                fragment.rowsUpdater.load(KovenantApi.task(new EmptyStateDiffComputer(rows)));
            }
        } else if (result instanceof Either.Right) {
            InGameFriendRequestsFragment fragment = this.fragment;
            NormalizedError error = (NormalizedError) ((Either.Right) result).value;
            List rows = fragment.rows;
            // The error is passed into the diff computation, so the resulting rows can show it in
            // place of the list.
            fragment.rowsUpdater.load(KovenantApi.task(new PreviewRowDiffComputer(error, rows)));
        } else {
            InGameFriendRequestsFragment fragment = this.fragment;
            List rows = fragment.rows;
            // Reached only by an Either that is neither Left nor Right. It rebuilds the diff from
            // the current rows alone.
            fragment.rowsUpdater.load(KovenantApi.task(new RowsDiffComputer(rows)));
        }
        return Unit.INSTANCE;
    }

    public final InGameFriendRequestsFragment fragment;

    public RelationshipsResultHandler(InGameFriendRequestsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

}
