/*
 * Pairs a supercellId with a username; holds no other logic.
 */
package com.sellerex.id

data class IdIngameFriend(
    val supercellId: String,
    val username: String
)
