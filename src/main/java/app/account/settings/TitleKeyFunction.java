/*
 * Wraps a ProfileTabsAdapter's getTitleKey as a one-argument function bound to that adapter.
 * invoke unboxes the Number argument to an int and returns the adapter's title key. getOwner,
 * getName and getSignature describe the referenced method for Kotlin reflection.
 */
package app.account.settings;

import app.async.ProfileTabsAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class TitleKeyFunction extends FunctionReference implements Function1 {
    public TitleKeyFunction(ProfileTabsAdapter profileTabsAdapter) {
        super(1, profileTabsAdapter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ProfileTabsAdapter.class);
    }

    @Override
    public final String getName() {
        return "getTitleKey";
    }

    @Override
    public final String getSignature() {
        return "getTitleKey(I)Ljava/lang/String;";
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ProfileTabsAdapter) this.receiver).getTitleKey(((Number) obj).intValue());
    }
}
