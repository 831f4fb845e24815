/*
 * Shows the game account that was just connected during login: the game icon, the localized game
 * name, the nickname and an optional level line, followed by an OK button that moves the app into
 * the profile state. Each value is taken from the login result when it has one, and otherwise from
 * the shared config. Views are found through getViewById, which fills a per-fragment cache that
 * maps ids to views. onDestroyView clears that cache so that a later view hierarchy is never
 * served views from a destroyed one.
 */
package app.login.emailtab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GameConnectedFragment extends LoginFragmentBase {

    /**
     * Handles the OK tap by disabling the button and switching the app to the profile state.
     */
    public static final class OkClickListener implements View.OnClickListener {

        public final GameConnectedFragment fragment;

        public OkClickListener(GameConnectedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View clicked) {
            MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
            // When the fragment has no MainActivity, the tap does nothing and the button stays
            // enabled.
            if (activity != null) {
                Button okButton = (Button) this.fragment.getViewById(R.id.okButton);
                Intrinsics.checkExpressionValueIsNotNull(okButton, "okButton");
                // The button is disabled before the state change, so a repeated tap is ignored
                // once this one has gone through.
                okButton.setEnabled(false);
                SupercellId.INSTANCE.enterProfileState$supercellId_release(activity);
            }

        }
    }

    @Override
    public final void onTabSelected() {
        // The analytics screen name is set again each time this tab is selected, not once per
        // view.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Log In Progress Step Game Connected");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Values from the login result win over the configured game account
        IdConnectedSystem loginResult = getLoginResult();
        String gameName;
        // The assignment inside the condition falls back to the configured game when the login
        // result is null or its game field is null.
        if (loginResult == null || (gameName = loginResult.game) == null) {
            gameName = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame();
        }

        ImageView systemImage = (ImageView) this.getViewById(R.id.systemImageView);
        Intrinsics.checkExpressionValueIsNotNull(systemImage, "systemImageView");
        // The icon key is built from the game name, so a game "abc" resolves to "AppIcon_abc.png".
        LocalizedViews.bindSrcKey(systemImage, "AppIcon_" + gameName + ".png", false, 2);

        TextView systemName = (TextView) this.getViewById(R.id.systemNameLabel);
        Intrinsics.checkExpressionValueIsNotNull(systemName, "systemNameLabel");
        // Unlike the icon, the name label always uses the config's localized key and ignores the
        // game from the login result.
        LocalizedViews.setTextKey(systemName, SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameLocalizedNameKey(), null, 2);

        IdConnectedSystem loginResultForNickname = getLoginResult();
        String username;
        if (loginResultForNickname == null || (username = loginResultForNickname.username) == null) {
            username = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameAccountNickname();
        }

        TextView nicknameLabel = (TextView) this.getViewById(R.id.systemNicknameLabel);
        Intrinsics.checkExpressionValueIsNotNull(nicknameLabel, "systemNicknameLabel");
        nicknameLabel.setText(username);
        // A blank nickname hides the label instead of showing empty space.
        nicknameLabel.setVisibility(StringsKt.isBlank(username) ? View.GONE : View.VISIBLE);

        IdConnectedSystem loginResultForProgress = getLoginResult();
        List<String> progress = loginResultForProgress != null ? loginResultForProgress.progress : null;
        // The level line needs both a non-blank nickname and a progress list from the login
        // result; in every other case it is cleared and hidden.
        if (!StringsKt.isBlank(username) && progress != null) {
            // Level placeholders are numbered from 1
            Collection replacementPairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(progress, 10));
            int index = 0;
            for (String level : progress) {
                // Placeholders are 1-based, so progress ["12", "3"] becomes the map {"1" -> "12",
                // "2" -> "3"} for substitution.
                int position = index + 1;
                // This guards against the index wrapping negative after Integer.MAX_VALUE
                // elements.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                replacementPairs.add(TuplesKt.to(String.valueOf(position), level));
                index = position;
            }
            Map<String, String> replacements = MapsKt.toMap(replacementPairs);
            TextView levelLabel = (TextView) this.getViewById(R.id.systemLevelLabel);
            Intrinsics.checkExpressionValueIsNotNull(levelLabel, "systemLevelLabel");
            // The text key depends on the game, so a game "abc" uses "player_level_info_abc"
            // filled from the replacements map.
            LocalizedViews.setTextKey(levelLabel, "player_level_info_" + gameName, replacements);
            levelLabel.setVisibility(View.VISIBLE);
        } else {
            TextView levelLabel = (TextView) this.getViewById(R.id.systemLevelLabel);
            Intrinsics.checkExpressionValueIsNotNull(levelLabel, "systemLevelLabel");
            // Both the key binding and the text are removed, so the hidden label keeps no level
            // text from an earlier binding.
            LocalizedViews.clearTextBinding(levelLabel);
            levelLabel.setText(null);
            levelLabel.setVisibility(View.GONE);
        }

        Button okButton = (Button) this.getViewById(R.id.okButton);
        // The OK listener is attached only after every label is filled in.
        okButton.setOnClickListener((new OkClickListener(this)));
    }

    /**
     * Returns null when the fragment has no view. A null result from findViewById is stored but
     * reads back as a miss, so that id is looked up again on the next call.
     */
    public View getViewById(int id) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(Integer.valueOf(id));
        View view;
        if (cached == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            cached = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), cached);
        }

        return cached;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_login_game_connected_page, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after super, so views from this hierarchy are not returned after it
        // is destroyed.
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Maps Integer view ids to views. It is created on the first lookup and is valid only while
     * the current view exists.
     */
    public HashMap viewCache;
}
