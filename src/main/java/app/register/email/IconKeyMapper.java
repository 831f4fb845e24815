/*
 * Singleton function reference that gives the enabled icon asset for each register tab position.
 * TabsFragment installs it on the tab layout.
 */
package app.register.email;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class IconKeyMapper extends FunctionReference implements Function1 {
    public static final IconKeyMapper INSTANCE = new IconKeyMapper();

    @Override
    public final String getName() {
        return "getIconKey";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        // Reflection metadata naming TabKeys' package as the owner of getIconKey.
        return Reflection.getOrCreateKotlinPackage(TabKeys.class, "supercellId_release");
    }

    @Override
    public final String getSignature() {
        return "getIconKey(I)Ljava/lang/String;";
    }

    @Override
    public final Object invoke(Object position) {
        // 0 maps to the email icon and 1 to the phone icon. Positions past the two pages yield
        // null.
        return ((Number)position).intValue() == 0?"tab_icon_email.png":(((Number)position).intValue() == 1?"tab_icon_phone.png":null);
    }

    public IconKeyMapper() {
        super(1);
    }
}
