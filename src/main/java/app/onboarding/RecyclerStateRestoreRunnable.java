/*
 * Changes a list's top padding without losing its scroll position. It saves the layout manager's
 * state, applies the new padding through ViewExtensions and then restores the saved state, so the
 * list keeps the position it had before the padding changed.
 */
package app.onboarding;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import app.async.ViewExtensions;

public final class RecyclerStateRestoreRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int targetPadding;

    public RecyclerStateRestoreRunnable(RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
        this.targetPadding = i;
    }

    @Override
    public final void run() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        Parcelable onSaveInstanceState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
        ViewExtensions.setOriginalPaddingTop(this.recyclerView, this.targetPadding);
        RecyclerView.LayoutManager layoutManagerAfterPadding = this.recyclerView.getLayoutManager();
        if (layoutManagerAfterPadding != null) {
            layoutManagerAfterPadding.onRestoreInstanceState(onSaveInstanceState);
        }
    }
}
