/*
 * Shows the player's online friends in a RecyclerView, with an invite button for each friend and
 * an invite-all action. Friend data arrives through friendsCallback. Every change to the list goes
 * through setRows, which diffs the new rows against the current friends list on a background task
 * and hands the work to rowsStore; OnFriendsChanged then swaps friends and updates the adapter.
 * Invites mark the rows as sent at once and only then call the server, and the failure callbacks
 * revert the rows. The nested classes supply the adapter, the header fragment and the navigation
 * entry with its slide offsets.
 */
package app.ingame.invite.list;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.AsyncLoader;
import app.async.AvatarRepository;
import app.async.Either;
import app.async.NormalizedError;
import app.async.ParcelableRowModel;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.async.SupercellIdFormatter;
import app.identity.model.IdFriends;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadNoneFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.NoNavigationFragment;
import app.ui.animation.SlideAnimationFragment;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class InviteToPlayFragment extends SlideAnimationFragment {

    /**
     * Rows currently shown, or null until the first diff has been applied. It is assigned only in
     * OnFriendsChanged, and setRows reads it as the base of each diff. It lives on the fragment,
     * so it survives when the view is destroyed and recreated.
     */
    public List<? extends Row> friends;

    /**
     * Created lazily; maps a view id to the looked-up view. It is filled by findCachedView and
     * cleared in releaseResources.
     */
    public HashMap viewCache;

    /***********************************
     ** Listeners / Workers
     ***********************************/

    public final Function1<Either<IdFriends, NormalizedError>, Unit> friendsCallback = new OnFriendsLoaded(this);

    /**
     * Runs the diff tasks from setRows. A RowDiffResult goes to OnFriendsChanged and an exception
     * goes to OnLoadError.
     */
    public final AsyncLoader<RowDiffResult> rowsStore = new AsyncLoader<>(new OnFriendsChanged(this),
            new OnLoadError(this));

    /***********************************
     ** Actions
     ***********************************/

    public final void inviteFriend(final InviteFriendRow invite) {
        // Called from FriendInviteClickListener. The rows are updated before the request, so the
        // button reads sent without waiting for the server.
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Invite to Play", "click", "Invite", null, false, 24);

        // First modify rows to show that the player is already invited
        List<? extends Row> friends = this.friends;
        // With no rows loaded, nothing is redrawn, but the invite request below is still sent.
        if (friends != null) {
            // Only InviteFriendRow entries are collected, so rows of any other type are left out
            // of the list passed to setRows.
            List<InviteFriendRow> existingRows = new ArrayList<>();
            for (Row row : friends) {
                if (row instanceof InviteFriendRow) {
                    existingRows.add((InviteFriendRow) row);
                }
            }

            List<InviteFriendRow> newRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingRows, 10));
            for (InviteFriendRow inviteFriendRow : existingRows) {
                // The row matching the invite by isSameItem is replaced by a copy marked as sent.
                // Every other row passes through unchanged.
                newRows.add(inviteFriendRow.isSameItem(invite) ? InviteFriendRow.copyInviteRow(inviteFriendRow, null, null, null, true, 7) : inviteFriendRow);
            }

            setRows(newRows);
        }

        // Send the invite; the rows are reverted if it fails
        Promise invitePromise = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.inviteToPlay(SetsKt.setOf(invite.scid));
        WeakReference<InviteToPlayFragment> fragment = new WeakReference<>(this);
        // The weak reference lets the fragment be collected while the request is pending. failUi
        // runs OnInviteSent only when the promise fails; success needs no further step because the
        // row already reads sent.
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(invitePromise, new OnInviteSent(fragment, invite));
    }

    /**
     * Sends one request for every friend row not yet marked as sent. Example: rows A (sent), B and
     * C give the id set {B, C}; A keeps its state and B and C are marked sent.
     */
    public final void inviteAll() {
        // Get invitable friends
        List<? extends Row> friends = this.friends;
        List<InviteFriendRow> invitedFriends;
        if (friends == null) {
            invitedFriends = null;
        } else {
            invitedFriends = new ArrayList<>();
            for (Row row : friends) {
                if (row instanceof InviteFriendRow) {
                    invitedFriends.add((InviteFriendRow) row);
                }
            }
        }

        // Get not yet invited friends
        Set<String> invitableFriendIds = null;

        if (invitedFriends != null) {
            List<InviteFriendRow> notInvited = new ArrayList<>();
            for (InviteFriendRow row : invitedFriends) {
                if (!row.inviteSent) {
                    notInvited.add(row);
                }
            }
            Collection<String> invitableFriends = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notInvited, 10));
            for (InviteFriendRow row : notInvited) {
                invitableFriends.add(row.scid);
            }

            // toSet collapses duplicate scids, so each friend appears once in the request.
            invitableFriendIds = CollectionsKt.toSet(invitableFriends);
        }

        boolean invalidFriendIds = invitableFriendIds == null || invitableFriendIds.isEmpty();

        // If no rows are loaded, or every row is already sent, nothing is tracked, redrawn or
        // requested.
        if (invalidFriendIds) {
            return;
        }

        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Invite to Play", "click", "Invite all", null, false, 24);

        // First modify rows to show that the player is already invited
        List<InviteFriendRow> newRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(invitedFriends, 10));
        // invitedFriends cannot be null here, because the empty-set check above returns in that
        // case.
        for (InviteFriendRow inviteFriendRow : invitedFriends) {
            newRows.add(!inviteFriendRow.inviteSent ? InviteFriendRow.copyInviteRow(inviteFriendRow, null, null, null, true, 7) : inviteFriendRow);
        }

        setRows(newRows);

        // Send the invites; the rows are reverted if it fails
        Promise invitePromise = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.inviteToPlay(invitableFriendIds);
        WeakReference<InviteToPlayFragment> fragment = new WeakReference<>(this);
        // On failure, OnInviteAllSent resets exactly the ids in invitableFriendIds, so rows that
        // were sent before this call keep their mark.
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(invitePromise, new OnInviteAllSent(fragment, invitableFriendIds));
    }

    /***********************************
     ** Lifecycle
     ***********************************/

    @Override
    public final void onResume() {
        super.onResume();
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Invite to Play");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // friends outlives the view, so a recreated view shows the earlier rows at once instead of
        // the progress bar.
        if (friends == null) {
            RecyclerView friendsList = (RecyclerView) findCachedView(R.id.friends_list);
            friendsList.setVisibility(View.INVISIBLE);
            View progressBar = findCachedView(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            RecyclerView friendsList = (RecyclerView) findCachedView(R.id.friends_list);
            friendsList.setVisibility(View.VISIBLE);
            View progressBar = findCachedView(R.id.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
        }

        ((RecyclerView) findCachedView(R.id.friends_list)).setHasFixedSize(true);

        // A new adapter is created for each view and seeded with the current rows, or with an
        // empty list when nothing has loaded yet.
        RowAdapter adapter = new FriendsAdapter(this);
        List<? extends Row> friends = this.friends;
        adapter.setRows(friends != null ? friends : (List) EmptyList.INSTANCE);
        ((RecyclerView) findCachedView(R.id.friends_list)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedView(R.id.friends_list)).setAdapter(adapter);

        // Listen for friend updates, then request them
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addListener((kotlin.jvm.functions.Function1) friendsCallback);
        // The listener is registered before the request so that the answer to getFriends has a
        // receiver. It is removed again in onDestroyView.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends();
    }

    @Override
    public final void onDestroyView() {
        // Removing the listener first stops friend updates from reaching a fragment without a
        // view. releaseResources then drops the cached views of the old hierarchy.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.removeListener((kotlin.jvm.functions.Function1) friendsCallback);
        super.onDestroyView();
        releaseResources();
    }

    /***********************************
     ** Fragment
     ***********************************/

    public final View findCachedView(int id) {
        // Returns null without caching when the fragment has no view yet. Once a view is found, it
        // is served from the map until releaseResources clears it, so lookups after a view is
        // recreated hit the new hierarchy.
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
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The diff base is captured here as the current friends list. If two calls overlap, both diff
     * against the same old list; once the first result is applied, friends no longer matches the
     * second result's oldRows, and OnFriendsChanged drops that result.
     */
    public final void setRows(List<InviteFriendRow> rows) {
        List<? extends Row> oldRows = friends;
        rowsStore.load(KovenantApi.task(new DiffComputation(rows, oldRows)));
    }

    @Override
    public final View getCloseButton() {
        // Resolved through the view cache, so this is null before the view exists.
        return (ImageButton) findCachedView(R.id.toolbar_close_button);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ingame_invite_to_play, container, false);
    }

    /**
     * Binds the two kinds of row on this screen. The fragment reference lets the click listeners
     * reach inviteFriend and inviteAll.
     */
    public static final class FriendsAdapter extends RowAdapter {
        public final InviteToPlayFragment fragment;

        public FriendsAdapter(InviteToPlayFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public final void bindRow(RowAdapter.RowViewHolder holder, int position, Row item) {
            // Holders are recycled, so every bind sets text, colour, enabled state and click
            // listener afresh from item rather than relying on what a previous row left behind.
            View containerView = holder.containerView;
            if (item instanceof InviteFriendRow) {

                // Friend rows never round their top corners; their bottom corners follow
                // roundBottomCorners for this position in rows.
                UiHelpersKt.styleListContainer((LinearLayout) containerView.findViewById(R.id.friend_container), false, UiHelpersKt.roundBottomCorners(rows, position), 0, 0);

                Context context = containerView.getContext();
                // The portrait load is skipped when the view has no context or no resources.
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        AvatarRepository.INSTANCE.loadPortraitByName(((InviteFriendRow) item).avatarUrl, (ImageView) containerView.findViewById(R.id.friendImageView), resources);
                    }
                }

                String name = ((InviteFriendRow) item).name;
                // A friend without a name shows the short code formatted from their scid, and the
                // colour set below greys the label in exactly that case.
                if (name == null) {
                    String scid = ((InviteFriendRow) item).scid;
                    name = SupercellIdFormatter.instance.toShortCode(scid);
                }
                TextView friendNameLabel = containerView.findViewById(R.id.friendNameLabel);
                friendNameLabel.setText(name);
                friendNameLabel.setTextColor(ContextCompat.getColor(containerView.getContext(), ((InviteFriendRow) item).name != null ? R.color.black : R.color.gray40));

                // A new listener captures this item, so a recycled holder invites the friend it
                // currently shows.
                containerView.findViewById(R.id.inviteButton).setOnClickListener(new FriendInviteClickListener(this, item));
                WidthAdjustingMultilineButton inviteButton = containerView.findViewById(R.id.inviteButton);
                // Once a row is marked sent, its button stays disabled and shows the sent text
                // until a failure callback reverts the row.
                inviteButton.setEnabled(!((InviteFriendRow) item).inviteSent);

                String linkKey = "ingame_invite_to_play_invite";
                if (((InviteFriendRow) item).inviteSent) {
                    linkKey = "ingame_invite_to_play_sent";
                }
                LocalizedViews.setTextKey(inviteButton, linkKey, null, 2);
            } else if (item instanceof InviteAllRow) {
                // The invite-all row rounds its top and bottom corners according to its position
                // in rows.
                UiHelpersKt.styleListContainer((LinearLayout) containerView.findViewById(R.id.invite_all_container), UiHelpersKt.roundTopCorners(rows, position), UiHelpersKt.roundBottomCorners(rows, position), 0, 0);

                InviteAllRow invitableFriendsRow = (InviteAllRow) item;

                int friendsCount = invitableFriendsRow.friendsCount;

                TextView label = ((TextView) containerView.findViewById(R.id.online_friend_count_label));
                if (label != null) {
                    // The count is passed as the "count" argument of the localized text.
                    LocalizedViews.setTextKey(label, "ingame_invite_to_play_online_count", TuplesKt.to("count", String.valueOf(friendsCount)));
                }

                containerView.findViewById(R.id.invite_all_button).setOnClickListener(new InviteAllClickListener(this));
                ((Button) containerView.findViewById(R.id.invite_all_button)).setTextColor(ContextCompat.getColor(containerView.getContext(), !invitableFriendsRow.invitesSent ? R.color.text_blue : R.color.gray80));
                Button button = containerView.findViewById(R.id.invite_all_button);
                // After invitesSent is set, the button is disabled and drawn in gray80 instead of
                // text_blue.
                button.setEnabled(!invitableFriendsRow.invitesSent);
            }
        }
    }

    /**
     * Header shown above the list except in phone landscape. It caches its close button the same
     * way findCachedView does and clears that cache when its view is destroyed.
     */
    public static final class InviteToPlayHeaderFragment extends SlideAnimationFragment {
        public HashMap viewCache;

        @Override
        public final View getCloseButton() {
            int headCloseButton = R.id.head_close_button;
            if (viewCache == null) {
                viewCache = new HashMap<>();
            }
            View view = (View) viewCache.get(headCloseButton);
            if (view == null) {
                View root = getView();
                // Without a view, the lookup returns null and nothing is cached, so a later call
                // tries again.
                if (root == null) {
                    view = null;
                } else {
                    view = root.findViewById(headCloseButton);
                    viewCache.put(headCloseButton, view);
                }
            }
            return (ImageButton) view;
        }

        @Override
        public final void releaseResources() {
            HashMap viewCache = this.viewCache;
            if (viewCache != null) {
                viewCache.clear();
            }
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_ingame_invite_to_play_head, container, false);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            releaseResources();
        }
    }

    /**
     * Navigation entry that opens InviteToPlayFragment as the body. From the screen size, it
     * decides which header to show and how far each part slides.
     */
    public static final class InviteScreen extends FragmentNavigator.NavigationEntry implements ParcelableRowModel {
        public static final SpacingCalculator spacing;
        public static final Parcelable.Creator<InviteScreen> CREATOR;
        public final Class<? extends SlideAnimationFragment> bodyFragmentClass;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public final boolean isForward() {
            return false;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.bodyFragmentClass;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            // In phone landscape the header is replaced by HeadNoneFragment, and shouldAnimateHead
            // below is true in exactly that case.
            return UiHelpersKt.isPhoneLandscape(resources) ? HeadNoneFragment.class : InviteToPlayHeaderFragment.class;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            return NoNavigationFragment.class;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            return UiHelpersKt.isPhoneLandscape(resources);
        }

        @Override
        public final int getEnterOffset(int screenWidth, int headWidth, int navigationWidth) {
            return spacing.computeWidth(screenWidth, headWidth, navigationWidth);
        }

        @Override
        public final int getExitOffset(Resources resources, int screenWidth, int headWidth, int navigationWidth) {
            int offset = headWidth;
            // The exit slide covers the header plus 68 dp. At one pixel per dp with a 300 px
            // header, that is 368.
            offset += MathKt.roundToInt(UiHelpersKt.dpToPx(68));
            return offset;
        }

        @Override
        public final int getHeadOffset(Resources resources, int screenWidth, int headWidth, int navigationWidth) {
            return 0;
        }

        @Override
        public final int getBodyOffset(Resources resources, int screenWidth, int headWidth, int navigationWidth) {
            int offset;
            // The body shifts by 30% of the screen only when the space left beside the header and
            // navigation is at least 460 dp. Example at one pixel per dp: screen 1200, header 300
            // and navigation 0 leave 900, so the offset is 360; a 700 screen leaves 400 and gets
            // 0.
            if (screenWidth - headWidth - navigationWidth >= MathKt.roundToInt(UiHelpersKt.dpToPx(460))) {
                offset = MathKt.roundToInt(screenWidth * 0.3F);
            } else {
                offset = 0;
            }

            return offset;
        }

        public InviteScreen() {
            this.bodyFragmentClass = InviteToPlayFragment.class;
        }

        static {
            spacing = new SpacingCalculator();
            CREATOR = new InviteScreenCreator();
        }

        public static final class SpacingCalculator {
            /**
             * Returns the width left after reserving the larger of 320 dp plus navigation or 55.6%
             * of the screen, or 0 when that width is less than the header plus 40 dp. Example at
             * one pixel per dp with no navigation and a 300 header: screen 1000 reserves 556 and
             * returns 444, since 444 ≥ 340; screen 600 reserves 334 (rounded from 333.6), leaving
             * 266 < 340, so the result is 0.
             */
            public final int computeWidth(int screenWidth, int headWidth, int navigationWidth) {
                int width = screenWidth - MathKt.roundToInt(Math.max(UiHelpersKt.dpToPx(320) + navigationWidth, screenWidth * 0.556F));
                if (width >= headWidth + MathKt.roundToInt(UiHelpersKt.dpToPx(40))) {
                    return width;
                }
                return 0;
            }
        }
    }
}
