/*
 * Holds one friend entry: scid, optional name and avatarImage, a StatusUpdate relationship, a
 * blockIncomingFriendRequests flag, and a username looked up by scid in a caller-supplied map. The
 * JSON constructor requires "scid" and turns every other missing, JSON-null or wrongly typed field
 * into a default: null strings, StatusUpdate.EmptyStatus.instance, false, and an empty username.
 * Companion.parseFriends walks a JSON array and builds an instance from each object entry. It
 * keeps only entries whose relationship is EmptyStatus or TimedStatus.TimedStatusTwo and drops
 * entries that throw JSONException.
 */
package app.identity.model;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdIngameFriendInfo {
    public static final Companion Companion = new Companion();
    public final boolean blockIncomingFriendRequests;
    public final String name;
    public final String scid;
    public final String avatarImage;
    @NotNull
    public final StatusUpdate relationship;
    @NotNull
    public final String username;

    /**
     * name and avatarImage may be null, while scid, the status and username are checked for null.
     * bl becomes blockIncomingFriendRequests.
     */
    public IdIngameFriendInfo(@NotNull String scid, String name, String avatarImage, @NotNull StatusUpdate statusUpdate, boolean bl, @NotNull String username) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        Intrinsics.checkParameterIsNotNull(statusUpdate, "relationship");
        Intrinsics.checkParameterIsNotNull(username, "username");
        this.scid = scid;
        this.name = name;
        this.avatarImage = avatarImage;
        this.relationship = statusUpdate;
        this.blockIncomingFriendRequests = bl;
        this.username = username;
    }

    public IdIngameFriendInfo(@NotNull JSONObject object, @NotNull Map<String, String> map) throws JSONException {
        Intrinsics.checkParameterIsNotNull(object, "jsonObject");
        Intrinsics.checkParameterIsNotNull(map, "accountIdToUserName");
        // getString throws JSONException when "scid" is absent, so an entry without it cannot be
        // built.
        String scidValue = object.getString("scid");
        Intrinsics.checkExpressionValueIsNotNull(scidValue, "jsonObject.getString(\"scid\")");
        Object nameValue = object.opt("name");
        if (nameValue == null) {
            nameValue = null;
        } else {
            boolean bl = Intrinsics.areEqual(nameValue, JSONObject.NULL);
            nameValue = bl ? null : nameValue;
        }
        // A name that is present but not a string, such as a number, becomes null rather than
        // being converted.
        String nameString = nameValue != null && nameValue instanceof String ? (String) nameValue : null;
        Object avatarValue = object.opt("avatarImage");
        if (avatarValue == null) {
            avatarValue = null;
        } else {
            boolean bl = Intrinsics.areEqual(avatarValue, JSONObject.NULL);
            avatarValue = bl ? null : avatarValue;
        }
        String avatarString = avatarValue != null && avatarValue instanceof String ? (String) avatarValue : null;
        JSONObject relationshipObject = object.optJSONObject("relationship");
        StatusUpdate statusUpdate;
        // EmptyStatus is used both when "relationship" is not an object and when the parser
        // returns null, so relationship is never null.
        if (relationshipObject == null || (statusUpdate = StatusUpdate.parser.parse(relationshipObject)) == null) {
            statusUpdate = StatusUpdate.EmptyStatus.instance;
        }
        Object blockValue = object.opt("blockIncomingFriendRequests");
        if (blockValue == null) {
            blockValue = null;
        } else {
            boolean bl = Intrinsics.areEqual(blockValue, JSONObject.NULL);
            blockValue = bl ? null : blockValue;
        }
        // Only a JSON boolean counts. A string "true" or a number leaves the flag false.
        Boolean block = blockValue != null && blockValue instanceof Boolean ? (Boolean) blockValue : null;
        boolean blockRequests = block != null ? block.booleanValue() : false;
        // The key is read from the JSON again, not from scidValue. An scid that is missing from
        // the map gives an empty username instead of null.
        String userName = map.get(object.getString("scid"));
        this.scid = scidValue;
        this.name = nameString;
        this.avatarImage = avatarString;
        this.relationship = statusUpdate;
        this.blockIncomingFriendRequests = blockRequests;
        this.username = userName == null ? "" : userName;
    }

    public boolean equals(@Nullable
    Object object) {
        if (this != object) {
            if (object instanceof IdIngameFriendInfo) {
                IdIngameFriendInfo idIngameFriendInfo = (IdIngameFriendInfo)object;
                if (Intrinsics.areEqual(this.scid, idIngameFriendInfo.scid) && Intrinsics.areEqual(this.name, idIngameFriendInfo.name) && Intrinsics.areEqual(this.avatarImage, idIngameFriendInfo.avatarImage) && Intrinsics.areEqual(this.relationship, idIngameFriendInfo.relationship) && this.blockIncomingFriendRequests == idIngameFriendInfo.blockIncomingFriendRequests && Intrinsics.areEqual(this.username, idIngameFriendInfo.username)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object object = this.scid;
        int usernameHash = 0;
        int hash = object != null ? object.hashCode() : 0;
        object = this.name;
        int nameHash = object != null ? object.hashCode() : 0;
        object = this.avatarImage;
        int avatarHash = object != null ? object.hashCode() : 0;
        object = this.relationship;
        int relationshipHash = object != null ? object.hashCode() : 0;
        // The flag contributes 1 when true and 0 when false.
        int blockedHash = this.blockIncomingFriendRequests ? 1 : 0;
        if (blockedHash != 0) {
            blockedHash = 1;
        }
        object = this.username;
        if (object != null) {
            usernameHash = object.hashCode();
        }
        // Fields are folded with factor 31 in the order scid, name, avatarImage, relationship,
        // flag, username. For example, all hashes 0 except a true flag give 1*31 = 31.
        hash = ((((hash * 31 + nameHash) * 31 + avatarHash) * 31 + relationshipHash) * 31 + blockedHash) * 31;
        return hash + usernameHash;
    }

    @NotNull
    public String toString() {
        return "IdIngameFriendInfo(scid=" + this.scid + ", name=" + this.name + ", avatarImage=" + this.avatarImage + ", relationship=" + this.relationship + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ", username=" + this.username + ")";
    }

    public static final class Companion {
        /**
         * Output order follows array order. Entries that are not objects, throw JSONException or
         * carry another relationship type leave no gap, so indices do not line up with the input
         * array.
         */
        public final List<IdIngameFriendInfo> parseFriends(@NotNull JSONArray array, @NotNull Map<String, String> map) {
            Intrinsics.checkParameterIsNotNull(array, "data");
            Intrinsics.checkParameterIsNotNull(map, "accountIdToUserName");
            Iterable iterable = RangesKt.until(0, array.length());
            ArrayList<IdIngameFriendInfo> arrayList = new ArrayList<>();
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                int n = ((IntIterator)iterator).nextInt();
                IdIngameFriendInfo friendInfo = null;
                try {
                    // keeps the ParseException handler below legal
                    if (false) {
                        throw (ParseException) null;
                    }
                    JSONObject item = array.optJSONObject(n);
                    if (item == null) continue;
                    IdIngameFriendInfo parsed = new IdIngameFriendInfo(item, map);
                    StatusUpdate statusUpdate = parsed.relationship;
                    // Only these two relationship kinds are kept. An entry with any other
                    // StatusUpdate subtype is parsed but not added.
                    if (statusUpdate instanceof StatusUpdate.EmptyStatus || statusUpdate instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
                        friendInfo = parsed;
                    }
                }
                catch (JSONException e) {
                    // The exception is swallowed, so only this entry is lost and the loop moves on
                    // to the next index.
                    e.getLocalizedMessage();
                }
                catch (ParseException e) {
                    e.getLocalizedMessage();
                }
                if (friendInfo == null) continue;
                arrayList.add(friendInfo);
            }
            return arrayList;
        }
    }
}
