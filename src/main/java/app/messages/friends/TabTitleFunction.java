/*
 * Kotlin function reference to ProfileTabsAdapter.getTitleKey, bound to one adapter, that lets the
 * tab layout map a page index to its title key. invoke unboxes the index to an int, and the owner,
 * name and signature describe the referenced method to Kotlin reflection.
 */
package app.messages.friends;

import app.async.ProfileTabsAdapter;

import kotlin.jvm.internal.Reflection;

public final class TabTitleFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public TabTitleFunction(ProfileTabsAdapter adapter) {
        super(1, adapter);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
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
