/*
 * Handles a simple friends payload by resetting the friend badge counter to the number of received
 * invites, then resolving a waiting deferred with the friends list.
 */
package app.async;

import app.identity.model.IdFriendsSimple;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class ProfileEventHandler extends Lambda implements Function1 {
    public final FriendsRepository $viewModel;
    public final Deferred $friendProfiles;

    public ProfileEventHandler(FriendsRepository friendsRepository, Deferred deferred) {
        super(1);
        this.$viewModel = friendsRepository;
        this.$friendProfiles = deferred;
    }

    @Override
    public final Object invoke(Object obj) {
        IdFriendsSimple idFriendsSimple = (IdFriendsSimple) obj;
        ObservableValue observableValue = this.$viewModel.friendCounter;
        int invitesCount = idFriendsSimple.receivedInvitesCount;
        // A null friendCounter throws before the deferred is resolved, so the deferred stays
        // pending.
        if (observableValue == null) {
            throw null;
        }
        observableValue.update(new BadgeCounter.BadgeAction.ResetAction(invitesCount));
        this.$friendProfiles.resolve(idFriendsSimple.friends);
        return Unit.INSTANCE;
    }
}
