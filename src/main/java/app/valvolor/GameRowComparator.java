/*
 * Sorts available systems for the games list, using the map of connected identities keyed by
 * system name to decide which games count as connected.
 */
package app.valvolor;

import app.identity.model.IdSystem;

import java.util.Comparator;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Orders connected games first, then by display name ignoring case.
 */
public final class GameRowComparator implements Comparator<IdSystem> {
    public final Map knownGames;

    @Override
    public final int compare(IdSystem o1, IdSystem o2) {
        boolean firstKnown = knownGames.containsKey(o1.name);
        boolean secondKnown = knownGames.containsKey(o2.name);
        // The default 1 is kept only when o2 is connected and o1 is not. If both are connected or
        // neither is, the code falls to a case-insensitive comparison of localized names, so two
        // unconnected games sort alphabetically.
        int result = 1;
        if (firstKnown && !secondKnown) {
            result = -1;
        } else if (firstKnown || !secondKnown) {
            result = StringsKt.compareTo(GameRowsKt.getComparableName(o1), GameRowsKt.getComparableName(o2), true);
        }
        return result;
    }

    public GameRowComparator(Map knownGames) {
        this.knownGames = knownGames;
    }
}
