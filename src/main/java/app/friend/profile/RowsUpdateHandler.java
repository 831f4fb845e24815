/*
 * Success path of the fragment's row loader. It takes a finished diff, stores its new rows on the
 * fragment, switches between list and progress bar, and applies the rows and the diff to the
 * GamesAdapter. All of this happens only if the fragment still holds the rows the diff began from.
 */
package app.friend.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.RowAdapter;
import app.async.RowDiffResult;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RowsUpdateHandler extends Lambda implements Function1 {
  public final PublicProfileGamesFragment fragment;

  @Override
  public final Object invoke(Object param1) {
    onRowsUpdated((RowDiffResult)param1);
    return Unit.INSTANCE;
  }

  public final void onRowsUpdated(RowDiffResult it) {
    // Results computed against rows that have since been replaced are dropped
    if (fragment.rows == it.oldRows) {
      fragment.rows = it.newRows;
      RecyclerView recyclerView;
      // Null means nothing to show yet. Any non-null list, even an empty one, shows the list
      // instead of the progress bar.
      if (fragment.rows == null) {
        // findCachedView returns null when the fragment has no view, hence each null check.
        recyclerView = (RecyclerView)fragment.findCachedView(R.id.gamesList);
        if (recyclerView != null) {
          recyclerView.setVisibility(View.INVISIBLE);
        }

        View view = fragment.findCachedView(R.id.progressBar);
        if (view != null) {
          view.setVisibility(View.VISIBLE);
        }
      } else {
        recyclerView = (RecyclerView)fragment.findCachedView(R.id.gamesList);
        if (recyclerView != null) {
          recyclerView.setVisibility(View.VISIBLE);
        }

        View view = fragment.findCachedView(R.id.progressBar);
        if (view != null) {
          view.setVisibility(View.INVISIBLE);
        }
      }

      recyclerView = (RecyclerView)fragment.findCachedView(R.id.gamesList);
      RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
      // Any adapter that is not a GamesAdapter is treated as absent; in that case only the
      // fragment's rows change.
      if (!(adapter instanceof PublicProfileGamesFragment.GamesAdapter)) {
        adapter = null;
      }

      RowAdapter rowAdapter = (RowAdapter)adapter;
      if (rowAdapter != null) {
        List rows = fragment.rows;
        if (rows == null) {
          rows = EmptyList.INSTANCE;
        }
        // The adapter must hold the new rows before the diff is dispatched, because the resulting
        // notifications rebind positions from those rows.
        rowAdapter.setRows(rows);
        it.diffResult.dispatchUpdatesTo(rowAdapter);
      }

    }
  }

  public RowsUpdateHandler(PublicProfileGamesFragment fragment) {
    super(1);
    this.fragment = fragment;
  }
}
