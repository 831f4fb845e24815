/*
 * Success callback for a profile load: it records the profile in AccountApi as a
 * ProfileLoadedAction, then resolves the deferred with the same profile.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import app.identity.model.IdProfile;
import nl.komponents.kovenant.Deferred;

public final class ProfileLoadHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final AccountApi repository;
    public final Deferred deferred;

    @Override
    public final Object invoke(Object profile) {
        IdProfile idProfile = (IdProfile) profile;
        Intrinsics.checkParameterIsNotNull(idProfile, "profile");
        // Updating before resolving means callbacks chained on the deferred run only after update
        // has returned.
        repository.update(new AccountApi.ProfileAction.ProfileLoadedAction(idProfile));
        deferred.resolve(idProfile);
        return kotlin.Unit.INSTANCE;
    }

    public ProfileLoadHandler(AccountApi repository, Deferred deferred) {
        super(1);
        this.repository = repository;
        this.deferred = deferred;
    }
}
