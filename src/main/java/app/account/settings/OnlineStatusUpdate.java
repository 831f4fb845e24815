/*
 * Deferred request for the online-status loader. It calls updateProfile with the negation of
 * online as the third value and null for the others, so a checked switch sends false, and returns
 * the promise to the loader.
 */
package app.account.settings;

import app.async.AccountApi;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnlineStatusUpdate extends Lambda implements Function0 {
    public final boolean online;

    @Override
    public final Object invoke() {
        return AccountApi.updateProfile$default(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi(), null, null, Boolean.valueOf(!online),
                null, 11);
    }

    public OnlineStatusUpdate(boolean online) {
        super(0);
        this.online = online;
    }
}
