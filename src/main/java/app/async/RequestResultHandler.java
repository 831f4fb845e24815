/*
 * Success callback of sendFriendRequests. It leaves the friends state as is and zeroes
 * lastFetchTime. It then notifies listeners with a TimedStatusOne stamped with the current time,
 * for every scid whose entry is Left, whatever its Boolean.
 */
package app.async;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import app.identity.model.StatusUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RequestResultHandler extends Lambda implements Function1 {
    public RequestResultHandler(FriendsRepository repository) {
        super(1);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object result) {
        Map it = (Map)result;
        Intrinsics.checkParameterIsNotNull(it, "it");
        FriendsRepository repository = this.repository;
        // Forces the next friends request to bypass the cache.
        repository.lastFetchTime = 0L;
        ArrayList<String> scids = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) it.entrySet()) {
            String scid = (String)entry.getKey();
            // getLeft gives null for a Right entry, and that scid is then skipped. For example,
            // {a: Left(true), b: Right(e)} notifies only a.
            Boolean sent = (Boolean)((Either)entry.getValue()).getLeft();
            if (sent != null) {
                sent.booleanValue();
            } else {
                scid = null;
            }

            if (scid != null) {
                scids.add(scid);
            }
        }

        StatusUpdate status = new StatusUpdate.TimedStatus.TimedStatusOne(new Date());
        // Called even with an empty list. Each listener then simply gets no calls.
        repository.notifyProfilesChanged(scids, status);

        return Unit.INSTANCE;
    }

    public final FriendsRepository repository;

}
