package com.sellerex.id

/**
 * Delivers a friend list to the delegate only if the account token is unchanged since the request
 * was made.
 */
class FriendsCallback(private val token: String) : (List<IdFriend>) -> Unit  {
    override fun invoke(friends: List<IdFriend>) {
        val services = SupercellId.sharedServices
        if (token != services.account?.scidToken) {
            // This is old callback and it is no longer relevant
            return
        }

        SupercellId.delegate?.friends(friends.toTypedArray())
    }
}
