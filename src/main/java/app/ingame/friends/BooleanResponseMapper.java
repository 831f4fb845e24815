/*
 * Reduces the per-scid response of sendFriendRequests, where each value is an Either, to a map
 * holding only the failures, from scid to exception. addAllFriends passes the shared INSTANCE to
 * KovenantApi.then.
 */
package app.ingame.friends;

import app.async.Either;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class BooleanResponseMapper
extends Lambda
implements Function1 {
    public static final BooleanResponseMapper INSTANCE = new BooleanResponseMapper();

    public BooleanResponseMapper() {
        super(1);
    }

    /**
     * Example: {a: left true, b: right e} yields {b: e}. An empty response, or one with no
     * failures, yields an empty map, and LinkedHashMap keeps the response's order.
     */
    public final Map<String, Exception> collectFailures(Map<String, ? extends Either<Boolean, ? extends Exception>> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        LinkedHashMap failed = new LinkedHashMap<>();
        for (Map.Entry entry : response.entrySet()) {
            if (((Either) entry.getValue()).getRight() != null) {
                failed.put(entry.getKey(), entry.getValue());
            }
        }
        Map errors = new LinkedHashMap<>(MapsKt.mapCapacity(failed.size()));
        for (Map.Entry entry : (Set<Map.Entry>) failed.entrySet()) {
            Object key = entry.getKey();
            Object error = ((Either) entry.getValue()).getRight();
            // Cannot fire, because the first pass kept only entries whose right side is non-null.
            if (error == null) {
                Intrinsics.throwNpe();
            }
            errors.put(key, (Exception) error);
        }
        return errors;
    }

    @Override
    public final Object invoke(Object object) {
        return collectFailures((Map) object);
    }
}
