/*
 * Handles a tap on the change-name button. It reads the current account from the account API. If a
 * profile exists and its allowed name-change date has been reached, it logs an analytics event and
 * opens a NicknameDialogFragment prefilled with the current name, with the dialog's confirmation
 * wired to NicknameDecisionHandler. Otherwise it shows the cannot_change_nickname error through
 * the main activity.
 */
package app.account.settings;

import android.os.Bundle;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.AccountHolder;
import app.identity.model.IdProfile;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeNameClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        // The account value may be null, and a missing account or profile sends the tap to the
        // error branch.
        AccountHolder account = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
        IdProfile profile;
        if (account != null) {
            profile = account.getEffectiveProfile();
        } else {
            profile = null;
        }
        // The name can only be changed once the allowed date has been reached
        if (profile != null && new Date().compareTo(profile.nameChangeAllowed) >= 0) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                    "Change name", null, false, 24);
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                String currentNickname = profile.name;
                Intrinsics.checkParameterIsNotNull(activity, "$this$showEditNicknameDialogPopup");
                NicknameDialogFragment.Companion companion = NicknameDialogFragment.Companion;
                NicknameDialogFragment dialog = new NicknameDialogFragment();
                // The current nickname is passed under currentNicknameKey only when it is
                // non-null; with a null name the dialog gets no arguments.
                if (currentNickname != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("currentNicknameKey", currentNickname);
                    dialog.setArguments(arguments);
                }
                MainActivity.showPopupDialog$default(activity, dialog, null, 2);
                // The handler keeps this listener so it can later reach the fragment and its
                // activity.
                dialog.onConfirm = new NicknameDecisionHandler(this);
            }
        } else {
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                MainActivity.showErrorMessage$default(activity, "cannot_change_nickname", null, 2);
            }
        }
    }

    public ChangeNameClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
