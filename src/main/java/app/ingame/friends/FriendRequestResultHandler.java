/*
 * Runs on the UI thread once both add-all promises succeed, receiving a list of scid-to-exception
 * maps. It merges them, shows one error to the user, and puts the requested rows that failed back
 * into the fragment's list, which addAllFriends had emptied. Nothing happens if the fragment has
 * been collected or if no scid failed.
 */
package app.ingame.friends;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class FriendRequestResultHandler
extends Lambda
implements Function1 {
    /**
     * Weak, so a pending request does not keep a closed fragment alive.
     */
    public final WeakReference fragmentRef;
    /**
     * Every FriendRow that addAllFriends tried to add or accept, across both groups.
     */
    public final List requestedFriends;

    public final void onResult(Object result) {
        Object target = this.fragmentRef.get();
        if (target != null) {
            Iterable results = (List) result;
            IngameFriendsFragment ingameFriendsFragment = (IngameFriendsFragment) target;
            Map failures = new LinkedHashMap<>();
            for (Map map : (Iterable<Map>) results) {
                // putAll merges the accept results and the send results into one map keyed by
                // scid.
                failures.putAll(map);
            }
            if (!failures.isEmpty()) {
                Iterator entries = failures.entrySet().iterator();
                Map.Entry entry;
                // Look for a failure that has its own error message
                do {
                    if (!entries.hasNext()) {
                        entry = null;
                        break;
                    }
                    entry = (Map.Entry) entries.next();
                } while (!(Intrinsics.areEqual(((Exception) entry.getValue()).getMessage(), "friend_request_blocked")
                        || Intrinsics.areEqual(((Exception) entry.getValue()).getMessage(), "friend_limit_exceeded_on_create")
                        || Intrinsics.areEqual(((Exception) entry.getValue()).getMessage(), "friend_request_inbox_full")));
                MainActivity activity = UiHelpersKt.getMainActivity((Fragment) ingameFriendsFragment);
                // If no failure carries one of the three known messages, the first failure's own
                // exception is shown. Otherwise a single generic add-all message is shown instead
                // of per-row errors.
                if (entry == null) {
                    if (activity != null) {
                        MainActivity.showException$default(activity, (Exception) CollectionsKt.first(failures.values()), null, 2);
                    }
                } else if (activity != null) {
                    MainActivity.showErrorMessage$default(activity, "cannot_add_all_ingame_friends", null, 2);
                }
                Iterable requested = this.requestedFriends;
                ArrayList<FriendRow> failed = new ArrayList<>();
                for (Object row : requested) {
                    // Example: if a, b and c were requested and a and c failed, the list goes back
                    // to exactly a and c.
                    if (failures.containsKey(((FriendRow) row).scid)) {
                        failed.add((FriendRow) row);
                    }
                }
                // updateRows replaces the whole list, so rows whose request succeeded stay gone.
                ingameFriendsFragment.updateRows(failed);
            }
        }
    }

    public FriendRequestResultHandler(WeakReference weakReference, List list) {
        super(1);
        this.fragmentRef = weakReference;
        this.requestedFriends = list;
    }

    @Override
    public final Object invoke(Object object) {
        this.onResult(object);
        return Unit.INSTANCE;
    }
}
