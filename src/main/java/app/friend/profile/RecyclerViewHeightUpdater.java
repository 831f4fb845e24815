/*
 * A task that ToolbarLayoutListener posts to the games list. It applies the toolbar height plus
 * vertical padding as the list's top padding after the current layout pass instead of during it.
 */
package app.friend.profile;

import android.support.v7.widget.RecyclerView;

import app.async.ViewExtensions;

public final class RecyclerViewHeightUpdater implements Runnable {
  public final RecyclerView recyclerView;
  public final int height;

  @Override
  public final void run() {
    ViewExtensions.setOriginalPaddingTop(this.recyclerView, this.height);
  }

  public RecyclerViewHeightUpdater(RecyclerView recyclerView, int height) {
    this.recyclerView = recyclerView;
    this.height = height;
  }
}
