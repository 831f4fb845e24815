/*
 * Timer task that asks the shared friends service for the friends on each tick of the timer
 * started in FriendsFragment.onResume.
 */
package app.valvolor;

import com.sellerex.id.SupercellId;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
    @Override
    public final void run() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends();
    }
}
