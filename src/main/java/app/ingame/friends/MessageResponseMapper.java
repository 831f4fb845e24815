/*
 * Reduces the per-scid response of acceptFriendRequests, where each value is Either a profile or
 * an exception, to a map holding only the failures, from scid to exception. addAllFriends passes
 * the shared INSTANCE to KovenantApi.then.
 */
package app.ingame.friends;

import app.async.Either;
import app.identity.model.IdPublicProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class MessageResponseMapper
extends Lambda
implements Function1 {
    public static final MessageResponseMapper INSTANCE = new MessageResponseMapper();

    public MessageResponseMapper() {
        super(1);
    }

    /**
     * Example: {a: profile, b: error e} becomes {b: e}. With no failures the result is an empty
     * map, and the response's order is kept.
     */
    public final Map<String, Exception> collectFailures(Map<String, ? extends Either<IdPublicProfile, ? extends Exception>> response) {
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
            // Unreachable, because only entries with a non-null right side were kept.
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
