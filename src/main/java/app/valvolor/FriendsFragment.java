/*
 * Shows the friends as a list tab that follows the shared friends service. Each state change
 * reaches StateChangeHandler, which computes a row diff as a background task. The diffHelper
 * loader then hands the finished diff to AdapterUpdater, which swaps the stored rows and updates
 * FriendsAdapter. The friends field also serves as the loading flag: null shows the progress bar,
 * and a list shows the rows. The state listener lives as long as the view, while a Timer started
 * in onResume and cancelled in onPause asks for the friends again at the configured rate.
 */
package app.valvolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.AsyncLoader;
import app.async.AvatarRepository;
import app.async.CallbackCache;
import app.async.ConfigKey;
import app.async.Either;
import app.async.ErrorRow;
import app.async.NormalizedError;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.async.SupercellIdFormatter;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;
import app.jaldelor.LocalizedViews;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FriendsFragment extends TabSelectableFragment {
    /**
     * Maps view ids to views found under the root for findCachedView. It is created on first use
     * and emptied when the view is destroyed.
     */
    public HashMap viewCache;
    /**
     * Non-null only while the fragment is resumed with a nonzero refresh rate; onPause cancels and
     * clears it.
     */
    public Timer refreshTimer;
    /**
     * Current rows, or null while no rows have been computed. AdapterUpdater compares this by
     * reference to drop stale diffs.
     */
    public List<? extends Row> friends;

    /**
     * Kept in a field so that onDestroyView removes the same instance that onViewCreated added.
     */
    public final Function1<Either<IdFriends, NormalizedError>, Unit> stateListener = (Function1<Either<IdFriends, NormalizedError>, Unit>) (Function1) new StateChangeHandler(this);
    /**
     * Runs each diff task that StateChangeHandler submits; AdapterUpdater applies the results it
     * delivers.
     */
    public final AsyncLoader<RowDiffResult> diffHelper = new AsyncLoader<>(new AdapterUpdater(this), new FriendsErrorHandler(this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_profile_friends, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // Restores the visible state when the view is recreated. Rows kept from before show at
        // once; otherwise the progress bar shows until the first diff arrives.
        if (this.friends == null) {
            RecyclerView friendsList = (RecyclerView) this.findCachedView(R.id.friendsList);
            Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
            friendsList.setVisibility(View.INVISIBLE);
            View progressBar = this.findCachedView(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            RecyclerView friendsList = (RecyclerView) this.findCachedView(R.id.friendsList);
            Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
            friendsList.setVisibility(View.VISIBLE);
            View progressBar = this.findCachedView(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
        }

        ((RecyclerView) this.findCachedView(R.id.friendsList)).setHasFixedSize(true);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        // A new adapter is made for each view and seeded with the rows kept in the fragment, so a
        // recreated view shows them without waiting for a new diff. Null rows become an empty
        // list.
        RowAdapter adapter = new FriendsAdapter(context, this);
        List<? extends Row> rows = this.friends;
        adapter.setRows(rows == null ? (List) EmptyList.INSTANCE : rows);

        RecyclerView friendsList = (RecyclerView) this.findCachedView(R.id.friendsList);
        Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
        friendsList.setLayoutManager(new LinearLayoutManagerWrapper(this.getContext()));
        friendsList = (RecyclerView) this.findCachedView(R.id.friendsList);
        Intrinsics.checkExpressionValueIsNotNull(friendsList, "friendsList");
        friendsList.setAdapter(adapter);
        friendsList = (RecyclerView) this.findCachedView(R.id.friendsList);
        // Adds the vertical list padding to the stored original top padding of the list.
        ViewExtensions.setOriginalPaddingTop(friendsList, ViewExtensions.getOriginalPaddingTop(friendsList) + friendsList.getResources().getDimensionPixelSize(R.dimen.list_padding_vertical));
        // The listener is registered before refresh so the refreshed state is not missed;
        // onDestroyView removes it again.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addListener((kotlin.jvm.functions.Function1) this.stateListener);
        // Asks the service for the friends right after the listener is in place.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends();
    }

    /**
     * Returns the view with the given id under the fragment's root, or null when the fragment has
     * no view. Found views are cached by id. A lookup that finds nothing stores null, and null
     * reads as a miss, so that id is looked up again on the next call.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Nothing is cached in this case, so a later call made once the view exists still
                // finds it.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.removeListener((kotlin.jvm.functions.Function1) this.stateListener);
        // Emptied after the view is gone, so views of the destroyed hierarchy are never returned
        // for the next one.
        this.clearViewCache();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
        }

        // Cleared so the next onResume starts a fresh timer, since a cancelled java.util.Timer
        // cannot be scheduled again.
        this.refreshTimer = null;
    }

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Friends");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A configured rate of 0 turns periodic refresh off.
        long refreshRate = SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release().getLong(ConfigKey.FRIENDS_REFRESH_RATE);
        if (refreshRate == 0L) {
            return;
        }
        // Refresh no more often than every five seconds
        long refreshTime = Math.max(refreshRate, 5000L);
        // Example: a configured 2000 ms becomes 5000 ms, while 30000 ms stays as it is. The timer
        // thread is not a daemon.
        Timer timer = new Timer("profileRefresh", false);
        // The first refresh runs one period after resuming, then once per period until onPause
        // cancels the timer.
        timer.scheduleAtFixedRate(new RefreshTask(), refreshTime, refreshTime);
        this.refreshTimer = timer;
    }

    /**
     * Binds friend, add-friend and error rows for the list. It reads the rows kept by RowAdapter
     * and loads the game icons of online friends through imageLoader.
     */
    public static final class FriendsAdapter extends RowAdapter {
        public final FriendsFragment fragment;
        /**
         * Held weakly; DrawableCallback delivers no icon once this context is gone.
         */
        public final WeakReference<Context> contextRef;
        /**
         * Requests game icons by atlas key through ImageRequestFunction and delivers each one to
         * the callback given with that request.
         */
        public final CallbackCache<BitmapDrawable> imageLoader;

        public FriendsAdapter(Context context, FriendsFragment fragment) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");

            this.fragment = fragment;
            this.contextRef = new WeakReference<>(context);
            this.imageLoader = new CallbackCache<>(new ImageRequestFunction(this));
        }

        @Override
        public final RowAdapter.RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            RowAdapter.RowViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // Size the online indicator once the friend avatar has been laid out
            if ((ImageView) holder.containerView.findViewById(R.id.onlineStatusIndicator) != null
                    && (ImageView) holder.containerView.findViewById(R.id.friendImageView) != null) {
                // Only layouts that hold both the indicator and the avatar get the sizer. It runs
                // once the container is laid out, when the avatar width is known.
                ViewExtensions.afterLaidOut(holder.containerView, new OnlineIndicatorSizer(holder));
            }
            return holder;
        }

        /**
         * Fills one possibly recycled row for its item type. For friend rows, each
         * status-dependent view set in one branch is also reset in the other, because a holder can
         * be rebound to a different friend.
         */
        @Override
        public final void bindRow(RowAdapter.RowViewHolder holder, int index, Row item) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Intrinsics.checkParameterIsNotNull(item, "item");

            View containerView = holder.containerView;
            if (item instanceof FriendRow) {
                // The top and bottom gaps are the horizontal list padding when isNotFirstIndex or
                // isNotLastIndex holds for this index, and 0 otherwise. Corner rounding is decided
                // from the rows and index in the same way.
                int topA = ProfileRowsKt.isNotFirstIndex(this.rows, index)
                        ? containerView.getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal) : 0;
                int bottomA = ProfileRowsKt.isNotLastIndex(this.rows, index)
                        ? containerView.getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal) : 0;

                UiHelpersKt.styleListContainer((LinearLayout) containerView.findViewById(R.id.friendContainer), UiHelpersKt.roundTopCorners(this.rows, index), UiHelpersKt.roundBottomCorners(this.rows, index), topA, bottomA);
                Context context = containerView.getContext();
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        // The portrait is loaded only when the view has a context with resources.
                        AvatarRepository.INSTANCE.loadPortraitByName(((FriendRow) item).friend.avatarImage, (ImageView) containerView.findViewById(R.id.friendImageView), resources);
                    }
                }

                TextView nameLabel = (TextView) containerView.findViewById(R.id.friendNameLabel);
                Intrinsics.checkExpressionValueIsNotNull(nameLabel, "containerView.friendNameLabel");
                FriendRow friendRow = (FriendRow) item;
                IdFriendInfo friend = friendRow.friend;
                String displayName = friend.name;
                // A friend without a name is shown by a short code built from the scid, in grey
                // instead of black.
                if (displayName == null) {
                    displayName = SupercellIdFormatter.instance.toShortCode(friend.scid);
                }

                nameLabel.setText(displayName);
                ((TextView) containerView.findViewById(R.id.friendNameLabel))
                        .setTextColor(ContextCompat.getColor(containerView.getContext(),
                        friendRow.friend.name == null ? R.color.gray40 : R.color.black));
                // Pending and offline friends get a localized status text, and online friends get
                // an empty one.
                FriendRow.FriendStatus status = friendRow.getStatus();
                TextView statusLabel;
                if (status instanceof FriendRow.FriendStatus.Pending) {
                    statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
                    Intrinsics.checkExpressionValueIsNotNull(statusLabel, "containerView.friendStatusLabel");
                    LocalizedViews.setTextKey(statusLabel, "account_friend_status_pending", null, 2);
                } else if (status instanceof FriendRow.FriendStatus.Offline) {
                    statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
                    Intrinsics.checkExpressionValueIsNotNull(statusLabel, "containerView.friendStatusLabel");
                    LocalizedViews.setTextKey(statusLabel, "account_friend_status_offline", null, 2);
                } else if (status instanceof FriendRow.FriendStatus.Online) {
                    statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
                    Intrinsics.checkExpressionValueIsNotNull(statusLabel, "containerView.friendStatusLabel");
                    statusLabel.setText("");
                }

                if (status instanceof FriendRow.FriendStatus.Online) {
                    FriendRow.FriendStatus.Online online = (FriendRow.FriendStatus.Online) status;
                    String appIcon = online.appIcon;
                    TextView onlineStatusLabel = (TextView) holder.containerView.findViewById(R.id.friendStatusLabel);
                    Intrinsics.checkExpressionValueIsNotNull(onlineStatusLabel, "containerView.friendStatusLabel");
                    onlineStatusLabel.setText(null);
                    // The icon arrives later, so the callback holds the view holder only through a
                    // weak reference.
                    WeakReference<RowAdapter.RowViewHolder> viewHolder = new WeakReference<>(holder);
                    // Example: an appIcon value of abc requests the atlas key AppIcon_abc.png.
                    this.imageLoader.get("AppIcon_" + appIcon + ".png", new GameIconLoader(appIcon, viewHolder, item));
                    ((TextView) containerView.findViewById(R.id.friendStatusLabel))
                            .setTextColor(ContextCompat.getColor(containerView.getContext(), R.color.black));
                    TextView playingLabel = (TextView) containerView.findViewById(R.id.friendPlayingNameLabel);
                    Intrinsics.checkExpressionValueIsNotNull(playingLabel, "containerView.friendPlayingNameLabel");
                    playingLabel.setText(online.playingName);
                    playingLabel = (TextView) containerView.findViewById(R.id.friendPlayingNameLabel);
                    Intrinsics.checkExpressionValueIsNotNull(playingLabel, "containerView.friendPlayingNameLabel");
                    // The playing-name line is hidden when the friend has no playing name.
                    playingLabel.setVisibility(online.playingName != null ? View.VISIBLE : View.GONE);
                    ImageView onlineIndicator = (ImageView) containerView.findViewById(R.id.onlineStatusIndicator);
                    Intrinsics.checkExpressionValueIsNotNull(onlineIndicator, "containerView.onlineStatusIndicator");
                    onlineIndicator.setVisibility(View.VISIBLE);
                } else {
                    ((TextView) containerView.findViewById(R.id.friendStatusLabel))
                            .setTextColor(ContextCompat.getColor(containerView.getContext(), R.color.gray67));
                    TextView playingLabel = (TextView) containerView.findViewById(R.id.friendPlayingNameLabel);
                    Intrinsics.checkExpressionValueIsNotNull(playingLabel, "containerView.friendPlayingNameLabel");
                    playingLabel.setVisibility(View.GONE);
                    ImageView onlineIndicator = (ImageView) containerView.findViewById(R.id.onlineStatusIndicator);
                    Intrinsics.checkExpressionValueIsNotNull(onlineIndicator, "containerView.onlineStatusIndicator");
                    onlineIndicator.setVisibility(View.GONE);
                }

                // The row's default click sound is off because FriendClickListener plays its own
                // button sound.
                containerView.setSoundEffectsEnabled(false);
                containerView.setOnClickListener(new FriendClickListener(this, item));
            } else if (Intrinsics.areEqual(item, AddFriendRow.INSTANCE)) {
                ((WidthAdjustingMultilineButton) containerView.findViewById(R.id.addFriendsButton))
                        .setOnClickListener(new AddFriendsClickListener(this));
                // Once the friends promise succeeds, Kovenant's successUi runs
                // AddFriendsVisibilityUpdater on the UI thread for this row's container.
                nl.komponents.kovenant.ui.KovenantUiApi.successUi(SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends(), new AddFriendsVisibilityUpdater(containerView));
            } else if (item instanceof ErrorRow) {
                ((WidthAdjustingMultilineButton) containerView.findViewById(R.id.errorRetryButton)).setOnClickListener(RetryClickListener.INSTANCE);
            }
        }
    }
}
