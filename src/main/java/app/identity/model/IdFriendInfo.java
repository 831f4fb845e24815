/*
 * A value type for one friends-list entry, with scid and relationship required. FriendInfoParser
 * turns a JSON array into a list through the JSON constructor, which hands presence to
 * IdPresenceStatus and relationship to StatusUpdate.parser. copy$default builds a changed copy,
 * and equals compares all seven fields.
 */
package app.identity.model;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the friends list the social API sends: a friend, or a request sent or received,
 * told apart by its relationship.
 */
public final class IdFriendInfo {
    public static final FriendInfoParser parser = new FriendInfoParser();
    /**
     * Companion is the very same object as parser, so either name reaches one shared instance that
     * holds no state.
     */
    public static final FriendInfoParser Companion = parser;
    public final String scid;
    public final String name;
    public final String avatarImage;
    public final IdPresenceStatus presence;
    public final StatusUpdate relationship;
    public final int mutualFriends;
    public final boolean blockIncomingFriendRequests;

    public static final class FriendInfoParser {
        /**
         * Entries that are not JSON objects are skipped; an object without "scid" throws.
         */
        public final List<IdFriendInfo> parse(JSONArray data) throws JSONException {
            Intrinsics.checkParameterIsNotNull(data, "data");
            ArrayList<IdFriendInfo> result = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // optJSONObject gives null for an entry that is not an object, so the result can
                // be shorter than the array.
                if (item != null) {
                    result.add(new IdFriendInfo(item));
                }
            }
            return result;
        }

        /**
         * An alias: it returns exactly what parse returns.
         */
        public final List<IdFriendInfo> parseList(JSONArray data) throws JSONException {
            return parse(data);
        }
    }

    public IdFriendInfo(String scid, String name, String avatarImage, IdPresenceStatus presence, StatusUpdate relationship, int mutualFriends, boolean blockIncomingFriendRequests) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        // Only scid and relationship are checked; the other reference fields may be null.
        Intrinsics.checkParameterIsNotNull(relationship, "relationship");
        this.scid = scid;
        this.name = name;
        this.avatarImage = avatarImage;
        this.presence = presence;
        this.relationship = relationship;
        this.mutualFriends = mutualFriends;
        this.blockIncomingFriendRequests = blockIncomingFriendRequests;
    }

    /**
     * A missing or unparseable relationship gives EmptyStatus, a missing presence null.
     */
    public IdFriendInfo(JSONObject data) throws JSONException {
        // Only scid is required. The other fields fall back: name and avatar to null unless they
        // are JSON strings, mutualFriends to 0, and blockIncomingFriendRequests to false.
        this(data.getString("scid"),
                data.opt("name") instanceof String ? (String) data.opt("name") : null,
                data.opt("avatarImage") instanceof String ? (String) data.opt("avatarImage") : null,
                data.optJSONObject("presence") != null ? new IdPresenceStatus(data.optJSONObject("presence")) : null,
                data.optJSONObject("relationship") != null ? StatusUpdate.parser.parse(data.optJSONObject("relationship")) : StatusUpdate.EmptyStatus.instance,
                data.optInt("mutualFriends", 0),
                data.optBoolean("blockIncomingFriendRequests", false));
    }

    /**
     * Copy with the fields whose bit is set in mask kept from the original.
     */
    public static IdFriendInfo copy$default(IdFriendInfo info, String scid, String name, String avatarImage, IdPresenceStatus presence, StatusUpdate relationship, int mutualFriends, boolean blockIncomingFriendRequests, int mask) {
        // The bit values 1 to 64 map to the seven fields in constructor order. For example, mask 3
        // keeps scid and name and takes the other five from the arguments, and mask 127 yields a
        // copy equal to info.
        return new IdFriendInfo((mask & 1) != 0 ? info.scid : scid,
                (mask & 2) != 0 ? info.name : name,
                (mask & 4) != 0 ? info.avatarImage : avatarImage,
                (mask & 8) != 0 ? info.presence : presence,
                (mask & 16) != 0 ? info.relationship : relationship,
                (mask & 32) != 0 ? info.mutualFriends : mutualFriends,
                (mask & 64) != 0 ? info.blockIncomingFriendRequests : blockIncomingFriendRequests);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdFriendInfo)) {
            return false;
        }
        IdFriendInfo info = (IdFriendInfo) other;
        // scid and relationship are never null after the constructor, so equals is called on them
        // directly; the nullable fields go through areEqual.
        return scid.equals(info.scid) && Intrinsics.areEqual(name, info.name) && Intrinsics.areEqual(avatarImage, info.avatarImage)
                && Intrinsics.areEqual(presence, info.presence) && relationship.equals(info.relationship)
                && mutualFriends == info.mutualFriends && blockIncomingFriendRequests == info.blockIncomingFriendRequests;
    }

    @Override
    public final int hashCode() {
        // The hash uses only scid and relationship, and equals compares both, so equal entries
        // hash alike; entries that differ only in name, presence or counts collide.
        return scid.hashCode() * 31 + relationship.hashCode();
    }

    @Override
    public final String toString() {
        return "IdFriendInfo(scid=" + scid + ", name=" + name + ", avatarImage=" + avatarImage + ", presence=" + presence
                + ", relationship=" + relationship + ", mutualFriends=" + mutualFriends + ", blockIncomingFriendRequests=" + blockIncomingFriendRequests + ")";
    }
}
