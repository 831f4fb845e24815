/*
 * Failure callback for a consent change. It asks the settings fragment to refresh the subscription
 * identified by the captured key, then shows the exception through the main activity when one is
 * available.
 */
package app.profile.valvolor;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.valvolor:
//            ProfileSettingsFragment

public final class ShowErrorAction extends Lambda
    implements Function1
{

    @Override
    public final Object invoke(Object obj)
    {
        Exception exception = (Exception)obj;
        // The refresh runs before, and regardless of, the error display, even when no activity is
        // found.
        presenter.refreshSubscription(pageKey);
        MainActivity activity = UiHelpersKt.getMainActivity(presenter);
        if(activity != null)
            MainActivity.showException$default(activity, exception, null, 2);
        return Unit.INSTANCE;
    }

    /**
     * Held strongly, unlike the weak-reference callbacks, so this callback keeps the fragment
     * reachable while it is pending.
     */
    public final ProfileSettingsFragment presenter;
    public final String pageKey;

    public ShowErrorAction(ProfileSettingsFragment profilepresenter, String scopeId)
    {
        super(1);
        presenter = profilepresenter;
        pageKey = scopeId;
    }
}
