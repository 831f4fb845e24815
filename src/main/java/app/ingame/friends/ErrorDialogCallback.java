/*
 * Failure callback for the fragment's rowsLoader: it shows the exception through the hosting
 * MainActivity.
 */
package app.ingame.friends;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ErrorDialogCallback
extends Lambda
implements Function1 {
    public final IngameFriendsFragment fragment;

    @Override
    public final Object invoke(Object object) {
        Exception exception = (Exception) object;
        Intrinsics.checkParameterIsNotNull(exception, "it");
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
        // A null activity means the error is dropped without any message.
        if (activity != null) {
            MainActivity.showException$default(activity, exception, null, 2);
        }
        return Unit.INSTANCE;
    }

    public ErrorDialogCallback(IngameFriendsFragment ingameFriendsFragment) {
        super(1);
        this.fragment = ingameFriendsFragment;
    }
}
