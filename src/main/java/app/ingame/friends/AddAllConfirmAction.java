/*
 * Handles the confirming choice of the add-all dialog: it records a click on the dialog's "Yes"
 * button through the shared analytics tracker, then asks the adapter's fragment to add all
 * friends.
 */
package app.ingame.friends;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddAllConfirmAction extends Lambda implements Function1 {
    public final IngameFriendsFragment.FriendsAdapter presenter;

    public AddAllConfirmAction(IngameFriendsFragment.FriendsAdapter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object dialog) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "In-game Friends - Add all dialog", "click", "Yes", null, false, 24);
        // The dialog argument is not used; only the fragment reached through the stored adapter is
        // acted on.
        IngameFriendsFragment.addAllFriendsOf(this.presenter.fragment);
        return Unit.INSTANCE;
    }
}
