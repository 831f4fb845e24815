/*
 * Failure handler for a single invite. It puts the clicked row back to the sent state it had
 * before inviteFriend marked it, then shows the error through MainActivity. It runs through
 * failUi, so result is the failure value, cast to Exception.
 */
package app.ingame.invite.list;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;
import app.async.Row;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnInviteSent extends Lambda implements Function1 {
    /**
     * Held weakly, so a pending request does not keep a closed screen alive; once the fragment has
     * been collected, nothing happens.
     */
    public final WeakReference<InviteToPlayFragment> fragmentRef;
    public final InviteFriendRow invite;

    public OnInviteSent(WeakReference<InviteToPlayFragment> fragmentRef, InviteFriendRow invite) {
        super(1);
        this.fragmentRef = fragmentRef;
        this.invite = invite;
    }

    @Override
    public final Object invoke(Object obj) {
        handleResult(obj);
        return Unit.INSTANCE;
    }

    public final void handleResult(Object result) {
        InviteToPlayFragment it = this.fragmentRef.get();
        if (it != null) {
            Exception error = (Exception) result;
            List<? extends Row> friends = it.friends;
            List<InviteFriendRow> existingRows = null;
            if (friends != null) {
                existingRows = new ArrayList<>();
                for (Row row : friends) {
                    if (row instanceof InviteFriendRow) {
                        existingRows.add((InviteFriendRow) row);
                    }
                }
            }
            // If friends is null, the rows are left as they are, but the error is still shown.
            if (existingRows != null) {
                // Restore the invited row to its state before the click
                List<InviteFriendRow> newRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingRows, 10));
                for (InviteFriendRow row : existingRows) {
                    // invite is the row captured at click time, before the copy marked as sent was
                    // made, so its inviteSent flag holds the earlier state. Rows are matched with
                    // isSameItem, because the current list holds copies.
                    newRows.add(row.isSameItem(this.invite) ? InviteFriendRow.copyInviteRow(row, null, null, null, this.invite.inviteSent, 7) : row);
                }
                it.setRows(newRows);
            }
            MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) it);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, error, null, 2);
            }
        }
    }
}
