/*
 * Holds a list of IdFriend and a received-invites count, built either directly or from a JSON
 * object. In the JSON path, entries of "friends" that are not objects, or for which
 * IdFriend.Companion.fromJson$supercellId_release returns null, are dropped, so the list can be
 * shorter than the array. A missing "friends" array gives an empty list. A missing, null or
 * non-Integer "incomingFriendRequestsCount" gives a count of 0. equals and hashCode use both
 * fields.
 */
package app.identity.model;

import com.sellerex.id.IdFriend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class IdFriendsSimple {
    @NotNull
    public final List<IdFriend> friends;
    public final int receivedInvitesCount;

    public IdFriendsSimple(@NotNull JSONObject object) {
        Intrinsics.checkParameterIsNotNull(object, "jsonObject");
        // optJSONArray returns null when the key is absent or its value is not an array, and that
        // selects the empty-list branch below.
        JSONArray jSONArray = object.optJSONArray("friends");
        List<IdFriend> friendList;
        if (jSONArray != null) {
            Iterable iterable = RangesKt.until(0, jSONArray.length());
            friendList = new ArrayList<>();
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                IdFriend friend;
                int n = ((IntIterator)iterator).nextInt();
                JSONObject jSONObject = jSONArray.optJSONObject(n);
                if (jSONObject != null) {
                    IdFriend.Companion companion = IdFriend.Companion;
                    friend = companion.fromJson$supercellId_release(jSONObject);
                } else {
                    friend = null;
                }
                if (friend == null) continue;
                friendList.add(friend);
            }
        } else {
            // This is a shared immutable empty list, so code must not add to friends when the JSON
            // had no array.
            friendList = (List) EmptyList.INSTANCE;
        }
        Object count = object.opt("incomingFriendRequestsCount");
        // JSONObject.NULL represents an explicit JSON null and is treated here exactly like a
        // missing key.
        if (count == null || Intrinsics.areEqual(count, JSONObject.NULL)) {
            count = null;
        }
        Integer integer = null;
        // Only a boxed Integer is accepted. A value held as another type, such as a Long, Double
        // or String "3", falls through to a count of 0.
        if (count != null && count instanceof Integer) {
            integer = (Integer) count;
        }
        this.friends = friendList;
        this.receivedInvitesCount = integer != null ? integer.intValue() : 0;
    }

    public IdFriendsSimple(@NotNull List<IdFriend> friends, int n) {
        Intrinsics.checkParameterIsNotNull(friends, "friends");
        this.friends = friends;
        this.receivedInvitesCount = n;
    }

    public boolean equals(@Nullable
    Object object) {
        if (this != object) {
            if (object instanceof IdFriendsSimple) {
                IdFriendsSimple idFriendsSimple = (IdFriendsSimple)object;
                if (Intrinsics.areEqual(this.friends, idFriendsSimple.friends) && this.receivedInvitesCount == idFriendsSimple.receivedInvitesCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object object = this.friends;
        int friendsHash = object != null ? object.hashCode() : 0;
        int invitesCount = this.receivedInvitesCount;
        // For example, a list hash of 10 and a count of 2 give 10*31+2 = 312.
        return friendsHash * 31 + invitesCount;
    }

    @NotNull
    public String toString() {
        return "IdFriendsSimple(friends=" + this.friends + ", receivedInvitesCount=" + this.receivedInvitesCount + ")";
    }
}
