/*
 * Deferred request for the friend-request loader. It calls updateProfile with null for the first
 * three values and the negation of allow as the fourth, so allow true sends false, and hands the
 * returned promise back to the loader.
 */
package app.account.settings;

import app.async.AccountApi;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FriendRequestsUpdate extends Lambda implements Function0 {
    public final boolean allow;

    @Override
    public final Object invoke() {
        return AccountApi.updateProfile$default(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi(), null, null, null,
                Boolean.valueOf(!allow), 7);
    }

    public FriendRequestsUpdate(boolean allow) {
        super(0);
        this.allow = allow;
    }
}
