/*
 * Opens the remember-me info popup anchored to the given view's on-screen frame, using the
 * remember_me_info_dialog_content layout.
 */
package app.login.emailtab;

import android.view.View;

import app.async.ViewExtensions;
import app.ui.animation.InfoDialogFragment;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

public final class RememberMeDialogKt {
    public static final void showRememberMeInfoDialogPopup(MainActivity mainActivity, View view) {
        MainActivity.showPopupDialog$default(mainActivity, InfoDialogFragment.factory.newInstance(ViewExtensions.getFrameOnScreen(view), R.layout.remember_me_info_dialog_content, false), null, 2);
    }
}
