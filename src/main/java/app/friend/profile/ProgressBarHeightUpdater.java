/*
 * A task that ToolbarLayoutListener posts to apply the toolbar height as the progress bar's top
 * padding once the current layout pass is over.
 */
package app.friend.profile;

import android.view.View;

import app.async.ViewExtensions;

public final class ProgressBarHeightUpdater implements Runnable {
  public final View view;
  public final int height;

  @Override
  public final void run() {
    ViewExtensions.setOriginalPaddingTop((View)this.view, this.height);
  }

  public ProgressBarHeightUpdater(View view, int height) {
    this.view = view;
    this.height = height;
  }
}
