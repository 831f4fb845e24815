/*
 * Error-dialog handler that rearms barcode decoding on the fragment of its owning
 * BarcodeResultHandler, because decodeSingle stops after each result.
 */
package app.scancode;

import app.ui.animation.AnimatedDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResumeScanAction extends Lambda implements Function1 {

    public ResumeScanAction(BarcodeResultHandler receiver) {
        super(1);
        this.owner = receiver;
    }

    @Override
    public final Object invoke(Object it) {
        Intrinsics.checkParameterIsNotNull((AnimatedDialogFragment) it, "it");
        // The fragment's same handler instance is bound again, so it also processes the next scan.
        ScanCodeFragment.bindBarcodeHandler(this.owner.fragment);
        return Unit.INSTANCE;
    }

    public final BarcodeResultHandler owner;
}
