/*
 * Keeps the PIN page's OK button dimmed until the entered PIN is complete, recomputing on each
 * change the PIN view reports. The new text argument is ignored; completeness is asked of the view
 * itself.
 */
package app.login.emailtab;

import app.async.ViewExtensions;

import com.sellerex.id.R;
import com.sellerex.id.view.PinEntryView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinChangedListener extends Lambda implements Function2 {
    public final EnterPinFragment fragment;

    @Override
    public final Object invoke(Object obj, Object text) {
        PinEntryView pinEntryView = (PinEntryView) obj;
        CharSequence charSequence = (CharSequence) text;
        Intrinsics.checkParameterIsNotNull(pinEntryView, "pinEditText");
        Intrinsics.checkParameterIsNotNull(charSequence, "<anonymous parameter 1>");
        // The not-null check throws if the OK button lookup returns null, for example when the
        // page has no view.
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        ViewExtensions.setDimmed(widthAdjustingMultilineButton, !pinEntryView.isComplete());
        return Unit.INSTANCE;
    }

    public PinChangedListener(EnterPinFragment enterPinFragment) {
        super(2);
        this.fragment = enterPinFragment;
    }
}
