package app.core;

import com.sellerex.id.SupercellId;

import kotlin.d.b.k;
import kotlin.m;

public final class InstanceCheckCallback extends k implements kotlin.d.a.b_2 {
    public static final InstanceCheckCallback instance = new InstanceCheckCallback();

    public InstanceCheckCallback() {
        super(1);
    }

    // Ignores the flag and only touches the SDK instance
    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        SupercellId.INSTANCE.getClass().getName();
        // Returns the Kotlin Unit value because this stands in for a Unit-returning function.
        return m.a;
    }
}
