package app.account.settings;

import android.support.v7.widget.SwitchCompat;

import app.core.UiHelpersKt;
import app.async.AccountHolder;
import app.identity.model.IdProfile;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Switch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * On a failed friend requests update, shows the error and puts the switch back to the last saved
 * value.
 */
public final class FriendRequestsErrorHandler extends Lambda implements Function1 {
    public final GeneralSettingsFragment fragment;

    @Override
    public final Object invoke(Object arg) {
        Exception exception = (Exception) arg;
        Intrinsics.checkParameterIsNotNull(exception, "it");
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if (activity != null) {
            MainActivity.showException$default(activity, exception, null, 2);
        }
        // Restore the switch from the saved profile after a failed update
        AccountHolder account = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
        IdProfile profile;
        boolean receiveFriendRequests;
        // With no account or saved profile the switch falls back to off, that is, not receiving
        // requests.
        if (account != null && (profile = account.getSavedProfile()) != null && !profile.blockIncomingFriendRequests) {
            receiveFriendRequests = true;
        } else {
            receiveFriendRequests = false;
        }
        // Uses the cached view, which is null once the view is destroyed and then fails the
        // following check.
        SwitchCompat receiveFriendRequestsSwitch = (Switch) this.fragment._$_findCachedViewById(R.id.receiveFriendRequestsSwitch);
        Intrinsics.checkExpressionValueIsNotNull(receiveFriendRequestsSwitch, "receiveFriendRequestsSwitch");
        receiveFriendRequestsSwitch.setChecked(receiveFriendRequests);
        return Unit.INSTANCE;
    }

    public FriendRequestsErrorHandler(GeneralSettingsFragment generalSettingsFragment) {
        super(1);
        this.fragment = generalSettingsFragment;
    }
}
