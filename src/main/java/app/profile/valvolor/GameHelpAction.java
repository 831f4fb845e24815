/*
 * Help action used when the self-help portal is unavailable: it opens the configured game help
 * link through the main activity, and does nothing if no MainActivity is found.
 */
package app.profile.valvolor;

import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameHelpAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);

        if (activity != null) {

            String link = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameHelpLink();

            // onViewCreated only chooses this action when the link is non-null and a valid URL,
            // but the link is read again here, and a null value throws instead of opening.
            if (link == null) {
                Intrinsics.throwNpe();
            }
            UiHelpersKt.openUrl(activity, link);

        }

        return Unit.INSTANCE;
    }

    public GameHelpAction(ProfileSettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;
}
