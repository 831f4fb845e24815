/*
 * Screen that lists the player's in-game friends, with per-row add or accept buttons, an add-all
 * row, and a retry row on errors. Loading runs from fetchIngameFriends through friendsLoader and
 * FriendsLoadedCallback into updateRows, which runs FriendRowsBuilder as a background task. That
 * task's RowDiffResult goes through rowsLoader to FriendsUpdateCallback, which stores the rows in
 * friends and updates the adapter. The friends field is the state that every listener and callback
 * here reads and rewrites, with null meaning not loaded. Every scid shown is collected in
 * shownScids and reported to the client state when the fragment detaches.
 */
package app.ingame.friends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.async.AsyncLoader;
import app.async.AvatarRepository;
import app.async.CallbackCache;
import app.async.ErrorRow;
import app.async.FriendsRepository;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.async.SeenFriendsReducer;
import app.async.SupercellIdFormatter;
import app.async.ViewExtensions;
import app.identity.model.ClientState;
import app.identity.model.IdIngameFriendInfo;
import app.identity.model.IdPublicProfile;
import app.identity.model.StatusUpdate;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInHeadFragment;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.SlideAnimationFragment;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.KovenantBulkApi;
import nl.komponents.kovenant.Promise;

public final class IngameFriendsFragment extends SlideAnimationFragment implements FriendsRepository.ProfileChangeListener {
    /**
     * Current display rows, shared with the callbacks. It is null until a diff result sets it and
     * is kept across view re-creation, so the list is not fetched again.
     */
    public List<? extends Row> friends;
    /**
     * Lazily created cache for findChildView, keyed by view id and cleared when the view is
     * destroyed.
     */
    public HashMap viewCache;
    /**
     * 20 dp, returned as the scroll range.
     */
    public final float toolbarFadeDistance = UiHelpersKt.dpToPx(20);
    /**
     * Every scid ever passed to updateRows; as a set it ignores repeats.
     */
    public final Set<String> shownScids = new LinkedHashSet<>();
    /**
     * Loader for the raw friend list, built with FriendsLoadedCallback and LoadErrorCallback as
     * its handlers.
     */
    public final AsyncLoader<List<IdIngameFriendInfo>> friendsLoader = new AsyncLoader<>(new FriendsLoadedCallback(this), new LoadErrorCallback(this));
    /**
     * Loader for row builds, built with FriendsUpdateCallback and ErrorDialogCallback as its
     * handlers.
     */
    public final AsyncLoader<RowDiffResult> rowsLoader = new AsyncLoader<>(new FriendsUpdateCallback(this), new ErrorDialogCallback(this));

    @Override
    public final void onProfileChanged(IdPublicProfile profile) {
        Intrinsics.checkParameterIsNotNull(profile, "profile");
        onFriendChanged(profile.scid, profile.relationship);
    }

    /**
     * Sends add or accept requests for every friend row at once; does nothing while rows are not
     * loaded.
     */
    public final void addAllFriends() {
        List<? extends Row> rows = this.friends;
        if (rows != null) {
            ArrayList<FriendRow> friendRows = new ArrayList<>();
            Iterator<? extends Row> iterator = rows.iterator();
            while (iterator.hasNext()) {
                Row row = iterator.next();
                // Rows that are not FriendRow, such as the add-all row, are skipped.
                FriendRow friend = row instanceof FriendRow ? (FriendRow) row : null;
                if (friend != null) {
                    friendRows.add(friend);
                }
            }
            // The list empties at once, and failed rows come back later through
            // FriendRequestResultHandler. If the old rows hold an AddAllRow with friendsDidExist
            // set, the empty list keeps that flag.
            updateRows((List) EmptyList.INSTANCE);
            // Rows are split by whether their relationship is TimedStatusTwo
            LinkedHashMap<Boolean, List<FriendRow>> groups = new LinkedHashMap<>();
            for (FriendRow friend : friendRows) {
                // Example: rows a (TimedStatusTwo), b and c give the groups {true: [a], false: [b,
                // c]}, so a is accepted and b and c are sent requests.
                Boolean timed = friend.relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo;
                List<FriendRow> group = groups.get(timed);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(timed, group);
                }
                group.add(friend);
            }
            // A group with no rows is absent from the map, so get returns null for it.
            Pair pair = TuplesKt.to(groups.get(true), groups.get(false));
            List<FriendRow> timedFriends = (List<FriendRow>) pair.getFirst();
            List<FriendRow> otherFriends = (List<FriendRow>) pair.getSecond();
            Promise profilesPromise;
            if (timedFriends != null) {
                FriendsRepository repository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;
                ArrayList<String> scids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timedFriends, 10));
                for (FriendRow friend : timedFriends) {
                    scids.add(friend.scid);
                }
                // MessageResponseMapper keeps only the failed entries. ScidToErrorMapper, passed
                // to mapFail, maps one exception to every scid in this group.
                profilesPromise = UiHelpersKt.mapFail$default(KovenantApi.then(repository.acceptFriendRequests(scids), MessageResponseMapper.INSTANCE), null, new ScidToErrorMapper(timedFriends), 1, null);
            } else {
                // An empty group yields an already resolved empty map, so all() always waits on
                // two promises.
                profilesPromise = Promise.Companion.ofSuccess(MapsKt.emptyMap(), Kovenant.INSTANCE.getContext());
            }
            Promise requestsPromise;
            if (otherFriends != null) {
                FriendsRepository repository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;
                ArrayList<String> scids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(otherFriends, 10));
                for (FriendRow friend : otherFriends) {
                    scids.add(friend.scid);
                }
                requestsPromise = UiHelpersKt.mapFail$default(KovenantApi.then(repository.sendFriendRequests(scids, null), BooleanResponseMapper.INSTANCE), null, new ScidToErrorMapperAlt(otherFriends), 1, null);
            } else {
                requestsPromise = Promise.Companion.ofSuccess(MapsKt.emptyMap(), Kovenant.INSTANCE.getContext());
            }
            // successUi runs the handler on the UI thread once both promises have succeeded.
            Promise combined = KovenantBulkApi.all(new Promise[]{profilesPromise, requestsPromise});
            WeakReference<IngameFriendsFragment> reference = new WeakReference<>(this);
            // The handler gets all friend rows, not just one group, so it can restore whichever
            // rows failed.
            nl.komponents.kovenant.ui.KovenantUiApi.successUi(combined, new FriendRequestResultHandler(reference, friendRows));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tags analytics with this screen each time the fragment resumes.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("In-game Friends");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        WeakReference<IngameFriendsFragment> reference = new WeakReference<>(this);
        // The name arrives asynchronously; GameNameCallback holds the fragment only weakly.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().config.gameLocalizedName(new GameNameCallback(reference));
        // The progress bar shows only while no rows exist yet.
        if (this.friends == null) {
            RecyclerView friendsList = (RecyclerView) findChildView(R.id.friendsList);
            Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
            friendsList.setVisibility(View.INVISIBLE);
            View progressBar = findChildView(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            RecyclerView friendsList = (RecyclerView) findChildView(R.id.friendsList);
            Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
            friendsList.setVisibility(View.VISIBLE);
            View progressBar = findChildView(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
        }
        ((RecyclerView) findChildView(R.id.friendsList)).setHasFixedSize(true);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        // A new adapter is made for each view and filled from the existing rows, so a recreated
        // view shows the list at once.
        RowAdapter adapter = new FriendsAdapter(context, this);
        List<? extends Row> rows = this.friends;
        adapter.setRows(rows == null ? (List) EmptyList.INSTANCE : rows);
        RecyclerView friendsList = (RecyclerView) findChildView(R.id.friendsList);
        Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
        friendsList.setLayoutManager(new LinearLayoutManager(getContext()));
        friendsList.setAdapter(adapter);
        // From here on, profile changes made elsewhere reach onFriendChanged through
        // onProfileChanged.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addProfileChangeListener(this);
        // The list is fetched only when no rows exist; a recreated view reuses friends.
        if (this.friends == null) {
            friendsLoader.load(SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.fetchIngameFriends());
        }
    }

    /**
     * EmptyStatus and TimedStatusTwo keep the row and only update its relationship; any other
     * relationship removes the row for that scid.
     */
    @Override
    public final void onFriendChanged(String scid, StatusUpdate relationship) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        Intrinsics.checkParameterIsNotNull(relationship, "relationship");
        if (!(relationship instanceof StatusUpdate.EmptyStatus) && !(relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo)) {
            List<? extends Row> rows = this.friends;
            if (rows != null) {
                // Both branches drop rows that are not FriendRow, because updateRows rebuilds the
                // list from friend rows alone.
                ArrayList<FriendRow> friendRows = new ArrayList<>();
                for (Row row : rows) {
                    if (!(row instanceof FriendRow)) {
                        row = null;
                    }
                    FriendRow friend = (FriendRow) row;
                    if (friend != null) {
                        friendRows.add(friend);
                    }
                }
                ArrayList<FriendRow> remaining = new ArrayList<>();
                for (FriendRow friend : friendRows) {
                    if (!Intrinsics.areEqual(friend.scid, scid)) {
                        remaining.add(friend);
                    }
                }
                updateRows(remaining);
            }
        } else {
            List<? extends Row> rows = this.friends;
            if (rows != null) {
                ArrayList<FriendRow> updated = new ArrayList<>();
                for (Row row : rows) {
                    if (!(row instanceof FriendRow)) {
                        row = null;
                    }
                    FriendRow friend = (FriendRow) row;
                    if (friend != null) {
                        if (Intrinsics.areEqual(friend.scid, scid)) {
                            // Mask 111 leaves only the fifth argument explicit, so only the
                            // relationship changes.
                            friend = FriendRow.copyFriendRow$default(friend, null, null, null, null, relationship, false, false, 111);
                        }
                    } else {
                        friend = null;
                    }
                    if (friend != null) {
                        updated.add(friend);
                    }
                }
                updateRows(updated);
            }
        }
    }

    /**
     * Replaces the whole list with these friend rows. It records their scids, then builds display
     * rows off the UI thread, so callers must pass the complete new list, not a change.
     */
    public final void updateRows(List<FriendRow> list) {
        // With no client state or no seen set, every row counts as unseen and shows the new-friend
        // indicator.
        ClientState state = SupercellId.INSTANCE.getSharedServices$supercellId_release().clientState.value;
        Set seenScids;
        if (state == null || (seenScids = state.seenInGameFriends) == null) {
            seenScids = (Set) EmptySet.INSTANCE;
        }
        Set<String> shown = shownScids;
        Collection<String> scids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<FriendRow> iterator = list.iterator();
        while (iterator.hasNext()) {
            scids.add(iterator.next().scid);
        }
        // Scids are recorded here, so every row ever listed is reported on detach, including rows
        // removed later.
        shown.addAll(scids);
        List<? extends Row> rows = this.friends;
        // The current rows become the diff's old rows, which FriendsUpdateCallback uses to detect
        // stale results.
        rowsLoader.load(KovenantApi.task(new FriendRowsBuilder(rows, list, seenScids)));
    }

    /**
     * Static hook that calls addAllFriends on the given fragment.
     */
    public static final void addAllFriendsOf(IngameFriendsFragment fragment) {
        fragment.addAllFriends();
    }

    /**
     * Returns null when the fragment has no view. A null lookup is also stored, but it is looked
     * up again on the next call, because only a non-null hit skips findViewById.
     */
    public final View findChildView(int id) {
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
    public final void releaseResources() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public final View getBackButton() {
        return (ImageButton) findChildView(R.id.toolbar_back_button);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return (RecyclerView) findChildView(R.id.friendsList);
    }

    @Override
    public final View getToolbarView() {
        return (RelativeLayout) findChildView(R.id.toolbar_wrapper);
    }

    @Override
    public final float getScrollRange() {
        return toolbarFadeDistance;
    }

    @Override
    public final List<View> getAlphaTargets() {
        return CollectionsKt.listOf(new View[]{findChildView(R.id.toolbar_background), findChildView(R.id.toolbar_shadow)});
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_ingame_friends, group, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after super so a new view hierarchy does not reuse the old views.
        releaseResources();
    }

    @Override
    public final void onDetach() {
        // Every listed scid is reported through SawIngameFriendsAction before super.onDetach;
        // updateRows reads seenInGameFriends from this same client state.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().clientState.update(new SeenFriendsReducer.SeenFriendsAction.SawIngameFriendsAction(shownScids));
        super.onDetach();
    }

    /**
     * Row adapter for the list. It binds friend rows, the add-all row and the error row, and keeps
     * its own cache of game icons.
     */
    public static final class FriendsAdapter extends RowAdapter {
        public final IngameFriendsFragment fragment;
        /**
         * Game icon drawables keyed by file name and fetched through IconRequestFunction.
         */
        public final CallbackCache<Drawable> gameIconCache;

        @Override
        public final void bindRow(RowAdapter.RowViewHolder holder, int position, Row item) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Intrinsics.checkParameterIsNotNull(item, "item");
            View containerView = holder.containerView;
            // The indicator stays hidden unless the row is unseen.
            int indicatorVisibility = View.GONE;
            if (item instanceof FriendRow) {
                UiHelpersKt.styleListContainer((LinearLayout) containerView.findViewById(R.id.friendContainer), UiHelpersKt.roundTopCorners(rows, position), UiHelpersKt.roundBottomCorners(rows, position), 0, 0);
                Context context = containerView.getContext();
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        AvatarRepository.INSTANCE.loadPortraitByName(((FriendRow) item).avatarUrl, (ImageView) containerView.findViewById(R.id.friendImageView), resources);
                    }
                }
                TextView nameLabel = (TextView) containerView.findViewById(R.id.friendNameLabel);
                Intrinsics.checkExpressionValueIsNotNull(nameLabel, "containerView.friendNameLabel");
                FriendRow friend = (FriendRow) item;
                String name = friend.name;
                // A row without a name shows the scid's short code, in gray instead of black.
                if (name == null) {
                    name = SupercellIdFormatter.instance.toShortCode(friend.scid);
                }
                nameLabel.setText(name);
                ((TextView) containerView.findViewById(R.id.friendNameLabel)).setTextColor(ContextCompat.getColor(containerView.getContext(), friend.name == null ? R.color.gray40 : R.color.black));
                WeakReference<RowAdapter.RowViewHolder> reference = new WeakReference<>(holder);
                // Every row asks for the same key, so a load is shared. The callback holds the
                // holder weakly, together with the row to compare when the icon arrives.
                gameIconCache.get("AppIcon_" + SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame() + ".png", new GameIconLoadCallback(reference, item, containerView));
                TextView playingLabel = (TextView) containerView.findViewById(R.id.friendPlayingNameLabel);
                Intrinsics.checkExpressionValueIsNotNull(playingLabel, "containerView.friendPlayingNameLabel");
                playingLabel.setText(friend.gameNickname);
                Button addButton = (Button) containerView.findViewById(R.id.addButton);
                Intrinsics.checkExpressionValueIsNotNull(addButton, "containerView.addButton");
                // Enabled again on every bind, because AddFriendClickListener disables the button
                // and holders are recycled.
                addButton.setEnabled(true);
                // Example: blockIncomingFriendRequests true with a TimedStatusTwo relationship
                // gives full alpha; with any other relationship the button is dimmed to 0.4 but
                // stays clickable.
                addButton.setAlpha(!(friend.relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo) && friend.blockIncomingFriendRequests ? 0.4F : 1.0F);
                ((Button) containerView.findViewById(R.id.addButton)).setOnClickListener(new AddFriendClickListener(this, item));
                ((LinearLayout) containerView.findViewById(R.id.friendContainer)).setOnClickListener(new FriendProfileClickListener(this, item));
                ImageView indicator = (ImageView) containerView.findViewById(R.id.newFriendIndicator);
                Intrinsics.checkExpressionValueIsNotNull(indicator, "containerView.newFriendIndicator");
                // FriendRowsBuilder sets seen for scids already in the client state's seen set.
                if (!friend.seen) {
                    indicatorVisibility = View.VISIBLE;
                }
                indicator.setVisibility(indicatorVisibility);
            } else if (item instanceof AddAllRow) {
                AddAllRow addAllRow = (AddAllRow) item;
                int count = addAllRow.friendsCount;
                // Example: a count of 3 shows the button and puts 3 into the title. A count of 0
                // hides the button, shows the sent icon, and picks the all-added or none-to-add
                // title from friendsDidExist.
                if (count > 0) {
                    AppCompatButton button = (WidthAdjustingMultilineButton) containerView.findViewById(R.id.addAllFriendsButton);
                    if (button != null) {
                        button.setVisibility(View.VISIBLE);
                        // The listener only opens the confirm dialog; requests start after OK.
                        button.setOnClickListener(new AddAllClickListener(this));
                    }
                    ImageView sentIcon = (ImageView) containerView.findViewById(R.id.allSentIconView);
                    if (sentIcon != null) {
                        sentIcon.setVisibility(View.INVISIBLE);
                    }
                    TextView toAddView = (TextView) containerView.findViewById(R.id.friendsToAddView);
                    if (toAddView != null) {
                        LocalizedViews.setTextKey(toAddView, "account_ingame_friend_add_all_title", TuplesKt.to("count", String.valueOf(count)));
                    }
                } else {
                    AppCompatButton button = (WidthAdjustingMultilineButton) containerView.findViewById(R.id.addAllFriendsButton);
                    if (button != null) {
                        button.setVisibility(View.GONE);
                    }
                    ImageView sentIcon = (ImageView) containerView.findViewById(R.id.allSentIconView);
                    if (sentIcon != null) {
                        sentIcon.setVisibility(View.VISIBLE);
                    }
                    TextView toAddView = (TextView) containerView.findViewById(R.id.friendsToAddView);
                    if (toAddView != null) {
                        LocalizedViews.setTextKey(toAddView, addAllRow.friendsDidExist ? "account_ingame_friend_all_added_title" : "account_ingame_friend_none_to_add_title", null, 2);
                    }
                }
            } else if (item instanceof ErrorRow) {
                // This row's retry button reloads both the rows and the friend list.
                LinearLayout errorContainer = (LinearLayout) containerView.findViewById(R.id.errorContainer);
                ViewGroup.MarginLayoutParams params = ViewExtensions.getMarginLayoutParams(errorContainer);
                if (params != null) {
                    // Zeroes the error box's top margin; requestLayout applies the change.
                    params.topMargin = 0;
                }
                errorContainer.requestLayout();
                ((WidthAdjustingMultilineButton) containerView.findViewById(R.id.errorRetryButton)).setOnClickListener(new RetryClickListener(this));
            }
        }

        @Override
        public final RowAdapter.RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            RowAdapter.RowViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // Only layouts that hold both views, which are the friend rows, get the size callback.
            if ((ImageView) holder.containerView.findViewById(R.id.newFriendIndicator) != null
                    && (ImageView) holder.containerView.findViewById(R.id.friendImageView) != null) {
                // Measured widths exist only after layout, so the sizing waits until then.
                ViewExtensions.afterLaidOut(holder.containerView, new IndicatorSizeCallback(holder));
            }
            return holder;
        }

        public FriendsAdapter(Context context, IngameFriendsFragment fragment) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            this.fragment = fragment;
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            UiHelpersKt.isPhoneLandscape(resources);
            this.gameIconCache = new CallbackCache<>(IconRequestFunction.INSTANCE);
        }
    }

    /**
     * Navigation entry that opens this screen. It chooses the head fragment, the navigation
     * fragment and the slide offsets by orientation and screen size.
     */
    public static final class IngameFriendsScreen extends FragmentNavigator.NavigationEntry {
        /**
         * Rebuilds entries from a parcel; see writeToParcel.
         */
        public static final ScreenCreator CREATOR = new ScreenCreator();
        /**
         * The back and close buttons are the shared elements across the transition.
         */
        public final Set<Integer> navigationButtonIds = SetsKt.setOf(new Integer[]{Integer.valueOf(R.id.navigation_back_button),
                Integer.valueOf(R.id.navigation_close_button)});
        public final boolean hasToolbar;
        public final Class<? extends SlideAnimationFragment> bodyFragmentClass;

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            Class clazz;
            // Phone landscape uses HeadFragment; otherwise a small screen gets the narrow
            // logged-in head and any other screen gets the regular one.
            if (UiHelpersKt.isPhoneLandscape(resources)) {
                clazz = HeadFragment.class;
            } else {
                clazz = resources.getBoolean(R.bool.isSmallScreen) ? LoggedInNarrowHeadFragment.class : LoggedInHeadFragment.class;
            }
            return clazz;
        }

        @Override
        public final int getExitOffset(Resources resources, int width, int height, int margin) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // Example: height 1000 on a small screen where 64 dp is 128 px gives 1000 + 128 =
            // 1128.
            return height + MathKt.roundToInt(resources.getBoolean(R.bool.isSmallScreen) ? UiHelpersKt.dpToPx(64) : UiHelpersKt.dpToPx(150));
        }

        public IngameFriendsScreen() {
            hasToolbar = true;
            bodyFragmentClass = IngameFriendsFragment.class;
        }

        @Override
        public final int getEnterOffset(int width, int height, int margin) {
            return HeadFragment.layoutSizes.tabAreaEnd(width, height, margin);
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return bodyFragmentClass;
        }

        @Override
        public final int getHeadOffset(Resources resources, int width, int height, int margin) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return HeadFragment.layoutSizes.profileAreaEnd(width, height, margin);
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // Phone landscape gets the landscape logged-in navigation; other layouts get the back
            // navigation.
            return UiHelpersKt.isPhoneLandscape(resources) ? LoggedInLandscapeNavFragment.class : NavigationBackFragment.class;
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return navigationButtonIds;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // The head does not animate in phone landscape.
            return !UiHelpersKt.isPhoneLandscape(resources);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        public final boolean isForward() {
            return hasToolbar;
        }

        /**
         * Writes nothing, because the entry has no state; ScreenCreator builds a fresh instance.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
        }

        public static final class ScreenCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                // Reads nothing, matching writeToParcel.
                return new IngameFriendsScreen();
            }

            @Override
            public final Object[] newArray(int size) {
                return new IngameFriendsScreen[size];
            }
        }
    }
}
