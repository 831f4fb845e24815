/*
 * Applies a finished row diff to the fragment's stored games list and, if the view still exists,
 * to its adapter.
 */
package app.valvolor;

import android.support.v7.widget.RecyclerView;

import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DiffResultHandler extends Lambda<Unit> implements Function1<RowDiffResult, Unit> {
    public final ValvoLorFragment fragment;

    @Override
    public final Unit invoke(RowDiffResult it) {
        ValvoLorFragment fragment = this.fragment;
        // This is an identity check. If games was replaced after this diff was started, its old
        // rows are stale and the result is dropped, so an earlier diff cannot overwrite a later
        // one.
        if (fragment.games != it.oldRows) {
            return Unit.INSTANCE;
        }
        fragment.games = it.newRows;
        // findCachedViewById returns null when the fragment has no root view, and then only the
        // stored rows are updated.
        RecyclerView list = (RecyclerView) fragment.findCachedViewById(R.id.gamesList);
        RecyclerView.Adapter listAdapter = list != null ? list.getAdapter() : null;
        RowAdapter adapter = listAdapter instanceof ValvoLorFragment.GamesAdapter
                ? (ValvoLorFragment.GamesAdapter) listAdapter : null;
        if (adapter != null) {
            List<? extends Row> games = this.fragment.games;
            // Rows are set before dispatchUpdatesTo so the adapter already holds the new list when
            // it is notified; null rows become an empty list.
            adapter.setRows(games == null ? (List) EmptyList.INSTANCE : games);
            it.diffResult.dispatchUpdatesTo(adapter);
        }
        return Unit.INSTANCE;
    }

    public DiffResultHandler(ValvoLorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
