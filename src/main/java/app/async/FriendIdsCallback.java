/*
 * Turns a list of in-game friends into the list of their scid values and passes that list to the
 * wrapped callback.
 */
package app.async;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.identity.model.IdIngameFriendInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class FriendIdsCallback extends Lambda implements Function1 {
    public final Function1 callback;

    public final void collectIds(List<IdIngameFriendInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        Function1 callback = this.callback;
        // Capacity is set from the input list's size; collectionSizeOrDefault uses 10 only for
        // iterables that have no size.
        Collection ids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<IdIngameFriendInfo> iterator = list.iterator();

        while (iterator.hasNext()) {
            IdIngameFriendInfo friend = iterator.next();
            // Input order is kept and duplicates are not removed. An empty list yields an empty
            // list, which is still passed to the callback.
            ids.add(friend.scid);
        }

        callback.invoke((List) ids);
    }

    @Override
    public final Object invoke(Object p1) {
        collectIds((List) p1);
        return Unit.INSTANCE;
    }

    public FriendIdsCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

}
