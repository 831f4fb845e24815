/*
 * Forwards each scroll of the friends list to the invite-friends fragment so that it can
 * reposition the sticky header, the select-all background and the end inset guide. The fragment
 * gets both an estimate of the total scroll offset and the last step, so it can work from absolute
 * position as well as from direction.
 */
package app.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;

import kotlin.jvm.internal.Intrinsics;

public final class FriendsListScrollListener extends RecyclerView.OnScrollListener {
    public final View selectAllBackground;
    public final View stickyHeader;
    public final FrameLayout endInsetGuide;
    public final RoundedFrameDrawable layoutState;
    public final InviteFriendsFragment owner;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        // dy is the vertical scroll delta; the horizontal delta is ignored.
        this.owner.updateHeaderScroll(this.stickyHeader, this.selectAllBackground, this.endInsetGuide, this.layoutState, UiHelpersKt.estimatedScrollY(recyclerView, 0), dy);
    }

    /**
     * The listener keeps all five references for as long as it is itself reachable, so the
     * fragment and these views stay reachable with it.
     */
    public FriendsListScrollListener(View stickyHeader, View selectAllBackground, FrameLayout frameLayout, RoundedFrameDrawable roundedFrameDrawable, InviteFriendsFragment inviteFriendsFragment) {
        this.stickyHeader = stickyHeader;
        this.selectAllBackground = selectAllBackground;
        this.endInsetGuide = frameLayout;
        this.layoutState = roundedFrameDrawable;
        this.owner = inviteFriendsFragment;
    }
}
