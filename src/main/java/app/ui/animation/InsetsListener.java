/*
 * Listens for system window inset changes and relays out the panels and head. It compares the new
 * left and then right insets against the insets stored on the activity, and it always stores the
 * new insets for the next call.
 */
package app.ui.animation;

import android.graphics.Rect;

import com.sellerex.id.ui.CreatePanelController;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.RootFrameLayout;

public final class InsetsListener implements RootFrameLayout.SystemWindowInsetsListener {
  // re-layout the panels when the horizontal insets change
  @Override
  public final void onSystemWindowInsetsChanged(Rect systemWindowInsets) {
    Rect previousInsets = this.holder.activity.getLastInsets();
    // With no stored insets, as on the first call, no relayout happens; the insets are only
    // recorded.
    if (previousInsets != null) {
      int newInset = systemWindowInsets.left;
      int oldInset;
      if (previousInsets != null) {
        oldInset = previousInsets.left;
      } else {
        oldInset = 0;
      }

      // Right is checked only when left is unchanged. For example, old (0, 0) and new (0, 48)
      // differ on the right and trigger a relayout.
      if (newInset == oldInset) {
        newInset = systemWindowInsets.right;
        if (previousInsets != null) {
          oldInset = previousInsets.right;
        } else {
          oldInset = 0;
        }

        if (newInset != oldInset) {
          MainActivity.updatePanelMargins(this.holder.activity);
          MainActivity.updateHeadSize(this.holder.activity);
        }
      } else {
        MainActivity.updatePanelMargins(this.holder.activity);
        MainActivity.updateHeadSize(this.holder.activity);
      }
    }

    // Runs in every case, so the next comparison is against these insets.
    this.holder.activity.setLastInsets(systemWindowInsets);
  }

  public InsetsListener(CreatePanelController holder) {
    this.holder = holder;
  }

  public final CreatePanelController holder;
}
