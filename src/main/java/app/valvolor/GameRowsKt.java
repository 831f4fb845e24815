/*
 * Shared helpers for the games list: localized game names for analytics labels and for sorting,
 * and a shared divider row placed between rows.
 */
package app.valvolor;

import app.async.DividerRow;
import app.async.Row;
import app.identity.model.IdSystem;

import com.sellerex.id.SupercellId;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class GameRowsKt {
    public static final DividerRow divider = new DividerRow(0, 1);

    public static final String getAnalyticsName(IdSystem system) {
        String name = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader
                .getLocalizedFallback("game_name_" + system.name);
        // Falls back to the raw system name when no localized fallback exists, so analytics get a
        // label even without a translation.
        return name == null ? system.name : name;
    }

    public static final String getComparableName(IdSystem system) {
        String name = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader
                .getLocalizedString("game_name_" + system.name);
        // A missing name becomes an empty string, which sorts before any named game in the
        // case-insensitive comparison.
        return name == null ? "" : name;
    }

    public static final List<Row> withDividers(List<? extends Row> list) {
        ArrayList<Row> rows = new ArrayList<>();
        for (IndexedValue<? extends Row> indexed : CollectionsKt.withIndex(list)) {
            // The first row is added alone and each later row is preceded by the shared divider,
            // so [a, b, c] becomes [a, divider, b, divider, c]; an empty list gives an empty
            // result.
            CollectionsKt.addAll(rows, indexed.getIndex() == 0
                    ? CollectionsKt.listOf((Row) indexed.getValue())
                    : CollectionsKt.listOf(new Row[]{divider, indexed.getValue()}));
        }
        return rows;
    }
}
