/*
 * Keeps the progress bar and the friends list clear of a header whose height can change. On each
 * layout of the watched view, it sets the progress bar's top padding to that view's height. It
 * sets the list's top padding to that height plus a fixed headerHeight.
 */
package app.friend.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.ViewExtensions;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * Extra space added on top of the watched view's height for the list's padding only, not for
     * the progress bar.
     */
    public final int headerHeight;
    public final PublicProfileFriendsFragment owner;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View findChildView = this.owner.findChildView(R.id.progressBar);
        if (findChildView != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "v");
            int height = view.getHeight();
            // Only posts when the value differs, so repeated layouts at the same height do not
            // queue padding changes. Posting defers the change until after the current layout pass
            // instead of changing padding inside the callback.
            if (height != ViewExtensions.getOriginalPaddingTop(findChildView)) {
                findChildView.post(new SetViewHeightRunnable(findChildView, height));
            }
        }
        RecyclerView recyclerView = (RecyclerView) this.owner.findChildView(R.id.friendsList);
        if (recyclerView != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "v");
            // Example: watched view 200 px high with headerHeight 48 gives list padding 248.
            int listPadding = view.getHeight() + this.headerHeight;
            if (listPadding != ViewExtensions.getOriginalPaddingTop(recyclerView)) {
                // Goes through RestoreScrollRunnable so the list keeps its scroll position across
                // the padding change. The progress bar only needs SetViewHeightRunnable.
                recyclerView.post(new RestoreScrollRunnable(recyclerView, listPadding));
            }
        }
    }

    public LayoutChangeListener(PublicProfileFriendsFragment fragment, int headerHeight) {
        this.owner = fragment;
        this.headerHeight = headerHeight;
    }
}
