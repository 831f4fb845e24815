/*
 * Applies a finished RowDiffResult to the invite screen. It accepts the result only if it was
 * computed against the rows currently in friends, then stores the new rows, toggles the list and
 * the progress bar, and feeds the adapter. Each view comes from findCachedView and is null once
 * the view is gone, in which case only friends is updated.
 */
package app.ingame.invite.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.RowAdapter;
import app.async.RowDiffResult;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnFriendsChanged extends Lambda implements Function1 {
    public final InviteToPlayFragment fragment;

    public OnFriendsChanged(InviteToPlayFragment inviteToPlayFragment) {
        super(1);
        this.fragment = inviteToPlayFragment;
    }

    public final void applyDiff(RowDiffResult rowDiffResult) {
        InviteToPlayFragment inviteToPlayFragment = this.fragment;
        // Ignore results computed against rows that are no longer current
        if (inviteToPlayFragment.friends != rowDiffResult.oldRows) {
            return;
        }
        // friends is updated even when there is no view, so the next onViewCreated shows these
        // rows.
        inviteToPlayFragment.friends = rowDiffResult.newRows;
        if (inviteToPlayFragment.friends == null) {
            RecyclerView friendsList = (RecyclerView) inviteToPlayFragment.findCachedView(R.id.friends_list);
            if (friendsList != null) {
                friendsList.setVisibility(View.INVISIBLE);
            }
            View progressBar = this.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            RecyclerView friendsList = (RecyclerView) inviteToPlayFragment.findCachedView(R.id.friends_list);
            if (friendsList != null) {
                friendsList.setVisibility(View.VISIBLE);
            }
            View progressBar = this.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        RecyclerView friendsList = (RecyclerView) this.fragment.findCachedView(R.id.friends_list);
        RecyclerView.Adapter<?> adapter = null;
        if (friendsList != null) {
            adapter = friendsList.getAdapter();
        }
        RowAdapter rowAdapter = adapter instanceof InviteToPlayFragment.FriendsAdapter ? (InviteToPlayFragment.FriendsAdapter) adapter : null;
        if (rowAdapter != null) {
            List rows = this.fragment.friends;
            // The adapter gets the new list before dispatchUpdatesTo, so the notify calls issued
            // by the diff refer to positions in data the adapter already holds.
            rowAdapter.setRows(rows == null ? (List) EmptyList.INSTANCE : rows);
            rowDiffResult.diffResult.dispatchUpdatesTo(rowAdapter);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        applyDiff((RowDiffResult) obj);
        return Unit.INSTANCE;
    }
}
