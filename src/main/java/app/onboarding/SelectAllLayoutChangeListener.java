/*
 * Keeps the friends list's top padding just below the select-all background after each layout
 * change of the watched view. The padding change is posted rather than made during layout, and it
 * goes through RecyclerStateRestoreRunnable so that the scroll position survives it.
 */
package app.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.ViewExtensions;

import com.sellerex.id.R;

public final class SelectAllLayoutChangeListener implements View.OnLayoutChangeListener {
    public final View selectAllBackground;
    public final int extraPadding;
    public final InviteFriendsFragment owner;

    public SelectAllLayoutChangeListener(View view, int extraPadding, InviteFriendsFragment inviteFriendsFragment) {
        this.selectAllBackground = view;
        this.extraPadding = extraPadding;
        this.owner = inviteFriendsFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RecyclerView recyclerView = (RecyclerView) this.owner.findCachedView(R.id.friends_list);
        if (recyclerView != null) {
            // For a background bottom of 200 px and an extra padding of 16 px the target is 216.
            // The change is posted only when the stored original top padding differs, so repeated
            // layouts with the same result post nothing.
            int targetPadding = this.selectAllBackground.getBottom() + this.extraPadding;
            if (targetPadding != ViewExtensions.getOriginalPaddingTop(recyclerView)) {
                recyclerView.post(new RecyclerStateRestoreRunnable(recyclerView, targetPadding));
            }
        }
    }
}
