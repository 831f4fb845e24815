/*
 * Serves as the callback for a loaded friends result. It first resets the friend badge counter to
 * the received-invites count, then resolves the deferred with the friends list, so the badge is
 * reset before the deferred is resolved.
 */
package com.sellerex.id.util

import app.async.BadgeCounter
import app.async.FriendsRepository
import app.identity.model.IdFriendsSimple
import com.sellerex.id.IdFriend
import nl.komponents.kovenant.Deferred

/**
 * Hands the friends loaded for the host on to the deferred, and the count of received invites to
 * the badge.
 */
class FriendsLoadedHandler(
        private val repository: FriendsRepository,
        private val deferred: Deferred<List<IdFriend>, Any>) : (IdFriendsSimple) -> Unit {
    override fun invoke(friends: IdFriendsSimple) {
        repository.friendCounter.update(BadgeCounter.BadgeAction.ResetAction(friends.receivedInvitesCount))
        deferred.resolve(friends.friends)
    }
}
