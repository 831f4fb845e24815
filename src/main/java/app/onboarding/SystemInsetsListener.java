/*
 * Reacts to system window insets on the invite-friends screen by posting a
 * StickyHeaderLayoutRunnable that repositions the sticky headers. Only the first insets seen, or a
 * change in the left or right inset, triggers that; a change in top or bottom is only recorded.
 * The fragment is held weakly, and the runnable reads the layout state through this listener.
 */
package app.onboarding;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.async.RootAttachListener;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class SystemInsetsListener extends RootAttachListener {
    public Rect lastInsets;
    public final WeakReference<InviteFriendsFragment> fragmentRef;
    public final RoundedFrameDrawable layoutState;

    @Override
    public final void applyInsets(Rect rect) {
        Intrinsics.checkParameterIsNotNull(rect, "systemWindowInsets");
        InviteFriendsFragment inviteFriendsFragment = (InviteFriendsFragment) this.fragmentRef.get();
        if (inviteFriendsFragment != null) {
            Rect previousInsets = this.lastInsets;
            // With earlier insets (0,24,0,48) and new insets (0,24,0,0) nothing is posted, because
            // left and right match.
            if (previousInsets == null || previousInsets.left != rect.left || previousInsets.right != rect.right) {
                View stickyHeaderContainer = inviteFriendsFragment.findCachedView(R.id.sticky_header_container);
                // When either header container is missing, the method returns before recording the
                // insets, so the next call still compares against the older value and can still
                // post.
                if (stickyHeaderContainer == null) {
                    return;
                }
                View friendsHeaderContainer = inviteFriendsFragment.findCachedView(R.id.friends_header_container);
                if (friendsHeaderContainer == null) {
                    return;
                }
                stickyHeaderContainer.post(new StickyHeaderLayoutRunnable(inviteFriendsFragment, stickyHeaderContainer, friendsHeaderContainer, (FrameLayout) inviteFriendsFragment.findCachedView(R.id.end_system_inset_guide), this, rect));
            }
            this.lastInsets = rect;
        }
    }

    public SystemInsetsListener(WeakReference<InviteFriendsFragment> weakReference, RoundedFrameDrawable roundedFrameDrawable) {
        this.fragmentRef = weakReference;
        this.layoutState = roundedFrameDrawable;
    }
}
