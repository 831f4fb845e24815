/*
 * Passes a subscription scope result to its owning profile settings fragment, which applies it
 * through updateSubscription.
 */
package app.profile.valvolor;

import app.identity.model.IdSubscriptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResponseHandler extends Lambda<Unit> implements Function1<IdSubscriptions.Scope, Unit> {
    public final ProfileSettingsFragment owner;

    public ResponseHandler(ProfileSettingsFragment profileSettingsFragment, String scopeId) {
        super(1);
        // The owner is held strongly, so the fragment stays reachable for as long as this handler
        // is referenced.
        this.owner = profileSettingsFragment;
    }

    @Override
    public final Unit invoke(IdSubscriptions.Scope scope) {
        this.owner.updateSubscription(scope);
        return Unit.INSTANCE;
    }
}
