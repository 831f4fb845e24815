/*
 * Help action used when the self-help portal is available: it opens the portal and then calls
 * dismissWithoutAnimation on the main activity.
 */
package app.profile.valvolor;

import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelfHelpPortalAction extends Lambda implements Function0 {
    public final ProfileSettingsFragment fragment;

    @Override
    public final Object invoke() {
        SupercellId.INSTANCE.openSelfHelpPortal$supercellId_release();
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);

        // The portal is opened even when no MainActivity is found; only the dismiss step is
        // skipped.
        if (activity != null) {
            SupercellId.INSTANCE.dismissWithoutAnimation$supercellId_release(activity);
        }

        return Unit.INSTANCE;
    }

    public SelfHelpPortalAction(ProfileSettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

}
