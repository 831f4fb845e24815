/*
 * Changes a RecyclerView's top padding without losing its scroll position. It saves the layout
 * manager's state first, applies the padding, then restores that state.
 */
package app.friend.profile;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import app.async.ViewExtensions;

public final class RestoreScrollRunnable implements Runnable {
    public final int height;
    public final RecyclerView recyclerView;

    public RestoreScrollRunnable(RecyclerView recyclerView, int height) {
        this.recyclerView = recyclerView;
        this.height = height;
    }

    @Override
    public final void run() {
        // State is saved before the padding change because the padding change can shift what is
        // laid out. With no layout manager, the saved state is null and no restore happens.
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        Parcelable onSaveInstanceState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
        ViewExtensions.setOriginalPaddingTop(this.recyclerView, this.height);
        // The layout manager is read again, not reused, so the restore goes to whatever manager
        // the view holds after the padding is set.
        RecyclerView.LayoutManager layoutManagerAfterPadding = this.recyclerView.getLayoutManager();
        if (layoutManagerAfterPadding != null) {
            layoutManagerAfterPadding.onRestoreInstanceState(onSaveInstanceState);
        }
    }
}
