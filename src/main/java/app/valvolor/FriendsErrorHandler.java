/*
 * Kotlin function object given the exception from diff computation. It rejects a null argument
 * through the Kotlin intrinsic, then shows the exception through the fragment's main activity, and
 * returns Unit either way.
 */
package app.valvolor;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shows exceptions from diff computation through the activity. Nothing is shown when the fragment
 * is detached.
 */
public final class FriendsErrorHandler extends Lambda implements Function1 {
    public final FriendsFragment fragment;

    @Override
    public final Object invoke(Object o) {
        Exception exception = (Exception) o;
        Intrinsics.checkParameterIsNotNull(exception, "it");
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if (activity != null) {
            MainActivity.showException$default(activity, exception, null, 2);
        }
        return Unit.INSTANCE;
    }

    public FriendsErrorHandler(FriendsFragment fragment) {
        // Arity 1, matching Function1 for the Lambda base.
        super(1);
        this.fragment = fragment;
    }
}
