/*
 * Success callback that stores a fetched subscriptions result on the settings fragment, reached
 * through a weak reference, and does nothing if the fragment has been collected. It only assigns
 * the field and does not redraw, so a separate refresh is needed before the UI shows the new
 * value.
 */
package app.profile.valvolor;

import app.identity.model.IdSubscriptions;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.valvolor:
//            ProfileSettingsFragment

public final class ProfileResponseSetter extends Lambda
    implements Function1
{

    @Override
    public final Object invoke(Object obj)
    {
        IdSubscriptions response = (IdSubscriptions)obj;
        ProfileSettingsFragment presenter = (ProfileSettingsFragment)presenterRef.get();
        if(presenter != null)
            presenter.subscriptions = response;
        return Unit.INSTANCE;
    }

    public final WeakReference presenterRef;

    public ProfileResponseSetter(WeakReference weakreference)
    {
        super(1);
        presenterRef = weakreference;
    }
}
