package com.sellerex.id

/**
 * Forwards friend list changes to the delegate only while the account token still matches the one
 * this callback was made with.
 */
class FriendsChangedCallback(private val token: String) : (List<IdFriend>) -> Unit  {
    override fun invoke(friends: List<IdFriend>) {
        val services = SupercellId.sharedServices
        if (token != services.account?.scidToken) {
            // This is old callback and it is no longer relevant
            return
        }

        SupercellId.delegate?.friendsChanged(friends.toTypedArray())
    }
}
