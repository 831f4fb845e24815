/*
 * Wraps one set of friend ids. Every constructor ends in the checked one: the empty and masked
 * ones pass an immutable empty set, and the JSON one builds a LinkedHashSet through readSeen,
 * which keeps first-seen order and drops duplicates.
 */
package app.identity.model;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What this device remembers for the account: the in-game friends already seen. Stored as
 * {"seenInGameFriends":[…]} by ClientStateSaver.
 */
public final class ClientState {
    public final Set<String> seenInGameFriends;

    public ClientState(Set<String> seenInGameFriends) {
        Intrinsics.checkParameterIsNotNull(seenInGameFriends, "seenInGameFriends");
        this.seenInGameFriends = seenInGameFriends;
    }

    /**
     * The empty state, nothing seen yet.
     */
    public ClientState() {
        this(Collections.<String>emptySet());
    }

    public ClientState(Set<String> seenInGameFriends, int mask) {
        // Bit 1 of mask swaps the passed set for the empty one; mask 0 keeps the passed set.
        this((mask & 1) != 0 ? Collections.<String>emptySet() : seenInGameFriends);
    }

    /**
     * A missing array reads as nothing seen; entries that are not strings are skipped.
     */
    public ClientState(JSONObject json) {
        this(readSeen(json.optJSONArray("seenInGameFriends")));
    }

    private static Set<String> readSeen(JSONArray array) {
        Set<String> seen = new LinkedHashSet<>();
        // Because null is tested in the loop condition, a missing array ends the loop at once and
        // leaves the new set empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                seen.add((String) item);
            }
        }
        return seen;
    }

    @Override
    public final boolean equals(Object other) {
        // Set equality ignores order, so states holding the same ids in different orders are
        // equal.
        return this == other || (other instanceof ClientState && seenInGameFriends.equals(((ClientState) other).seenInGameFriends));
    }

    @Override
    public final int hashCode() {
        return seenInGameFriends.hashCode();
    }

    @Override
    public final String toString() {
        return "ClientState(seenInGameFriends=" + seenInGameFriends + ")";
    }
}
