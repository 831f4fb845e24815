/*
 * Applies a finished row diff to the friend-requests fragment. It drops any result computed
 * against rows that were since replaced. Otherwise it stores the new rows, shows either the list
 * or the progress bar, hands the rows to the adapter and sends it the DiffUtil updates.
 */
package app.messages.friends;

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

public final class MessagesDiffHandler extends Lambda<Unit> implements Function1<RowDiffResult, Unit> {

    public final void applyDiff(RowDiffResult result) {
        Intrinsics.checkParameterIsNotNull(result, "it");

        // Ignore results computed against rows that have since been replaced
        if (this.fragment.rows != result.oldRows) {
            return;
        }

        this.fragment.rows = result.newRows;

        RecyclerView messagesList;
        View progressBar;
        // Null rows mean nothing is loaded yet: the list is hidden (INVISIBLE) and the
        // progress bar is shown.
        if (this.fragment.rows == null) {
            messagesList = (RecyclerView) this.fragment.findCachedView(R.id.messagesList);
            if (messagesList != null) {
                messagesList.setVisibility(View.INVISIBLE);
            }

            progressBar = this.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            messagesList = (RecyclerView) this.fragment.findCachedView(R.id.messagesList);
            if (messagesList != null) {
                messagesList.setVisibility(View.VISIBLE);
            }

            progressBar = this.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        // Rows are only stored, and no updates are sent, unless the list's current adapter is a
        // FriendMessagesAdapter.
        RowAdapter adapter = null;
        RecyclerView.Adapter currentAdapter = null;
        RecyclerView list = (RecyclerView) this.fragment.findCachedView(R.id.messagesList);
        if (list != null) {
            currentAdapter = list.getAdapter();
        }

        if (currentAdapter instanceof FriendMessagesAdapter) {
            adapter = (FriendMessagesAdapter) currentAdapter;
        }

        if (adapter != null) {
            List rows = this.fragment.rows;
            if (rows == null) {
                // An empty list stands in for null, so the adapter never receives null rows.
                rows = EmptyList.INSTANCE;
            }

            // The rows are set before the updates are dispatched, so the adapter already reports
            // the new item count when DiffUtil's notifications arrive.
            adapter.setRows(rows);
            result.diffResult.dispatchUpdatesTo(adapter);
        }

    }

    public MessagesDiffHandler(InGameFriendRequestsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(RowDiffResult result) {
        this.applyDiff(result);
        return Unit.INSTANCE;
    }

    public final InGameFriendRequestsFragment fragment;
}
