/*
 * Error callback that turns an exception into a normalized error and stores it on the settings
 * fragment. The fragment is reached through a weak reference, so this pending callback does not
 * keep it alive; if the fragment has already been collected, the error is dropped.
 */
package app.profile.valvolor;

import app.async.NormalizedError;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.valvolor:
//            ProfileSettingsFragment

public final class ProfileErrorSetter extends Lambda
    implements Function1
{

    @Override
    public final Object invoke(Object obj)
    {
        Exception exception = (Exception)obj;
        ProfileSettingsFragment presenter = (ProfileSettingsFragment)presenterRef.get();
        if(presenter != null)
            presenter.error = NormalizedError.FACTORY.fromException(exception);
        return Unit.INSTANCE;
    }

    public final WeakReference presenterRef;

    public ProfileErrorSetter(WeakReference weakreference)
    {
        super(1);
        presenterRef = weakreference;
    }
}
