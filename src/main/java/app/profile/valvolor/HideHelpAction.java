/*
 * Hides the help entry when no help action is available, setting both the help button and its
 * spacer to GONE so neither keeps layout space.
 */
package app.profile.valvolor;

import android.view.View;
import android.widget.FrameLayout;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HideHelpAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {

        // findCachedView returns null when there is no fragment view, so this must run while the
        // view exists, as it does from onViewCreated.
        View helpSpacer = this.fragment.findCachedView(R.id.infoSpacerHelp);
        helpSpacer.setVisibility(View.GONE);


        FrameLayout helpButton = (FrameLayout) this.fragment.findCachedView(R.id.infoButtonHelp);
        helpButton.setVisibility(View.GONE);

        return Unit.INSTANCE;
    }


    public HideHelpAction(ProfileSettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    public final ProfileSettingsFragment fragment;
}
