/*
 * Maps a tab index to the asset name of that tab's disabled icon, as a Kotlin function reference
 * that the tab strip calls. Index 0 is email and index 1 is phone.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class DisabledIconKeyMapper extends FunctionReference implements Function1 {
    public static final DisabledIconKeyMapper INSTANCE = new DisabledIconKeyMapper();

    public DisabledIconKeyMapper() {
        super(1);
    }

    @Override
    public final String getName() {
        return "getIconDisabledKey";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        // Owner, name and signature only describe the referenced function for Kotlin reflection
        // and reference equality; invoke does not use them.
        return Reflection.getOrCreateKotlinPackage(RememberMeDialogKt.class, "supercellId_release");
    }

    @Override
    public final String getSignature() {
        return "getIconDisabledKey(I)Ljava/lang/String;";
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        if (intValue == 0) {
            return "tab_icon_email_disabled.png";
        }
        // Any other index, for example 2 or -1, returns null.
        if (intValue != 1) {
            return null;
        }
        return "tab_icon_phone_disabled.png";
    }
}
