/*
 * Hides the help entry when the fragment found neither a self-help portal nor a valid game help
 * link. The button and its spacer are both set to GONE, so neither takes layout space. It must run
 * after the view exists, because each lookup is null-checked and throws otherwise.
 */
package app.account.settings;

import android.view.View;
import android.widget.FrameLayout;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HideHelpAction extends Lambda implements Function0 {
    public final GeneralSettingsFragment fragment;

    @Override
    public final Object invoke() {
        View infoSpacerHelp = fragment._$_findCachedViewById(R.id.infoSpacerHelp);
        Intrinsics.checkExpressionValueIsNotNull(infoSpacerHelp, "infoSpacerHelp");
        infoSpacerHelp.setVisibility(View.GONE);
        FrameLayout infoButtonHelp = (FrameLayout) fragment._$_findCachedViewById(R.id.infoButtonHelp);
        Intrinsics.checkExpressionValueIsNotNull(infoButtonHelp, "infoButtonHelp");
        infoButtonHelp.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    public HideHelpAction(GeneralSettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
