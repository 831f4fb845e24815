/*
 * Final confirmation page of the login flow. When the account is bound it shows a load-game
 * prompt; otherwise it shows a connect-game card with the game icon, name, nickname, progress and
 * contact detail. updateContent picks the layout from isBound and fills the views through
 * localization keys; it runs when the view is created and again whenever focus is cleared. The
 * click listeners disable both buttons during a request, and the page registers with MainActivity
 * for dialog-dismiss callbacks so that closing an error dialog enables them again.
 */
package app.login.emailtab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;
import app.ui.animation.DialogDismissListener;
import app.ui.animation.ErrorDialogFragment;
import app.jaldelor.LocalizedViews;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class LoginConfirmFragment extends LoginFragmentBase implements DialogDismissListener {
    /**
     * Maps a view id to its found view; findView creates it lazily and the view-destroy path
     * empties it, so views from an old hierarchy are not reused.
     */
    public HashMap _$_findViewCache;

    @Override
    public final void onTabSelected() {
        // Records this analytics screen name each time the page becomes the selected tab.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Log In Progress Step 3");
    }

    @Override
    public final void onFocusCleared() {
        // Rebuilds the whole page from the current login state.
        updateContent();
    }

    /**
     * Each view lookup is null-checked, so before the view exists this reads state but touches no
     * views.
     */
    public final void updateContent() {
        TextView textView = (TextView) findView(R.id.subtitleTextView);
        if (textView != null) {
            // The subtitle shows only in the bound layout, while the game account card and the
            // info text show only in the unbound one.
            textView.setVisibility(isBound() ? View.VISIBLE : View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) findView(R.id.gameAccountContainer);
        if (linearLayout != null) {
            linearLayout.setVisibility(isBound() ? View.GONE : View.VISIBLE);
        }
        textView = (TextView) findView(R.id.infoTextView);
        if (textView != null) {
            textView.setVisibility(isBound() ? View.GONE : View.VISIBLE);
        }
        // Bound case: only the illustration, title, subtitle and button texts are set, and the
        // method returns before any connect-game field is touched.
        if (isBound()) {
            ImageView imageView = (ImageView) findView(R.id.illustrationImageView);
            if (imageView != null) {
                LocalizedViews.bindSrcKey(imageView, "login_confirm_load_game_illustration.png", false, 2);
            }
            textView = (TextView) findView(R.id.titleTextView);
            if (textView != null) {
                LocalizedViews.setTextKey(textView, "log_in_load_game_heading", null, 2);
            }
            textView = (TextView) findView(R.id.subtitleTextView);
            if (textView != null) {
                LocalizedViews.setTextKey(textView, "log_in_load_game_description", null, 2);
            }
            WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findView(R.id.cancelButton);
            if (widthAdjustingMultilineButton != null) {
                LocalizedViews.setTextKey(widthAdjustingMultilineButton, "log_in_load_game_btn_cancel", null, 2);
            }
            widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findView(R.id.okButton);
            if (widthAdjustingMultilineButton != null) {
                LocalizedViews.setTextKey(widthAdjustingMultilineButton, "log_in_load_game_btn_confirm", null, 2);
                return;
            }
            return;
        }
        IdConnectedSystem connectedSystem = getLoginResult();
        // The game id comes from the login result, or from the configured game when there is no
        // result or its game is null.
        String game = connectedSystem != null ? connectedSystem.game : null;
        if (game == null) {
            game = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame();
        }
        ImageView illustrationImageView = (ImageView) findView(R.id.illustrationImageView);
        if (illustrationImageView != null) {
            LocalizedViews.bindSrcKey(illustrationImageView, "login_confirm_connect_game_illustration.png", false, 2);
        }
        TextView titleTextView = (TextView) findView(R.id.titleTextView);
        if (titleTextView != null) {
            LocalizedViews.setTextKey(titleTextView, "log_in_connect_game_heading", null, 2);
        }
        ImageView systemImageView = (ImageView) findView(R.id.systemImageView);
        if (systemImageView != null) {
            // The icon asset is AppIcon_ plus the game id plus .png, e.g. game abc gives
            // AppIcon_abc.png.
            LocalizedViews.bindSrcKey(systemImageView, new StringBuilder(new StringBuilder(11).append("AppIcon_").append(game).toString()).append(".png").toString(), false, 2);
        }
        TextView systemNameLabel = (TextView) findView(R.id.systemNameLabel);
        if (systemNameLabel != null) {
            // The name key always comes from the configured game, while the icon and level key use
            // the game id chosen above.
            LocalizedViews.setTextKey(systemNameLabel, SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameLocalizedNameKey(), null, 2);
        }
        connectedSystem = getLoginResult();
        String nickname;
        // The nickname falls back to the configured game account nickname when there is no result
        // or no username.
        if (connectedSystem == null || (nickname = connectedSystem.username) == null) {
            nickname = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameAccountNickname();
        }
        TextView label = (TextView) findView(R.id.systemNicknameLabel);
        if (label != null) {
            label.setText(nickname);
        }
        label = (TextView) findView(R.id.systemNicknameLabel);
        if (label != null) {
            // A blank nickname hides this label, and the blank check below also hides the level
            // line.
            label.setVisibility(StringsKt.isBlank(nickname) ? View.GONE : View.VISIBLE);
        }
        connectedSystem = getLoginResult();
        Iterable progress = connectedSystem != null ? connectedSystem.progress : null;
        // The level line needs both a non-blank nickname and a progress list.
        if (!StringsKt.isBlank(nickname) && progress != null) {
            // replacement keys are the 1-based positions of the progress values
            Collection pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(progress, 10));
            int i = 0;
            for (Object item : progress) {
                int position = i + 1;
                pairs.add(TuplesKt.to(String.valueOf(position), (String) item));
                i = position;
            }
            // E.g. progress values 12 and 3 give the map 1 to 12, 2 to 3, passed as replacements
            // for the key player_level_info_ plus the game id.
            Map replacements = MapsKt.toMap(pairs);
            label = (TextView) findView(R.id.systemLevelLabel);
            if (label != null) {
                LocalizedViews.setTextKey(label, "player_level_info_" + game, replacements);
            }
            label = (TextView) findView(R.id.systemLevelLabel);
            if (label != null) {
                label.setVisibility(View.VISIBLE);
            }
        } else {
            // Otherwise the localized binding is removed as well as the text, and the label is
            // hidden.
            label = (TextView) findView(R.id.systemLevelLabel);
            if (label != null) {
                LocalizedViews.clearTextBinding(label);
            }
            label = (TextView) findView(R.id.systemLevelLabel);
            if (label != null) {
                label.setText(null);
            }
            label = (TextView) findView(R.id.systemLevelLabel);
            if (label != null) {
                label.setVisibility(View.GONE);
            }
        }
        label = (TextView) findView(R.id.contactDetailLabel);
        if (label != null) {
            // The contact line shows the email when known, else the phone number, else null.
            String email = getEmail();
            if (email == null) {
                String phone = getPhone();
                if (phone != null) {
                    try {
                        // Region ZZ means unknown region in libphonenumber, so only numbers
                        // written with a leading plus parse. On NumberParseException the raw phone
                        // string is kept.
                        Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(phone, "ZZ");
                        // the formatted number is wrapped in left-to-right embedding marks
                        phone = "\u202a" + PhoneNumberUtil.getInstance().format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c";
                    } catch (NumberParseException e) {
                    }
                    email = phone;
                } else {
                    email = null;
                }
            }
            label.setText(email);
        }
        label = (TextView) findView(R.id.infoTextView);
        if (label != null) {
            // The key depends only on whether an email exists, so a page with neither email nor
            // phone uses the phone wording.
            LocalizedViews.setTextKey(label, getEmail() != null ? "log_in_connect_game_label" : "log_in_connect_game_label_phone", null, 2);
        }
        WidthAdjustingMultilineButton button = (WidthAdjustingMultilineButton) findView(R.id.cancelButton);
        if (button != null) {
            LocalizedViews.setTextKey(button, "log_in_connect_game_btn_cancel", null, 2);
        }
        button = (WidthAdjustingMultilineButton) findView(R.id.okButton);
        if (button != null) {
            LocalizedViews.setTextKey(button, "log_in_connect_game_btn_confirm", null, 2);
        }
    }

    /**
     * Returns null without caching when the fragment has no view yet. A null found by findViewById
     * is stored, but a stored null reads as a miss, so that id is searched again on the next call.
     */
    public final View findView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = getView();
        if (view == null) {
            return null;
        }
        View findViewById = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public final void clearViewCache() {
        // The cache may still be null here if findView was never called.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_login_confirm_page, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registration is undone in onDestroyView, so callbacks arrive only while this view
        // exists.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.addListener(this);
        }
        // Content is filled before the listeners are attached; both buttons are used without null
        // checks, so the layout must contain them.
        updateContent();
        ((WidthAdjustingMultilineButton) findView(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this));
        ((WidthAdjustingMultilineButton) findView(R.id.okButton)).setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.removeListener(this);
        }
        // Cleared after the view is destroyed so the next view hierarchy gets fresh lookups.
        clearViewCache();
    }

    @Override
    public final void onDialogDismissed(ErrorDialogFragment errorDialogFragment) {
        // Enables both buttons again, reversing the disabling done by the click listeners, so the
        // user can retry or cancel after an error.
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findView(R.id.okButton);
        widthAdjustingMultilineButton.setEnabled(true);
        widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findView(R.id.cancelButton);
        widthAdjustingMultilineButton.setEnabled(true);
    }
}
