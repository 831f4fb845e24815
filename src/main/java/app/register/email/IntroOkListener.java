/*
 * Continue handler on the intro page. It disables both buttons and asks the enclosing flow
 * fragment to move the pager on to the next page.
 */
package app.register.email;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import app.ui.animation.ViewFinder;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.internal.Intrinsics;

public final class IntroOkListener implements View.OnClickListener {
    public final RegisterIntroFragment fragment;

    public IntroOkListener(RegisterIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppCompatButton appCompatButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "okButton");
        // This listener never re-enables the buttons; they stay disabled after the step.
        appCompatButton.setEnabled(false);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(false);
        // When the page is not nested in a RegisterFlowFragment this is null; no step is taken,
        // yet the buttons have already been disabled.
        ViewFinder flowFragment = fragment.getFlowFragment();
        if (flowFragment != null) {
            flowFragment.proceedToNextStep();
        }
    }
}
