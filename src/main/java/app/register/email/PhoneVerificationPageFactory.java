/*
 * Chooses the second registration page each time the page is built, using a flag from the remote
 * configuration.
 */
package app.register.email;

import app.async.ConfigKey;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhoneVerificationPageFactory extends Lambda implements Function0 {
    public static final PhoneVerificationPageFactory INSTANCE = new PhoneVerificationPageFactory();

    public PhoneVerificationPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // When SMS_ENABLED is true the page is a TabsFragment, and otherwise an
        // EnterEmailFragment. The flag is read on every invoke, so only pages built later see a
        // change.
        return SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release().getBoolean(ConfigKey.SMS_ENABLED) ? new TabsFragment() : new EnterEmailFragment();
    }
}
