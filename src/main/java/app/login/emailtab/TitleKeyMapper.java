/*
 * Maps a tab index to the localization key of that tab's title, as a Kotlin function reference
 * that the tab strip calls. Index 0 is email and index 1 is phone, as in TabPagerAdapter.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class TitleKeyMapper extends FunctionReference implements Function1 {
    public static final TitleKeyMapper INSTANCE = new TitleKeyMapper();

    public TitleKeyMapper() {
        super(1);
    }

    @Override
    public final String getName() {
        return "getTitleKey";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        // Owner, name and signature only describe the referenced function for Kotlin reflection
        // and reference equality.
        return Reflection.getOrCreateKotlinPackage(RememberMeDialogKt.class, "supercellId_release");
    }

    @Override
    public final String getSignature() {
        return "getTitleKey(I)Ljava/lang/String;";
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        if (intValue == 0) {
            return "log_in_start_tab_email";
        }
        // Any index other than 0 or 1, e.g. 2, returns null.
        if (intValue != 1) {
            return null;
        }
        return "log_in_start_tab_phone";
    }
}
