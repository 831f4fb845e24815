/*
 * Failure path of the fragment's row loader. It shows the exception through the main activity
 * found for the fragment, and does nothing when none is found.
 */
package app.friend.profile;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RowsErrorHandler extends Lambda implements Function1 {
  public final PublicProfileGamesFragment fragment;

  @Override
  public final Object invoke(Object param1) {
    Exception it = (Exception)param1;
    MainActivity activity = UiHelpersKt.getMainActivity(fragment);
    if (activity != null) {
      MainActivity.showException$default(activity, it, null, 2);
    }
    return Unit.INSTANCE;
  }

  public RowsErrorHandler(PublicProfileGamesFragment fragment) {
    super(1);
    this.fragment = fragment;
  }
}
