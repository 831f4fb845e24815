/*
 * Function-reference singleton that turns a tab position into the text key of its title.
 * TabsFragment uses it on the register tab strip.
 */
package app.register.email;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class TitleKeyMapper extends FunctionReference implements Function1 {
    public static final TitleKeyMapper INSTANCE = new TitleKeyMapper();

    @Override
    public final String getName() {
        return "getTitleKey";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(TabKeys.class, "supercellId_release");
    }

    @Override
    public final String getSignature() {
        return "getTitleKey(I)Ljava/lang/String;";
    }

    @Override
    public final Object invoke(Object position) {
        // 0 gives the email tab key, 1 the phone tab key, and anything else null. These match the
        // adapter's two pages.
        return ((Number)position).intValue() == 0?"register_tab_email":(((Number)position).intValue() == 1?"register_tab_phone":null);
    }

    public TitleKeyMapper() {
        super(1);
    }
}
