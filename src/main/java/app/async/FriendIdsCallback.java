package app.async;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.identity.model.IdIngameFriendInfo;
import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

public final class FriendIdsCallback extends k implements b_2 {
    public final b_2 callback;

    /**
     * Maps each friend to its scid, preserving order and duplicates, and passes the list on; an
     * empty list yields an empty one.
     */
    public final void collectIds(List<IdIngameFriendInfo> list) {
        j.b(list, "list");
        b_2 callback = this.callback;
        Collection ids = new ArrayList(kotlin.a.m.a((Iterable) list, 10));
        Iterator<IdIngameFriendInfo> iterator = list.iterator();

        while (iterator.hasNext()) {
            IdIngameFriendInfo friend = iterator.next();
            ids.add(friend.scid);
        }

        callback.invoke((List) ids);
    }

    @Override
    public final Object invoke(Object p1) {
        collectIds((List) p1);
        return m.a;
    }

    public FriendIdsCallback(b_2 callback) {
        super(1);
        this.callback = callback;
    }

}
