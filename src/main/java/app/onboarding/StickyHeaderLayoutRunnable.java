/*
 * Recomputes the sticky header positions of the invite-friends screen after the system insets
 * change, and is posted to the sticky header view. It calls updateHeaderScroll with the list's
 * estimated scroll offset and a step of 0, so the headers are placed for the current position
 * without any scroll direction.
 */
package app.onboarding;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class StickyHeaderLayoutRunnable implements Runnable {
    public final InviteFriendsFragment fragment;
    public final FrameLayout endInsetGuide;
    public final View friendsHeaderView;
    public final SystemInsetsListener parent;
    public final View stickyHeaderView;

    public StickyHeaderLayoutRunnable(InviteFriendsFragment inviteFriendsFragment, View stickyHeaderView, View friendsHeaderView, FrameLayout frameLayout, SystemInsetsListener systemInsetsListener, Rect rect) {
        this.fragment = inviteFriendsFragment;
        this.stickyHeaderView = stickyHeaderView;
        this.friendsHeaderView = friendsHeaderView;
        this.endInsetGuide = frameLayout;
        this.parent = systemInsetsListener;
    }

    @Override
    public final void run() {
        InviteFriendsFragment inviteFriendsFragment = this.fragment;
        RoundedFrameDrawable layoutState = this.parent.layoutState;
        RecyclerView recyclerView = (RecyclerView) inviteFriendsFragment.findCachedView(R.id.friends_list);
        // Throws IllegalStateException when the friends list cannot be found, for example after
        // the fragment's view is destroyed.
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "friends_list");
        inviteFriendsFragment.updateHeaderScroll(this.stickyHeaderView, this.friendsHeaderView, this.endInsetGuide, layoutState, UiHelpersKt.estimatedScrollY(recyclerView, 0), 0);
    }
}
