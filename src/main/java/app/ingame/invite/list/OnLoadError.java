/*
 * Error callback of rowsStore. It shows the exception from a failed diff task through MainActivity
 * and does nothing when the fragment has no MainActivity.
 */
package app.ingame.invite.list;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnLoadError extends Lambda implements Function1 {
    public final InviteToPlayFragment fragment;

    public OnLoadError(InviteToPlayFragment inviteToPlayFragment) {
        super(1);
        this.fragment = inviteToPlayFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((Exception) obj);
        return Unit.INSTANCE;
    }

    /**
     * The Object overload casts its argument and forwards it here. The fragment is held strongly,
     * unlike in the invite failure handlers.
     */
    public final void invoke(Exception exception) {
        MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
        if (mainActivity != null) {
            MainActivity.showException$default(mainActivity, exception, null, 2);
        }
    }
}
