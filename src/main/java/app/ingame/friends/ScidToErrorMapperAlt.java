/*
 * Turns the single exception from a failed sendFriendRequests call into a map that gives that
 * exception for every scid in the request group. The result has the same scid-to-exception shape
 * as BooleanResponseMapper's output.
 */
package app.ingame.friends;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class ScidToErrorMapperAlt
extends Lambda
implements Function1 {
    public final List friends;

    public final Map<String, Exception> toFailureMap(Exception error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Iterable friendRows = this.friends;
        // Capacity is at least 16: three rows give mapCapacity(3) = 4, which is raised to 16, and
        // 30 rows give 40.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(friendRows, 10)), 16);
        Map map = new LinkedHashMap<>(capacity);
        for (FriendRow friend : (Iterable<FriendRow>) friendRows) {
            Pair pair = TuplesKt.to(friend.scid, error);
            // A repeated scid keeps a single entry holding the same error.
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public ScidToErrorMapperAlt(List list) {
        super(1);
        this.friends = list;
    }

    @Override
    public final Object invoke(Object object) {
        return toFailureMap((Exception) object);
    }
}
