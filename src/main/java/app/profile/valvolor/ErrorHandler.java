/*
 * Shows a failed account-info fetch to the user by passing the exception to the hosting main
 * activity.
 */
package app.profile.valvolor;

import com.sellerex.id.ui.MainActivity;

import app.core.UiHelpersKt;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    /**
     * Held weakly so a pending fetch does not keep a closed fragment alive. If the fragment has
     * been collected or has no main activity, the error is dropped without notice.
     */
    public final WeakReference fragmentRef;

    @Override
    public final Unit invoke(Exception exception) {
        ValvoLorFragment valvoLorFragment = (ValvoLorFragment) this.fragmentRef.get();
        if (valvoLorFragment != null) {
            MainActivity mainActivity = UiHelpersKt.getMainActivity(valvoLorFragment);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, exception, null, 2);
            }
        }
        return Unit.INSTANCE;
    }

    public ErrorHandler(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }
}
