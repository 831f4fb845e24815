/*
 * Settings page that shows the account's tag, name, version and contact, two privacy switches, and
 * links to help, FAQ, tutorial, terms and privacy. onViewCreated fills the static labels and
 * attaches a listener to each control. onResume registers accountListener and sets both switches
 * from the current profile, and onPause removes the listener, so profile updates reach the view
 * only while the page is resumed. Each switch listener queues a delayed profile update on its
 * AsyncLoader field, whose error handler restores the switch. Views are looked up through a per-id
 * cache that is cleared when the view is destroyed.
 */
package app.account.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.async.AccountHolder;
import app.async.AsyncLoader;
import app.identity.model.IdProfile;
import app.identity.model.IdSetProfileResponse;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Switch;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GeneralSettingsFragment extends TabSelectableFragment {
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById. It is cleared when
     * the view is destroyed so lookups never return views from a dead layout.
     */
    public HashMap viewCache;

    /**
     * Held in a field so the same instance is passed to addListener in onResume and to
     * removeListener in onPause.
     */
    public final Function1<AccountHolder, Unit> accountListener = new AccountUpdateHandler(this);

    /**
     * OnlineStatusClickListener feeds this loader; success goes to EmptyStatusCallback and failure
     * to OnlineStatusErrorHandler.
     */
    public final AsyncLoader<IdSetProfileResponse> onlineStatusUpdater = new AsyncLoader<>(EmptyStatusCallback.INSTANCE, new OnlineStatusErrorHandler(this));

    /**
     * FriendRequestsClickListener feeds this loader; failures reset the switch through
     * FriendRequestsErrorHandler.
     */
    public final AsyncLoader<IdSetProfileResponse> friendRequestsUpdater = new AsyncLoader<>(EmptyFriendRequestsCallback.INSTANCE, new FriendRequestsErrorHandler(this));

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Settings");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache forces later lookups to search the next view hierarchy instead of
        // reusing destroyed views.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addListener(accountListener);
        AccountHolder account = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value;
        if (account != null) {
            IdProfile profile = account.getEffectiveProfile();
            if (profile != null) {
                // Both switches show the inverse of the stored flags: forcedOfflineStatus false
                // gives a checked online switch, and blockIncomingFriendRequests true gives an
                // unchecked friend switch. With no account or profile loaded, the switches keep
                // their previous state.
                boolean online = !profile.forcedOfflineStatus;
                boolean receiveFriendRequests = !profile.blockIncomingFriendRequests;
                SwitchCompat onlineStatusSwitch = (Switch) _$_findCachedViewById(R.id.onlineStatusSwitch);
                Intrinsics.checkExpressionValueIsNotNull(onlineStatusSwitch, "onlineStatusSwitch");
                onlineStatusSwitch.setChecked(online);
                SwitchCompat receiveFriendRequestsSwitch = (Switch) _$_findCachedViewById(R.id.receiveFriendRequestsSwitch);
                Intrinsics.checkExpressionValueIsNotNull(receiveFriendRequestsSwitch, "receiveFriendRequestsSwitch");
                receiveFriendRequestsSwitch.setChecked(receiveFriendRequests);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView versionLabel = (TextView) _$_findCachedViewById(R.id.versionLabel);
        Intrinsics.checkExpressionValueIsNotNull(versionLabel, "versionLabel");
        // Joins the version string and configured suffix with spaces; for example, version 1.2
        // with suffix beta reads Version 1.2 beta.
        versionLabel.setText("Version " + SupercellId.INSTANCE.getVersionString() + " "
                + SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getVersionSuffix());
        TextView contactDetailLabel = (TextView) _$_findCachedViewById(R.id.contact_detail_label);
        Intrinsics.checkExpressionValueIsNotNull(contactDetailLabel, "contact_detail_label");
        contactDetailLabel.setText(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountContact());
        ((WidthAdjustingMultilineButton) _$_findCachedViewById(R.id.logoutButton)).setOnClickListener(new LogoutClickListener(this));
        ((Button) _$_findCachedViewById(R.id.change_name_button)).setOnClickListener(new ChangeNameClickListener(this));
        ((FrameLayout) _$_findCachedViewById(R.id.infoButtonSupercellId)).setOnClickListener(new IdInfoClickListener(this));
        ((FrameLayout) _$_findCachedViewById(R.id.infoButtonFaq)).setOnClickListener(new FaqClickListener(this));
        ((FrameLayout) _$_findCachedViewById(R.id.infoButtonTutorial)).setOnClickListener(new TutorialClickListener(this));
        ((Switch) _$_findCachedViewById(R.id.onlineStatusSwitch)).setOnClickListener(new OnlineStatusClickListener(this));
        ((Switch) _$_findCachedViewById(R.id.receiveFriendRequestsSwitch)).setOnClickListener(new FriendRequestsClickListener(this));
        // Help opens the self-help portal if available, else the game's help link; hidden when neither exists
        Function0<Unit> helpAction;
        if (SupercellId.INSTANCE.isSelfHelpPortalAvailable$supercellId_release()) {
            helpAction = new SelfHelpPortalAction(this);
        } else {
            String gameHelpLink = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameHelpLink();
            // A configured link that fails isValidUrl hides help instead of installing
            // GameHelpAction.
            if (gameHelpLink != null && UiHelpersKt.isValidUrl(gameHelpLink)) {
                helpAction = new GameHelpAction(this);
            } else {
                helpAction = null;
            }
        }
        if (helpAction != null) {
            ((FrameLayout) _$_findCachedViewById(R.id.infoButtonHelp)).setOnClickListener(new HelpClickListener(helpAction));
        } else {
            // Runs at once rather than on a click, hiding the help button and its spacer.
            new HideHelpAction(this).invoke();
        }
        ((FrameLayout) _$_findCachedViewById(R.id.infoButtonTermsOfService)).setOnClickListener(new TermsClickListener(this));
        ((FrameLayout) _$_findCachedViewById(R.id.infoButtonPrivacyPolicy)).setOnClickListener(new PrivacyClickListener(this));
    }

    /**
     * Returns the view with this id, searching the current view only on a cache miss. When the
     * fragment has no view it returns null without caching, and the callers' not-null checks then
     * throw. A null found by findViewById is stored, but it reads back as a miss, so the search
     * repeats.
     */
    public final View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_settings_general_page, container, false);
    }

    @Override
    public final void onPause() {
        // Removed before super.onPause so account updates stop reaching the view once the page
        // leaves the resumed state.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(accountListener);
        super.onPause();
    }
}
