/*
 * Receives a localized game name and binds the invite-to-play message in two passes: first without
 * an icon, then again from IconBinder once the game's icon has loaded. The TextView is held
 * weakly, so a pending load neither keeps it alive nor touches it after collection.
 */
package app.ui.notification;

import android.widget.TextView;

import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameIconLoader extends Lambda implements Function1 {
    public final String gameName;
    public final String iconId;
    public final WeakReference viewRef;

    @Override
    public final Object invoke(Object localizedGame) {
        String localizedName = (String) localizedGame;
        Intrinsics.checkParameterIsNotNull(localizedName, "localizedGame");
        TextView textView = (TextView) this.viewRef.get();
        if (textView != null) {
            UiHelpersKt.bindInviteToPlayMessage(textView, this.gameName, localizedName, null);
        }
        // Requests the asset named AppIcon_ plus iconId plus .png from the shared atlas loader;
        // IconBinder gets this loader's state and the localized name.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable("AppIcon_" + this.iconId + ".png", new IconBinder(this, localizedName));
        return Unit.INSTANCE;
    }

    public GameIconLoader(WeakReference viewRef, String gameName, String iconId) {
        super(1);
        this.viewRef = viewRef;
        this.gameName = gameName;
        this.iconId = iconId;
    }
}
