/*
 * Applies a finished background row diff to the public profile friends screen. It replaces the
 * fragment's rows, switches between the list and the progress bar, and pushes the change into the
 * adapter.
 */
package app.friend.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.RowAdapter;
import app.async.RowDiffResult;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiffApplier extends Lambda implements Function1 {
    public final PublicProfileFriendsFragment owner;

    public DiffApplier(PublicProfileFriendsFragment publicProfileFriendsFragment) {
        super(1);
        this.owner = publicProfileFriendsFragment;
    }

    /**
     * Runs on the result of a diff task such as BuildSortedRowsTask, and only after that task
     * completes.
     */
    public final void applyDiff(RowDiffResult rowDiffResult) {
        Intrinsics.checkParameterIsNotNull(rowDiffResult, "it");
        PublicProfileFriendsFragment publicProfileFriendsFragment = this.owner;
        // Identity check: if the fragment's rows were replaced after the diff task started, this
        // result is stale and is dropped entirely. Otherwise a late result could overwrite newer
        // rows with a diff computed against the wrong base.
        if (publicProfileFriendsFragment.rows == rowDiffResult.oldRows) {
            publicProfileFriendsFragment.rows = rowDiffResult.newRows;
            // Null rows mean nothing has loaded yet, so the list is hidden and the progress bar
            // shown. Any non-null list, even an empty one, shows the list.
            if (publicProfileFriendsFragment.rows == null) {
                RecyclerView recyclerView = (RecyclerView) publicProfileFriendsFragment.findChildView(R.id.friendsList);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                View findChildView = publicProfileFriendsFragment.findChildView(R.id.progressBar);
                if (findChildView != null) {
                    findChildView.setVisibility(View.VISIBLE);
                }
            } else {
                RecyclerView recyclerView = (RecyclerView) publicProfileFriendsFragment.findChildView(R.id.friendsList);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                View findChildView = publicProfileFriendsFragment.findChildView(R.id.progressBar);
                if (findChildView != null) {
                    findChildView.setVisibility(View.INVISIBLE);
                }
            }
            RecyclerView friendsList = (RecyclerView) publicProfileFriendsFragment.findChildView(R.id.friendsList);
            RecyclerView.Adapter adapter = friendsList != null ? friendsList.getAdapter() : null;
            // Any adapter other than FriendsAdapter is treated as absent, so no rows are set and
            // nothing is dispatched.
            if (!(adapter instanceof PublicProfileFriendsFragment.FriendsAdapter)) {
                adapter = null;
            }
            RowAdapter rowAdapter = (RowAdapter) adapter;
            if (rowAdapter != null) {
                List currentRows = publicProfileFriendsFragment.rows;
                if (currentRows == null) {
                    currentRows = EmptyList.INSTANCE;
                }
                // The adapter must hold the new rows before dispatchUpdatesTo fires its notify
                // calls. Otherwise the rebinds it triggers would read the old list. Null rows are
                // passed as an empty list.
                rowAdapter.setRows(currentRows);
                rowDiffResult.diffResult.dispatchUpdatesTo(rowAdapter);
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        applyDiff((RowDiffResult) obj);
        return Unit.INSTANCE;
    }
}
