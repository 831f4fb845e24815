/*
 * Success callback for friend-request updates that ignores the server response beyond rejecting a
 * null argument. The one shared INSTANCE holds no state, so the fragment's loader can reuse it.
 */
package app.account.settings;

import app.identity.model.IdSetProfileResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyFriendRequestsCallback extends Lambda implements Function1 {
    public static final EmptyFriendRequestsCallback INSTANCE = new EmptyFriendRequestsCallback();

    @Override
    public final Object invoke(Object response) {
        Intrinsics.checkParameterIsNotNull((IdSetProfileResponse) response, "it");
        return Unit.INSTANCE;
    }

    public EmptyFriendRequestsCallback() {
        super(1);
    }
}
