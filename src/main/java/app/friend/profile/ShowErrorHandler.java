/*
 * Shows an exception to the user through the main activity of the owning fragment. It is a
 * one-argument callback for error channels.
 */
package app.friend.profile;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowErrorHandler extends Lambda implements Function1 {
    public final PublicProfileFriendsFragment owner;

    public ShowErrorHandler(PublicProfileFriendsFragment publicProfileFriendsFragment) {
        super(1);
        this.owner = publicProfileFriendsFragment;
    }

    public final void showError(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "it");
        // If the fragment is no longer attached to a MainActivity, the error is dropped without
        // being shown. Unlike RelationshipUpdater, this holds the fragment strongly.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.owner);
        if (mainActivity != null) {
            MainActivity.showException$default(mainActivity, exception, null, 2);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        showError((Exception) obj);
        return Unit.INSTANCE;
    }
}
