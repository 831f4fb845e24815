/*
 * Stateless click handler shared by the retry button of every error row. Each click asks the
 * shared friends service for the friends again.
 */
package app.valvolor;

import android.view.View;

import com.sellerex.id.SupercellId;

public final class RetryClickListener implements View.OnClickListener {
    public static final RetryClickListener INSTANCE = new RetryClickListener();

    @Override
    public final void onClick(View view) {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends();
    }
}
