package app.onboarding;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.async.RootAttachListener;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the sticky header layout when the left or right system insets change. Top and bottom
 * changes alone are ignored.
 */
public final class SystemInsetsListener extends RootAttachListener {
    public Rect lastInsets;
    /**
     * Held weakly so the listener does not keep a destroyed fragment alive.
     */
    public final WeakReference<InviteFriendsFragment> fragmentRef;
    public final RoundedFrameDrawable layoutState;

    @Override
    public final void applyInsets(Rect rect) {
        Intrinsics.checkParameterIsNotNull(rect, "systemWindowInsets");
        InviteFriendsFragment inviteFriendsFragment = (InviteFriendsFragment) this.fragmentRef.get();
        if (inviteFriendsFragment != null) {
            Rect rect2 = this.lastInsets;
            // The first call always updates, because no earlier insets are stored yet.
            if (rect2 == null || rect2.left != rect.left || rect2.right != rect.right) {
                View findCachedView = inviteFriendsFragment.findCachedView(R.id.sticky_header_container);
                if (findCachedView == null) {
                    // When either header view is missing, the method returns before lastInsets is
                    // stored, so the next call tries the update again.
                    return;
                }
                View findCachedView2 = inviteFriendsFragment.findCachedView(R.id.friends_header_container);
                if (findCachedView2 == null) {
                    return;
                }
                // Posted so the update runs after the new insets have been laid out.
                findCachedView.post(new StickyHeaderLayoutRunnable(inviteFriendsFragment, findCachedView, findCachedView2, (FrameLayout) inviteFriendsFragment.findCachedView(R.id.end_system_inset_guide), this, rect));
            }
            this.lastInsets = rect;
        }
    }

    public SystemInsetsListener(WeakReference<InviteFriendsFragment> weakReference, RoundedFrameDrawable roundedFrameDrawable) {
        this.fragmentRef = weakReference;
        this.layoutState = roundedFrameDrawable;
    }
}
