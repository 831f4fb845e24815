/*
 * Dialog callback that leaves the public profile screen: when the dialog fires it, the main
 * activity hosting the error handler's fragment pops its back stack.
 */
package app.friend.profile;


import app.core.UiHelpersKt;
import app.ui.animation.AnimatedDialogFragment;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityBackHandler extends Lambda implements Function1 {
    public final PublicProfileFragment.ProfileErrorHandler owner;

    @Override
    public final Object invoke(Object dialog) {
        AnimatedDialogFragment it = (AnimatedDialogFragment)dialog;
        Intrinsics.checkParameterIsNotNull(it, "it");
        MainActivity activity = UiHelpersKt.getMainActivity(this.owner.fragment);
        if(activity != null) {
            // Skipped when the fragment is no longer attached to a main activity, so the dialog
            // action then does nothing.
            activity.popBackStack();
        }

        return Unit.INSTANCE;
    }

    public ActivityBackHandler(PublicProfileFragment.ProfileErrorHandler owner) {
        super(1);
        this.owner = owner;
    }
}
