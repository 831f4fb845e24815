/*
 * No-argument callback that asks the settings fragment to refresh its UI. It reaches the fragment
 * through a weak reference so a pending callback does not hold it in memory, and once the fragment
 * is gone the call does nothing.
 */
package app.profile.valvolor;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.valvolor:
//            ProfileSettingsFragment

public final class ProfileReloadAction extends Lambda
    implements Function0
{

    @Override
    public final Object invoke()
    {
        ProfileSettingsFragment presenter = (ProfileSettingsFragment)presenterRef.get();
        if(presenter != null)
            presenter.updateUi();
        return Unit.INSTANCE;
    }

    public final WeakReference presenterRef;

    public ProfileReloadAction(WeakReference weakreference)
    {
        super(0);
        presenterRef = weakreference;
    }
}
