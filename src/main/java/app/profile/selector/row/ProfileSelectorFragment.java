/*
 * Fragment that lists saved logins and lets the user log in with one, forget one, or sign in with
 * another ID. On view creation it either fetches accounts remotely, when the social feature is on,
 * or builds rows at once from the locally stored accounts; profileItems stays null while rows are
 * pending, which shows the progress bar instead of the list. Later row lists arrive through the
 * loader, whose success handler swaps profileItems and feeds the adapter, while row listeners call
 * back into confirmForgetAccount. View lookups go through findCachedView, whose cache is emptied
 * when the view is destroyed.
 */
package app.profile.selector.row;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.identity.model.IdAccountProfile;
import app.identity.model.IdConnectedSystem;
import app.ui.animation.ConfirmDialog;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.SlideAnimationFragment;
import app.jaldelor.LocalizedViews;
import app.async.AsyncLoader;
import app.async.AvatarRepository;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.async.TabSwitchTouchListener;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellerex.id.IdAccount;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper;
import com.sellerex.id.view.EdgeAntialiasingImageView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nl.komponents.kovenant.Promise;

public final class ProfileSelectorFragment extends SlideAnimationFragment {
    /**
     * Maps view ids to looked-up views; created on first lookup and emptied in releaseResources.
     */
    public HashMap viewCache;

    /**
     * Rows currently shown; null means rows are still pending. ProfileStateHandler compares each
     * result against this exact object before replacing it.
     */
    public List<? extends Row> profileItems;
    /**
     * Results of background row tasks go to ProfileStateHandler and failures to
     * ProfileErrorHandler.
     */
    public final AsyncLoader<RowDiffResult> loader = new AsyncLoader(new ProfileStateHandler(this), new ProfileErrorHandler(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_selector, container, false);
    }

    /**
     * Shows a confirm dialog built from localized keys; only confirming runs ForgetConfirmHandler,
     * which removes the account and recomputes the rows. Nothing happens without a main activity.
     */
    public final void confirmForgetAccount(IdAccount account) {
        MainActivity activity = UiHelpersKt.getMainActivity(this);

        if (activity != null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder("switch_forget_confirm_heading", "switch_forget_confirm_btn_confirm", "switch_forget_confirm_btn_cancel");
            builder.text = "switch_forget_confirm_description";
            ConfirmDialog dialog = builder.build();
            dialog.onOk = new ForgetConfirmHandler(this, account);
            MainActivity.showPopupDialog$default(activity, dialog, null, 2);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics screen name is set on every resume, not only on first creation.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Saved Credentials");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styles the single tab header with its icons and title key, only when that view is
        // present.
        View tabSingle = this.findCachedView(R.id.saved_logins);
        String leftIcon = "tab_icon_id.png";
        String rightIcon = "tab_icon_gear.png";
        String titleKey = "switch_heading";

        if (tabSingle != null) {
            tabSingle.setBackgroundResource(R.drawable.tab_button_single);
            ((RelativeLayout)tabSingle.findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.tab_icon_shadows);
            LocalizedViews.bindSrcKey((EdgeAntialiasingImageView)tabSingle.findViewById(R.id.tab_icon_left), leftIcon, false, 2);
            LocalizedViews.bindSrcKey((EdgeAntialiasingImageView)tabSingle.findViewById(R.id.tab_icon_right), rightIcon, false, 2);
            LocalizedViews.setTextKey((TextView)tabSingle.findViewById(R.id.tab_title), titleKey, null, 2);
            tabSingle.setOnTouchListener(new TabSwitchTouchListener(tabSingle));
        }

        // The adapter is built before any rows exist and is given the current rows further down.
        ProfileAdapter adapter = new ProfileAdapter(this);
        if (SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getSocialFeatureEnabled()) {
            // Remote path: rows arrive later through ProfileListUpdateHandler, so profileItems
            // keeps its current value, null on a first creation, and the progress bar shows.
            Promise promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.fetchAccounts();
            // the fragment is held weakly so a pending load does not keep it alive
            WeakReference weak = new WeakReference(this);
            nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new ProfileListUpdateHandler(weak));
            nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new ReloadErrorHandler(weak));
        } else {
            // Local path: rows are built synchronously, so the list is visible right away.
            this.loadProfileItems();
        }

        // Visibility follows profileItems: null hides the list and shows the progress bar, any
        // list does the reverse.
        if (this.profileItems == null) {
            RecyclerView profileList = (RecyclerView)this.findCachedView(R.id.profileList);
            profileList.setVisibility(View.INVISIBLE);
            View progress = this.findCachedView(R.id.progressBar);
            progress.setVisibility(View.VISIBLE);
        } else {
            RecyclerView profileList = (RecyclerView)this.findCachedView(R.id.profileList);
            profileList.setVisibility(View.VISIBLE);
            View progress = this.findCachedView(R.id.progressBar);
            progress.setVisibility(View.INVISIBLE);
        }

        ((RecyclerView)this.findCachedView(R.id.profileList)).setHasFixedSize(true);
        List<? extends Row> items = this.profileItems;
        // While loading, the adapter gets an empty list, never null.
        adapter.setRows(items == null ? (List) EmptyList.INSTANCE : items);
        RecyclerView layoutTarget = (RecyclerView)this.findCachedView(R.id.profileList);
        layoutTarget.setLayoutManager(new LinearLayoutManagerWrapper(this.getContext()));
        RecyclerView adapterTarget = (RecyclerView)this.findCachedView(R.id.profileList);
        adapterTarget.setAdapter(adapter);
    }

    /**
     * Builds rows from the locally stored accounts in a fixed order: one header, one AccountRow
     * per account in array order, then one footer. With two stored accounts the list has four
     * rows; with none it still holds header and footer.
     */
    public final void loadProfileItems() {
        List banner = CollectionsKt.listOf(HeaderRow.INSTANCE);
        IdAccount[] accounts = SupercellId.INSTANCE.getAccounts();
        Collection accountRows = new ArrayList(accounts.length);

        for (IdAccount account : accounts) {
            accountRows.add(new AccountRow(account));
        }

        profileItems = CollectionsKt.plus(CollectionsKt.plus(banner, accountRows), FooterRow.INSTANCE);
    }

    /**
     * Returns the view for an id, searching the fragment's root view only on a cache miss and
     * storing what it finds. Returns null when the fragment has no view; an id absent from the
     * layout is searched again on each call, because a stored null reads as a miss.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View)cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cache = this.viewCache;
            view = root.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }

    /**
     * Emptying the cache keeps views of a destroyed hierarchy from being returned once the view is
     * recreated.
     */
    @Override
    public void releaseResources() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared each time the view is torn down.
        this.releaseResources();
    }

    /**
     * Adapter for the selector list; bindRow fills a row by its kind and wires its click
     * listeners, each holding this adapter to reach the fragment. A header row gets nothing bound
     * here.
     */
    public static final class ProfileAdapter extends RowAdapter {
        public final ProfileSelectorFragment fragment;

        @Override
        public final void bindRow(RowAdapter.RowViewHolder holder, int position, Row item) {
            View containerView = holder.containerView;
            // Footer: only the log-in-with-another-ID button is wired.
            if (Intrinsics.areEqual(item, FooterRow.INSTANCE)) {
                ((WidthAdjustingMultilineButton) containerView.findViewById(R.id.loginWithAnotherIdButton))
                        .setOnClickListener(new LoginWithOtherIdListener(this));
            } else if (item instanceof AccountRow) {
                // Account rows use the simpler layout, with V1 view ids and V1 listeners.
                IdAccount account = ((AccountRow) item).account;
                TextView emailView = (TextView) containerView.findViewById(R.id.accountEmailViewV1);
                String email = account.getEmail();
                // With no email the phone is shown instead. Parsing uses the unknown region, so
                // only numbers in international form with a leading + parse; for example
                // +14155550123 is shown as +1 415-555-0123.
                if (email == null) {
                    email = account.getPhone();
                    if (email != null) {
                        try {
                            Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(email, "ZZ");
                            // wrapped in left-to-right embedding marks
                            email = "\u202a" + PhoneNumberUtil.getInstance()
                                    .format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c";
                        } catch (NumberParseException e) {
                            // an unparsable number is shown as stored
                        }
                    }
                }
                emailView.setText(email);
                TextView playerIdView = (TextView) containerView.findViewById(R.id.accountPlayerIdViewV1);
                CharSequence playerId = account.getPlayerId();
                // The player id line is filled only for a non-empty id and otherwise collapsed
                // with GONE, so it takes no space.
                boolean hasPlayerId = playerId != null && playerId.length() != 0;
                String playerIdText = account.getPlayerId();
                playerIdView.setText(playerIdText != null && hasPlayerId ? playerIdText : null);
                playerIdView.setVisibility(hasPlayerId ? View.VISIBLE : View.GONE);
                ((FrameLayout) containerView.findViewById(R.id.profileAccountViewV1)).setOnClickListener(new ProfileAccountV1Listener(this, account));
                ((ImageView) containerView.findViewById(R.id.deleteAccountButtonV1)).setOnClickListener(new DeleteAccountV1Listener(this, account));
            } else if (item instanceof ProfileRow) {
                // Profile rows use the full layout: avatar, name, linked-game nickname and level.
                IdAccountProfile profile = ((ProfileRow) item).profile;
                IdAccount account = profile.account;
                Context context = containerView.getContext();
                // The avatar is loaded only when the row view has a context with resources.
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        AvatarRepository.INSTANCE.loadPortraitByName(profile.avatar, (ImageView) containerView.findViewById(R.id.avatarImageView), resources);
                    }
                }
                TextView nameView = (TextView) containerView.findViewById(R.id.profileName);
                String name = profile.name;
                // The name falls back to the email, then to the phone, formatted the same way as
                // in account rows.
                if (name == null) {
                    name = account.getEmail();
                    if (name == null) {
                        name = account.getPhone();
                        if (name != null) {
                            try {
                                Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(name, "ZZ");
                                // wrapped in left-to-right embedding marks
                                name = "\u202a" + PhoneNumberUtil.getInstance()
                                        .format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c";
                            } catch (NumberParseException e) {
                                // an unparsable number is shown as stored
                            }
                        }
                    }
                }
                nameView.setText(name);
                IdConnectedSystem system = profile.connectedSystem;
                CharSequence nickname;
                // The nickname comes from the connected system's username; without one it falls
                // back to the player id, and an empty id counts as no nickname. A username that is
                // present but blank is kept, yet still hides the container below.
                if (system == null || (nickname = system.username) == null) {
                    nickname = profile.account.getPlayerId();
                    if (nickname == null || nickname.length() == 0) {
                        nickname = null;
                    }
                }
                LinearLayout nicknameContainer = (LinearLayout) containerView.findViewById(R.id.systemNicknameContainer);
                nicknameContainer.setVisibility(nickname == null || StringsKt.isBlank(nickname) ? View.GONE : View.VISIBLE);
                ImageView gameIconView = (ImageView) containerView.findViewById(R.id.gameIconView);
                // The icon key is built from the configured game: AppIcon_, then the game value,
                // then .png.
                LocalizedViews.bindSrcKey(gameIconView,
                        "AppIcon_" + SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame()
                        + ".png", false, 2);
                TextView nicknameLabel = (TextView) containerView.findViewById(R.id.systemNicknameLabel);
                nicknameLabel.setText(nickname);
                TextView levelLabel = (TextView) containerView.findViewById(R.id.systemLevelLabel);
                IdConnectedSystem levelSystem = profile.connectedSystem;
                Iterable levelValues;
                if (levelSystem != null) {
                    levelValues = levelSystem.progress;
                } else {
                    levelValues = null;
                }
                // The level line shows only with a non-blank nickname and a progress list;
                // levelSystem is non-null here because levelValues is set only from it. Progress
                // ["12","3"] becomes the arguments {"1":"12","2":"3"} for the key
                // player_level_info_ followed by the system's game.
                if (!(nickname == null || StringsKt.isBlank(nickname)) && levelValues != null) {
                    // each value is passed under its 1-based position as key
                    ArrayList pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(levelValues, 10));
                    int index = 0;
                    for (Object value : levelValues) {
                        int next = index + 1;
                        // Guards against the counter wrapping past Integer.MAX_VALUE.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        pairs.add(TuplesKt.to(String.valueOf(next), (String) value));
                        index = next;
                    }
                    Map args = MapsKt.toMap(pairs);
                    LocalizedViews.setTextKey(levelLabel, "player_level_info_" + levelSystem.game, args);
                    levelLabel.setVisibility(View.VISIBLE);
                } else {
                    // Both the text binding and the text are reset, since a recycled holder may
                    // have shown a level for an earlier row.
                    LocalizedViews.clearTextBinding(levelLabel);
                    levelLabel.setText(null);
                    levelLabel.setVisibility(View.GONE);
                }
                ((LinearLayout) containerView.findViewById(R.id.profileAccountView)).setOnClickListener(new ProfileAccountListener(this, account));
                ((ImageView) containerView.findViewById(R.id.deleteAccountButton)).setOnClickListener(new DeleteAccountListener(this, account));
            }
        }

        public ProfileAdapter(ProfileSelectorFragment fragment) {
            super();
            this.fragment = fragment;
        }
    }

    /**
     * Head panel shown above the selector; it only inflates its layout and holds nothing to
     * release.
     */
    public static final class HeadFragment extends SlideAnimationFragment {
        @Override
        public final void releaseResources() {}

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_profile_selector_head, container, false);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
        }
    }

    /**
     * Navigation entry that opens this selector as the body with HeadFragment as the head. It
     * carries no state, so parceling writes nothing and restoring creates a fresh entry.
     */
    public static final class BackStackEntry extends FragmentNavigator.NavigationEntry {
        public static final EntryCreator CREATOR = new EntryCreator();
        public final Class<? extends SlideAnimationFragment> bodyFragmentClass = ProfileSelectorFragment.class;

        /**
         * The head takes a third of the height, using height only: with height 900 the offset is
         * 300.
         */
        @Override
        public final int getHeadOffset(Resources resources, int height, int width, int offset) {
            return height * 1 / 3;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return bodyFragmentClass;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            return HeadFragment.class;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean isForward() {
            return false;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            return true;
        }

        /**
         * Exits at the same offset as the head, one third of the height.
         */
        @Override
        public final int getExitOffset(Resources resources, int height, int top, int bottom) {
            return getHeadOffset(resources, height, top, bottom);
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {}

        /**
         * Parcel creator: each restored entry is a new empty BackStackEntry, and newArray returns
         * an array of nulls of the requested size.
         */
        public static final class EntryCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new BackStackEntry();
            }

            @Override
            public final Object[] newArray(int size) {
                return new BackStackEntry[size];
            }
        }
    }
}
