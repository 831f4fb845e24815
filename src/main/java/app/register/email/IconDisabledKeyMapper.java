/*
 * Function-reference singleton that maps a tab position to the asset name of its disabled icon.
 * TabsFragment installs it on the register tab layout.
 */
package app.register.email;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class IconDisabledKeyMapper extends FunctionReference implements Function1 {
    public static final IconDisabledKeyMapper INSTANCE = new IconDisabledKeyMapper();

    @Override
    public final String getName() {
        // getName, getOwner and getSignature only return descriptive constants for Kotlin
        // reflection. invoke does the mapping.
        return "getIconDisabledKey";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(TabKeys.class, "supercellId_release");
    }

    @Override
    public final String getSignature() {
        return "getIconDisabledKey(I)Ljava/lang/String;";
    }

    @Override
    public final Object invoke(Object position) {
        // Position 0 gives the email icon, 1 the phone icon, and any other position null.
        return ((Number)position).intValue() == 0?"tab_icon_email_disabled.png":(((Number)position).intValue() == 1?"tab_icon_phone_disabled.png":null);
    }

    public IconDisabledKeyMapper() {
        super(1);
    }
}
