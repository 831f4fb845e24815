/*
 * Failure callback for the bind-account promise: the rejection value is an error code string,
 * which becomes a localization key shown as an error message by the hosting MainActivity.
 */
package app.login.emailtab;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GameClientErrorHandler extends Lambda implements Function1 {
    public final WeakReference pageRef;

    @Override
    public final Object invoke(Object obj) {
        Object fragment = this.pageRef.get();
        if (fragment != null) {
            String error = (String) obj;
            MainActivity mainActivity = UiHelpersKt.getMainActivity((LoginConfirmFragment) fragment);
            if (mainActivity != null) {
                // The key is the prefix plus the raw code, e.g. code TIMEOUT gives
                // gameclient_error_TIMEOUT.
                MainActivity.showErrorMessage(mainActivity, "gameclient_error_" + error, null, 2);
            }
        }
        return Unit.INSTANCE;
    }

    public GameClientErrorHandler(WeakReference weakReference) {
        super(1);
        this.pageRef = weakReference;
    }
}
