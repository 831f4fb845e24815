/*
 * Chooses the entry page for position 1 at call time from remote config: LoginTabFragment when
 * SMS_ENABLED is true, otherwise EnterEmailFragment. The flag is read on each invocation, not once
 * when LoginFragment builds its factory array.
 */
package app.login.emailtab;

import app.async.ConfigKey;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SmsOrPasswordStepFactory extends Lambda implements Function0 {
    public static final SmsOrPasswordStepFactory INSTANCE = new SmsOrPasswordStepFactory();

    public SmsOrPasswordStepFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release().getBoolean(ConfigKey.SMS_ENABLED) ? new LoginTabFragment() : new EnterEmailFragment();
    }
}
