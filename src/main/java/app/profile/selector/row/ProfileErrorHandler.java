/*
 * Failure callback of the fragment's row loader: it casts the error to an Exception and shows it
 * through the main activity, doing nothing when the fragment has none. It returns Unit, as a
 * Kotlin one-argument function must.
 */
package app.profile.selector.row;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileErrorHandler extends Lambda implements Function1 {
    @Override
    public Object invoke(Object error) {
        Exception it = (Exception)error;
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment)this.fragment);
        if (activity != null) {
            MainActivity.showException$default(activity, it, (String)null,  2);
        }

        return Unit.INSTANCE;
    }

    public ProfileErrorHandler(ProfileSelectorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final ProfileSelectorFragment fragment;
}
