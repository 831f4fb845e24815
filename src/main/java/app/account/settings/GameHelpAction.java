/*
 * Help action used when the self-help portal is unavailable: it opens the configured game help
 * link in the main activity, and does nothing when there is no main activity.
 */
package app.account.settings;

import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameHelpAction extends Lambda implements Function0 {
    public final GeneralSettingsFragment fragment;

    @Override
    public final Object invoke() {
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            String gameHelpLink = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameHelpLink();
            // The fragment installs this action only when the link was non-null and a valid URL.
            // The link is read again here, though, and a null value at click time throws
            // NullPointerException.
            if (gameHelpLink == null) {
                Intrinsics.throwNpe();
            }
            UiHelpersKt.openUrl(activity, gameHelpLink);
        }
        return Unit.INSTANCE;
    }

    public GameHelpAction(GeneralSettingsFragment generalSettingsFragment) {
        super(0);
        this.fragment = generalSettingsFragment;
    }
}
