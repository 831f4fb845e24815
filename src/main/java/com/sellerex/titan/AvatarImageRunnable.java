/*
 * Holds an avatar string and, when run, asks the id package's shared INSTANCE to request image
 * data for it.
 */
package com.sellerex.titan;

class AvatarImageRunnable
implements Runnable {
    final SupercellId supercellId;
    final String avatarString;

    AvatarImageRunnable(SupercellId supercellId, String avatarString) {
        this.supercellId = supercellId;
        this.avatarString = avatarString;
    }

    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.requestImageDataForAvatarString(this.avatarString);
    }
}
