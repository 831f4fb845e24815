/*
 * Writes the game's localized name into the in-game friends title, passing it as the "game"
 * argument of a localized text key.
 */
package app.invite;

import android.view.View;
import android.widget.TextView;

import app.jaldelor.LocalizedViews;

import java.lang.ref.WeakReference;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameNameHandler extends Lambda implements Function1/*<? super String, Unit>*/ {
    public final WeakReference fragmentRef;

    @Override
    public final Object invoke(Object obj) {
        String gameName = (String)obj;
        Intrinsics.checkParameterIsNotNull(gameName, "it");
        // The name may arrive after the fragment is destroyed. A cleared reference or a missing
        // title view makes the call a no-op.
        InviteFriendsFragment fragment = (InviteFriendsFragment)this.fragmentRef.get();
        if (fragment != null) {
            View titleView = fragment.findViewCached(com.sellerex.id.R.id.invite_ingame_friends_title);
            TextView title = (TextView)titleView;
            if (title != null) {
                // For example, a game name G becomes the single argument pair ("game", G), handed
                // to setTextKey with the title key.
                Pair[] args = new Pair[]{TuplesKt.to("game", gameName)};
                LocalizedViews.setTextKey(title, "account_invite_friends_ingame_title", args);
            }
        }

        return Unit.INSTANCE;
    }

    public GameNameHandler(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }
}
