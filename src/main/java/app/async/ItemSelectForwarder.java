package app.async;

import app.identity.model.IdSetProfileResponse;
import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Forwards a set-profile response into the profile store as a loaded profile.
 */
public final class ItemSelectForwarder extends k implements b_2 {
    public final IdProfileStore target;

    @Override
    public final Object invoke(Object p1) {
        IdSetProfileResponse it = (IdSetProfileResponse) p1;
        j.b(it, "it");
        this.target.dispatch(new IdProfileStore.ProfileAction.ProfileLoadedAction(it.profile));
        return m.a;
    }

    public ItemSelectForwarder(IdProfileStore target) {
        super(1);
        this.target = target;
    }
}
