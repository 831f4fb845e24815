/*
 * Success callback for the remote account fetch: it turns the fetched profiles and the fragment's
 * current rows into a background row-building task and hands its promise to the fragment's loader.
 */
package app.profile.selector.row;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class ProfileListUpdateHandler extends Lambda implements Function1 {
    @Override
    public Object invoke(Object result) {
        Object referent = this.fragmentRef.get();
        // If the fragment has already been collected, the fetched list is dropped.
        if (referent != null) {
            List profiles = (List)result;
            ProfileSelectorFragment fragment = (ProfileSelectorFragment)referent;
            List items = fragment.profileItems;
            fragment.loader.load(KovenantApi.task(new BuildRowsTask(profiles, items)));
        }

        return Unit.INSTANCE;
    }

    public ProfileListUpdateHandler(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    public final WeakReference fragmentRef;
}
