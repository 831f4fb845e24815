/*
 * Sort order for game rows, used by ValvoLorFragment when it rebuilds the list. compare casts both
 * arguments to IdSystem, so any other element type throws ClassCastException.
 */
package app.profile.valvolor;

import java.util.Comparator;
import java.util.List;

import app.identity.model.IdSystem;
import app.valvolor.GameRowsKt;

import kotlin.text.StringsKt;

public final class GameComparator<T> implements Comparator {
    public final List<String> connectedSystemNames;

    // Connected games come first, then games are ordered by name ignoring case
    public final int compareGames(IdSystem o1, IdSystem o2) {
        boolean g1Connected = this.connectedSystemNames.contains(o1.name);
        boolean g2Connected = this.connectedSystemNames.contains(o2.name);
        // Example: with connected ["b"], comparing an unconnected "a" to a connected "b" gives 1,
        // so "b" sorts first. When both games are connected, or neither is, their comparable names
        // decide.
        return (!g1Connected || g2Connected) ? (g1Connected || !g2Connected) ? StringsKt.compareTo(GameRowsKt.getComparableName(o1), GameRowsKt.getComparableName(o2), true) : 1 : -1;
    }

    public GameComparator(List<String> list) {
        this.connectedSystemNames = list;
    }

    @Override
    public final int compare(Object obj, Object o2) {
        return compareGames((IdSystem) obj, (IdSystem) o2);
    }
}
