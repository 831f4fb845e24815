/*
 * Supplies the fourth onboarding page: each call builds a new InviteFriendsFragment, and the
 * shared INSTANCE holds no state.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FourthPageFactory extends Lambda implements Function0 {
    public static final FourthPageFactory INSTANCE = new FourthPageFactory();

    public FourthPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new InviteFriendsFragment();
    }
}
