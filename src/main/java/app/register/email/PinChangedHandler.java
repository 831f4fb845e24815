/*
 * Runs on every change to the PIN entry view and keeps the OK button dimmed until the view reports
 * a complete PIN.
 */
package app.register.email;

import app.async.ViewExtensions;

import com.sellerex.id.R;
import com.sellerex.id.view.PinEntryView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinChangedHandler extends Lambda implements Function2 {
    public final RegisterPinFragment fragment;

    @Override
    public final Object invoke(Object view, Object text) {
        PinEntryView pinEntryView = (PinEntryView) view;
        Intrinsics.checkParameterIsNotNull(pinEntryView, "pinEditText");
        // The new text is only checked for null; completeness is asked of the view rather than
        // worked out from the text.
        Intrinsics.checkParameterIsNotNull((CharSequence) text, "<anonymous parameter 1>");
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        // Dimming is separate from enabling: PinSubmitListener checks isComplete again on tap, so
        // an incomplete PIN still leads to the invalid_pin error there.
        ViewExtensions.setDimmed(widthAdjustingMultilineButton, !pinEntryView.isComplete());
        return Unit.INSTANCE;
    }

    public PinChangedHandler(RegisterPinFragment registerPinFragment) {
        super(2);
        this.fragment = registerPinFragment;
    }
}
