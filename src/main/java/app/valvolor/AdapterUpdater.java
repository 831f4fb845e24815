/*
 * Applies a finished background diff of the friend rows to FriendsFragment. It drops stale
 * results, stores the new rows, switches between the list and the progress bar, and pushes the
 * change into the list adapter. The fragment's AsyncLoader invokes it through Function1 with each
 * RowDiffResult, and the result's old rows must still be the fragment's current list for it to
 * take effect.
 */
package app.valvolor;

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

public final class AdapterUpdater extends Lambda implements Function1 {
    public final FriendsFragment fragment;

    public final void applyUpdate(RowDiffResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        FriendsFragment owner = this.fragment;
        // Ignore results computed from rows that are no longer current
        if (owner.friends != it.oldRows) {
            // The check compares references. If two loads both started from list A and the first
            // has already replaced it with B, the second result (old rows A) is dropped here.
            return;
        }

        owner.friends = it.newRows;
        // Null new rows mean no data yet, so the list is hidden and the progress bar shown. Either
        // view may be null when the fragment currently has no view.
        if (owner.friends == null) {
            RecyclerView friendsList = (RecyclerView) owner.findCachedView(R.id.friendsList);
            if (friendsList != null) {
                friendsList.setVisibility(View.INVISIBLE);
            }

            View progressBar = this.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            RecyclerView friendsList = (RecyclerView) owner.findCachedView(R.id.friendsList);
            if (friendsList != null) {
                friendsList.setVisibility(View.VISIBLE);
            }

            View progressBar = this.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        RecyclerView friendsList = (RecyclerView) this.fragment.findCachedView(R.id.friendsList);
        RecyclerView.Adapter listAdapter = friendsList != null ? friendsList.getAdapter() : null;
        RowAdapter adapter = (FriendsFragment.FriendsAdapter) (listAdapter instanceof FriendsFragment.FriendsAdapter ? listAdapter : null);
        if (adapter != null) {
            List rows = this.fragment.friends;
            // Rows are set before dispatching, so the adapter already reports the new item count
            // when DiffUtil's notifications arrive. Null rows become an empty list.
            adapter.setRows(rows == null ? (List) EmptyList.INSTANCE : rows);
            it.diffResult.dispatchUpdatesTo(adapter);
        }
    }

    public AdapterUpdater(FriendsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument is cast to RowDiffResult, and Kotlin callers receive Unit as the result.
        applyUpdate((RowDiffResult) o);
        return Unit.INSTANCE;
    }
}
