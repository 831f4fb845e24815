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
 * On a failed online status update, shows the error and puts the switch back to the last saved
 * value.
 */
public final class OnlineStatusErrorHandler extends Lambda implements Function1 {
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
        boolean online;
        // With no account or saved profile the switch falls back to off.
        if (account != null && (profile = account.getSavedProfile()) != null && !profile.forcedOfflineStatus) {
            online = true;
        } else {
            online = false;
        }
        // Uses the cached view, which is null once the view is destroyed and then fails the
        // following check.
        SwitchCompat onlineStatusSwitch = (Switch) this.fragment._$_findCachedViewById(R.id.onlineStatusSwitch);
        Intrinsics.checkExpressionValueIsNotNull(onlineStatusSwitch, "onlineStatusSwitch");
        onlineStatusSwitch.setChecked(online);
        return Unit.INSTANCE;
    }

    public OnlineStatusErrorHandler(GeneralSettingsFragment generalSettingsFragment) {
        super(1);
        this.fragment = generalSettingsFragment;
    }
}
