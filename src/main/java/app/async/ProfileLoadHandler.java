package app.async;

import app.identity.model.IdProfile;
import nl.komponents.kovenant.ap;

/**
 * One-argument callback run when a profile arrives: it records the profile in the account state,
 * then settles the deferred with it.
 */
public final class ProfileLoadHandler extends kotlin.d.b.k implements kotlin.d.a.b_2 {
    public final AccountApi repository;
    public final ap deferred;

    @Override
    public final Object invoke(Object profile) {
        IdProfile profile1 = (IdProfile) profile;
        kotlin.d.b.j.b(profile1, "profile");
        // Dispatch comes before resolving, so anything chained on the deferred already sees the
        // loaded profile in the state.
        repository.dispatch(new AccountApi.ProfileAction.ProfileLoadedAction(profile1));
        deferred.e(profile1);
        return kotlin.m.a;
    }

    public ProfileLoadHandler(AccountApi repository, ap deferred) {
        super(1);
        this.repository = repository;
        this.deferred = deferred;
    }
}
