/*
 * Handles the Okay button of the send-request confirm dialog. It logs the click for analytics,
 * then delegates the actual request to PublicProfileFragment.addFriend for the captured fragment.
 */
package app.friend.profile;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SendRequestClickHandler extends Lambda implements Function1 {
    public final PublicProfileFragment $profile;

    @Override
    public final Object invoke(Object dialog) {
        ConfirmDialog it = (ConfirmDialog)dialog;
        Intrinsics.checkParameterIsNotNull(it, "it");
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Public Profile - Send Request Dialog", "click", "Okay", null, false, 24);
        // Runs after tracking, so the event is already logged even if addFriend throws.
        PublicProfileFragment.addFriend(this.$profile);
        return Unit.INSTANCE;
    }

    public SendRequestClickHandler(PublicProfileFragment profile) {
        super(1);
        this.$profile = profile;
    }
}
