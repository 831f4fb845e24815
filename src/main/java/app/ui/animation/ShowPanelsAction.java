/*
 * Shows the panel and the dimmer, then recomputes the panel margins and head size. The views are
 * made visible first, so the updates apply to views that are already shown.
 */
package app.ui.animation;

import android.view.View;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowPanelsAction extends Lambda<Unit> implements Function0<Unit> {
  @Override
  public final Unit invoke() {
    // The panel view must be a FrameLayout, or this cast throws.
    FrameLayout panel = (FrameLayout) this.activity.findCachedView(R.id.panel);
    panel.setVisibility(View.VISIBLE);
    View dimmer = this.activity.findCachedView(R.id.dimmer);
    dimmer.setVisibility(View.VISIBLE);
    MainActivity.updatePanelMargins(this.activity);
    MainActivity.updateHeadSize(this.activity);
    return Unit.INSTANCE;
  }

  public ShowPanelsAction(MainActivity activity) {
    super(0);
    this.activity = activity;
  }

  public final MainActivity activity;
}
