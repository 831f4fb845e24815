/*
 * Help action used when the self-help portal is available. It asks the singleton to open the
 * portal, then dismisses the UI from the main activity without animation. Without a main activity
 * the portal still opens, but nothing is dismissed.
 */
package app.account.settings;

import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelfHelpPortalAction extends Lambda implements Function0 {
    public final GeneralSettingsFragment fragment;

    @Override
    public final Object invoke() {
        SupercellId.INSTANCE.openSelfHelpPortal$supercellId_release();
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            SupercellId.INSTANCE.dismissWithoutAnimation$supercellId_release(activity);
        }
        return Unit.INSTANCE;
    }

    public SelfHelpPortalAction(GeneralSettingsFragment generalSettingsFragment) {
        super(0);
        this.fragment = generalSettingsFragment;
    }
}
