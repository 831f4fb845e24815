/*
 * Keeps the progress bar and games list below the toolbar in phone landscape. On each layout
 * change of the parent's toolbar container, the progress bar's top padding is set to the toolbar
 * height. The list's top padding is set to that height plus verticalPadding.
 */
package app.friend.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.async.ViewExtensions;

import com.sellerex.id.R;

public final class ToolbarLayoutListener implements View.OnLayoutChangeListener {
  public final PublicProfileGamesFragment fragment;
  public final int verticalPadding;

  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    View progressBar = this.fragment.findCachedView(R.id.progressBar);
    if (progressBar != null) {
      int height = v.getHeight();
      // A new padding is posted only when it differs from the current one, so a relayout with an
      // unchanged toolbar height queues nothing.
      if (height != ViewExtensions.getOriginalPaddingTop(progressBar)) {
        progressBar.post(new ProgressBarHeightUpdater(progressBar, height));
      }
    }

    RecyclerView recyclerView = (RecyclerView)this.fragment.findCachedView(R.id.gamesList);
    if (recyclerView != null) {
      // Example: a 120 px toolbar with a verticalPadding of 16 gives the list a top padding of
      // 136.
      int listPaddingTop = v.getHeight() + this.verticalPadding;
      if (listPaddingTop != ViewExtensions.getOriginalPaddingTop(recyclerView)) {
        recyclerView.post(new RecyclerViewHeightUpdater(recyclerView, listPaddingTop));
      }
    }

  }

  public ToolbarLayoutListener(PublicProfileGamesFragment fragment, int verticalPadding) {
    super();
    this.fragment = fragment;
    this.verticalPadding = verticalPadding;
  }
}
