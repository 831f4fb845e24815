/*
 * Immutable value holder for how a view is presented: a forced view name, a deeplink and friend
 * info, any of which may be null. equals, hashCode and toString all cover the same three fields
 * and tolerate nulls.
 */
package app.core;

import app.identity.model.IdFriendInfo;

import kotlin.jvm.internal.Intrinsics;

public final class PresentationInfo {
    public final String forcedView;
    public final String deeplink;
    public final IdFriendInfo friendInfo;

    public PresentationInfo(String forcedView, String deeplink, IdFriendInfo friendInfo) {
        this.forcedView = forcedView;
        this.deeplink = deeplink;
        this.friendInfo = friendInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true at once. Otherwise the other object must be a PresentationInfo
        // whose fields are each equal by null-safe areEqual.
        if (this != obj) {
            if (obj instanceof PresentationInfo) {
                PresentationInfo presentationInfo = (PresentationInfo) obj;
                if (Intrinsics.areEqual(this.forcedView, presentationInfo.forcedView) && Intrinsics.areEqual(this.deeplink, presentationInfo.deeplink) && Intrinsics.areEqual(this.friendInfo, presentationInfo.friendInfo)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int deeplinkHash = 0;
        // Combines the fields with multiplier 31 and counts a null as 0, so all fields null gives
        // (0*31+0)*31+0 = 0.
        int hashCode = (this.forcedView != null ? this.forcedView.hashCode() : 0) * 31;
        if (this.deeplink != null) {
            deeplinkHash = this.deeplink.hashCode();
        }
        int hash = (hashCode + deeplinkHash) * 31;
        IdFriendInfo idFriendInfo = this.friendInfo;
        return hash + (idFriendInfo != null ? idFriendInfo.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PresentationInfo(forcedView=" + this.forcedView + ", deeplink=" + this.deeplink + ", friendInfo=" + this.friendInfo + ")";
    }
}
