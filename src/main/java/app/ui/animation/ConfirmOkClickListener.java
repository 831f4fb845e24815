/*
 * OK handler of ConfirmDialog. It disables the OK button, passes the dialog to onOk when that
 * callback is set, and then starts the animated dismissal.
 */
package app.ui.animation;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfirmOkClickListener implements OnClickListener {
  @Override
  public final void onClick(View it) {
    // Disabling the button first blocks a second tap from calling onOk again during the dismiss
    // animation.
    AppCompatButton okButton = (WidthAdjustingMultilineButton) this.dialog._$_findCachedViewById(R.id.okButton);
    okButton.setEnabled(false);
    Function1<? super ConfirmDialog, Unit> callback = this.dialog.onOk;
    // A null callback still dismisses the dialog.
    if (callback != null) {
      callback.invoke(this.dialog);
    }

    // Dismissal starts only after onOk returns, so the callback still runs against a showing
    // dialog.
    this.dialog.dismissWithAnimation();
  }

  /**
   * Takes the dialog whose OK button and onOk callback this listener uses.
   */
  public ConfirmOkClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  public final ConfirmDialog dialog;
}
