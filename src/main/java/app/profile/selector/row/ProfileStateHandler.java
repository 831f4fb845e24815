/*
 * Applies row results from the fragment's loader to the screen, keeping profileItems, the list and
 * progress visibility and the adapter in step. A result counts only if it was computed from the
 * list the fragment holds now; its new rows then replace profileItems, a null list shows the
 * progress bar, and the diff is dispatched to the adapter.
 */
package app.profile.selector.row;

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

public final class ProfileStateHandler extends Lambda implements Function1 {
    public final void onItemsChanged(RowDiffResult it) {
        ProfileSelectorFragment fragment = this.fragment;
        // results computed from an outdated list are dropped
        if (fragment.profileItems != it.oldRows) {
            // For example, two loads start from list L; the first result sets profileItems to its
            // new rows, so the second, whose oldRows is still L, fails this identity check and is
            // ignored.
            return;
        }

        if ((fragment.profileItems = it.newRows) == null) {
            // Views are null-checked because findCachedView returns null once the fragment has no
            // view.
            RecyclerView profileList = (RecyclerView)fragment.findCachedView(R.id.profileList);
            if (profileList != null) {
                profileList.setVisibility(View.INVISIBLE);
            }

            View progress = this.fragment.findCachedView(R.id.progressBar);
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
        } else {
            RecyclerView profileList = (RecyclerView)fragment.findCachedView(R.id.profileList);
            if (profileList != null) {
                profileList.setVisibility(View.VISIBLE);
            }

            View progress = this.fragment.findCachedView(R.id.progressBar);
            if (progress != null) {
                progress.setVisibility(View.INVISIBLE);
            }
        }

        RecyclerView listView = (RecyclerView)this.fragment.findCachedView(R.id.profileList);
        RecyclerView.Adapter adapter = listView != null ? listView.getAdapter() : null;
        RowAdapter rowAdapter = (ProfileSelectorFragment.ProfileAdapter)(adapter instanceof ProfileSelectorFragment.ProfileAdapter ? adapter : null);
        if (rowAdapter != null) {
            List items = this.fragment.profileItems;
            // The adapter gets the new rows before the diff is dispatched, so the change
            // notifications refer to positions in the list it now holds.
            rowAdapter.setRows(items == null ? (List) EmptyList.INSTANCE : items);
            it.diffResult.dispatchUpdatesTo(rowAdapter);
        }
    }

    @Override
    public Object invoke(Object result) {
        this.onItemsChanged((RowDiffResult)result);
        return Unit.INSTANCE;
    }

    public ProfileStateHandler(ProfileSelectorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final ProfileSelectorFragment fragment;
}
