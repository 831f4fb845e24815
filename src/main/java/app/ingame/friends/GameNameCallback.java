/*
 * Receives the game's localized name and writes it into the toolbar title and the sub-page tabs,
 * both through account_invite_friends_ingame_title with the name as the game placeholder. The
 * fragment is held weakly, so a name that arrives after the fragment is collected is ignored.
 */
package app.ingame.friends;

import android.widget.TextView;

import app.core.UiHelpersKt;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.view.SubPageTabLayout;

import java.lang.ref.WeakReference;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class GameNameCallback
extends Lambda
implements Function1 {
    public final WeakReference fragmentRef;

    @Override
    public final Object invoke(Object object) {
        String gameName = (String) object;
        Intrinsics.checkParameterIsNotNull(gameName, "it");
        IngameFriendsFragment fragment = (IngameFriendsFragment) this.fragmentRef.get();
        if (fragment != null) {
            // Null when the fragment has no view, because findChildView then returns null.
            TextView title = (TextView) fragment.findChildView(R.id.toolbar_title);
            if (title != null) {
                LocalizedViews.setTextKey(title, "account_invite_friends_ingame_title", TuplesKt.to("game", gameName));
            }
            UiHelpersKt.bindSubPageTitle((SubPageTabLayout) fragment.findChildView(R.id.toolbar_tabs),
                    "account_invite_friends_ingame_title", TuplesKt.to("game", gameName));
        }
        return Unit.INSTANCE;
    }

    public GameNameCallback(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }
}
