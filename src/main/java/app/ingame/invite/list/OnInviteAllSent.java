/*
 * Failure handler for the invite-all request. It clears the sent mark on every row whose scid was
 * in the request, then shows the error through MainActivity. It is reached only through failUi, so
 * result is the failure value and is cast to Exception.
 */
package app.ingame.invite.list;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;
import app.async.Row;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnInviteAllSent extends Lambda implements Function1 {
    /**
     * Held weakly, so a pending request does not keep a closed screen alive; once the fragment has
     * been collected, the handler does nothing.
     */
    public final WeakReference<InviteToPlayFragment> fragmentRef;
    public final Set<String> inviteIds;

    public OnInviteAllSent(WeakReference<InviteToPlayFragment> fragmentRef, Set<String> inviteIds) {
        super(1);
        this.fragmentRef = fragmentRef;
        this.inviteIds = inviteIds;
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
            // With no rows loaded, nothing is redrawn, but the error is still shown.
            if (existingRows != null) {
                // Revert the rows whose invite failed
                List<InviteFriendRow> newRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingRows, 10));
                for (InviteFriendRow row : existingRows) {
                    // Only ids that were part of this request are reset. A row that was already
                    // sent before the click is not in inviteIds, so it keeps its mark.
                    newRows.add(this.inviteIds.contains(row.scid) ? InviteFriendRow.copyInviteRow(row, null, null, null, false, 7) : row);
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
