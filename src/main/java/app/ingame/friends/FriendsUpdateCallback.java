/*
 * Success callback for rowsLoader that applies a computed RowDiffResult to the UI. It accepts the
 * result only while the fragment's rows are still the ones the diff started from. It then stores
 * the new rows in the fragment's shared friends field, toggles the list and the progress bar, and
 * feeds the rows and the diff to the adapter.
 */
package app.ingame.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.RowAdapter;
import app.async.RowDiffResult;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class FriendsUpdateCallback
extends Lambda
implements Function1 {
    public final IngameFriendsFragment fragment;

    public final void onUpdate(RowDiffResult result) {
        Intrinsics.checkParameterIsNotNull(result, "it");
        IngameFriendsFragment ingameFriendsFragment = this.fragment;
        // Ignore results computed from rows that are no longer current
        if (ingameFriendsFragment.friends != result.oldRows) {
            // The check compares references, so a newer list with equal contents still counts as
            // changed and this result is dropped.
            return;
        }
        // The assignment happens before the test, so friends takes the new rows in both branches;
        // null rows mean nothing is loaded, and the spinner shows.
        if ((ingameFriendsFragment.friends = result.newRows) == null) {
            RecyclerView friendsList = (RecyclerView) ingameFriendsFragment.findChildView(R.id.friendsList);
            if (friendsList != null) {
                friendsList.setVisibility(View.INVISIBLE);
            }
            View progressBar = this.fragment.findChildView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            RecyclerView friendsList = (RecyclerView) ingameFriendsFragment.findChildView(R.id.friendsList);
            if (friendsList != null) {
                friendsList.setVisibility(View.VISIBLE);
            }
            View progressBar = this.fragment.findChildView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        RecyclerView friendsList = (RecyclerView) this.fragment.findChildView(R.id.friendsList);
        RecyclerView.Adapter adapter = friendsList != null ? friendsList.getAdapter() : null;
        // When the view is gone, the adapter is null: friends has been updated, but nothing is
        // redrawn until onViewCreated builds a new adapter from it.
        RowAdapter rowAdapter = adapter instanceof IngameFriendsFragment.FriendsAdapter ? (IngameFriendsFragment.FriendsAdapter) adapter : null;
        if (rowAdapter != null) {
            List rows = this.fragment.friends;
            // setRows comes before dispatchUpdatesTo so the adapter already holds the new rows
            // when the change notifications arrive.
            rowAdapter.setRows(rows == null ? (List) EmptyList.INSTANCE : rows);
            result.diffResult.dispatchUpdatesTo(rowAdapter);
        }
    }

    public FriendsUpdateCallback(IngameFriendsFragment ingameFriendsFragment) {
        super(1);
        this.fragment = ingameFriendsFragment;
    }

    @Override
    public final Object invoke(Object object) {
        this.onUpdate((RowDiffResult) object);
        return Unit.INSTANCE;
    }
}
