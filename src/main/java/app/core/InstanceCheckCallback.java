/*
 * Shared one-argument Kotlin callback that unboxes the Boolean it receives, reads the SDK
 * singleton's class name, discards both and returns Unit. A null argument throws
 * NullPointerException on unboxing.
 */
package app.core;

import com.sellerex.id.SupercellId;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class InstanceCheckCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final InstanceCheckCallback instance = new InstanceCheckCallback();

    public InstanceCheckCallback() {
        super(1);
    }

    // Ignores the flag and only touches the SDK instance
    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        SupercellId.INSTANCE.getClass().getName();
        return Unit.INSTANCE;
    }
}
