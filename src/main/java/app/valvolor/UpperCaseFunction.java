/*
 * One shared function that upper-cases a string using the configured locale rather than the device
 * default; the adapter applies it to the not-connected label.
 */
package app.valvolor;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpperCaseFunction extends Lambda<String> implements Function1<String, String> {
    public static final UpperCaseFunction INSTANCE = new UpperCaseFunction();

    @Override
    public final String invoke(String p1) {
        return p1.toUpperCase(SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getLocale());
    }

    public UpperCaseFunction() {
        super(1);
    }
}
