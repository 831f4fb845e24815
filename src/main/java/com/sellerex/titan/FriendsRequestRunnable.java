/*
 * When run, asks the id package's shared INSTANCE to request the friends list.
 */
package com.sellerex.titan;

class FriendsRequestRunnable
implements Runnable {
    final SupercellId supercellId;

    FriendsRequestRunnable(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.requestFriends();
    }
}
