/*
 * OK handler of ChoiceDialog, mirroring the cancel listener. It disables the OK button, reports
 * POSITIVE through onResult if one is set, and then starts the animated dismissal.
 */
package app.ui.animation;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChoiceOkClickListener implements OnClickListener {
  @Override
  public final void onClick(View it) {
    AppCompatButton okButton = (WidthAdjustingMultilineButton) this.dialog._$_findCachedViewById(R.id.okButton);
    // Disabled before the callback so that repeated taps cannot report POSITIVE twice.
    okButton.setEnabled(false);
    Function2<? super ChoiceDialog, ? super ConfirmResult, Unit> callback = this.dialog.onResult;
    if (callback != null) {
      // Invoked before dismissWithAnimation, so the callback receives the dialog while it is still
      // showing and before any dismissal has begun.
      callback.invoke(this.dialog, ConfirmResult.POSITIVE);
    }

    // The dialog is dismissed even when no onResult callback is set.
    this.dialog.dismissWithAnimation();
  }

  public ChoiceOkClickListener(ChoiceDialog dialog) {
    this.dialog = dialog;
  }

  public final ChoiceDialog dialog;
}
