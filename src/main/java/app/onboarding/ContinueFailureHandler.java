/*
 * Failure callback for the avatar update request: if the page still exists and belongs to a
 * MainActivity, it shows the error through that activity.
 */
package app.onboarding;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContinueFailureHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    public final WeakReference pageRef;

    public ContinueFailureHandler(WeakReference $outer) {
        super(1);
        pageRef = $outer;
    }

    @Override
    public Unit invoke(Exception it) {
        Object referent = pageRef.get();

        if (referent != null) {
            ProfilePage page = (ProfilePage) referent;

            MainActivity mainActivity = UiHelpersKt.getMainActivity(page);
            if (mainActivity != null) {
                // ProfilePage listens to this activity for dialog dismissals, and its
                // onDialogDismissed is what clears isSubmitting.
                mainActivity.showError(it, null);
            }
        }

        return Unit.INSTANCE;
    }
}
