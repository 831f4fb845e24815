package app.friend.profile;

import kotlin.jvm.internal.Intrinsics;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.ParcelCompat;
import android.support.v4.view.FlowPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.api.SocialApi;
import app.analytics.AnalyticsTracker;
import app.animation.Interpolators;
import app.async.AsyncLoader;
import app.async.AvatarRepository;
import app.async.FriendsRepository;
import app.async.AvatarLayoutUpdater;
import app.async.ParcelableRowModel;
import app.async.ProfileTabsAdapter;
import app.async.SubPageTabData;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.identity.model.IdPresenceStatus;
import app.identity.model.IdPublicProfile;
import app.identity.model.StatusUpdate;
import app.jaldelor.LocalizedViews;
import app.ui.animation.BackNavigationFragment;
import app.ui.animation.ChoiceDialog;
import app.ui.animation.ConfirmDialog;
import app.ui.animation.ConfirmResult;
import app.ui.animation.FadeTransition;
import app.ui.animation.FragmentNavigator.NavigationEntry;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInHeadFragment;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.ScreenKeys;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.SubPageTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

/**
 * Public profile screen for one user, identified by scid or, failing that, by the back-stack
 * profileId. It listens to the friends repository so that relationship and profile changes made
 * elsewhere are redrawn here.
 */
public final class PublicProfileFragment extends SlideAnimationFragment implements FriendsRepository.ProfileChangeListener {

    public final AsyncLoader<FriendProfile> profileLoader;

    /**
     * Completed with the scid the first time a profile carrying a scid is shown. Other code can
     * wait on promise for that scid without polling.
     */
    public final Deferred<String, Exception> deferred;
    public final Promise<String, Exception> promise;

    public PublicProfileFragment() {

        final PublicProfileFragment fragment = this;

        final UpdateProfileReference updateProfileReference = new UpdateProfileReference(fragment);

        final ProfileErrorHandler errorHandler = new ProfileErrorHandler(fragment);

        // Every profile the loader delivers goes to updateProfile, and every failure goes to
        // ProfileErrorHandler, which shows the error on the main activity.
        this.profileLoader = new AsyncLoader<>(updateProfileReference, errorHandler);

        this.deferred = KovenantApi.deferred(Kovenant.INSTANCE.getContext());
        this.promise = this.deferred.getPromise();
    }

    public boolean openAddFriendDialog = false;

    public NestedScrollView scrollView;
    public RecyclerView recyclerView;

    @Override
    public View getBackButton() {
        return (ImageButton) findCachedView(R.id.toolbar_back_button);
    }

    @Override
    public NestedScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getToolbarView() {
        return (RelativeLayout) findCachedView(R.id.toolbar_wrapper);
    }

    public static final ProfileTabsFactory tabsFactory = new ProfileTabsFactory();

    public static final SubPageTabData gamesTab = new SubPageTabData("account_friend_profile_games_tab", PublicProfileGamesFragment.class);
    public static final SubPageTabData friendsTab = new SubPageTabData("account_friend_profile_friends_tab", PublicProfileFriendsFragment.class);

    /**
     * Returns the games page hosted in the child fragment manager, or null if there is none. It
     * also returns null when the child fragment manager throws IllegalStateException, which
     * happens when the fragment is not attached.
     */
    public final PublicProfileGamesFragment getGamesFragment() {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            Iterable fragments = fragmentManager.getFragments();

            Collection fragmentGamesFragments = new ArrayList<>();

            for (Fragment fragment : (List<Fragment>) fragments) {
                if (!(fragment instanceof PublicProfileGamesFragment)) {
                    fragment = null;
                }

                try {
                    PublicProfileGamesFragment gamesFragment = (PublicProfileGamesFragment) fragment;
                    if (gamesFragment != null) {
                        fragmentGamesFragments.add(gamesFragment);
                    }
                } catch (IllegalStateException error) {
                    return null;
                }
            }

            List<PublicProfileGamesFragment> gamesFragments = (List<PublicProfileGamesFragment>) fragmentGamesFragments;

            // Picks one match from the filtered list. An empty list gives null rather than an
            // exception, because callers null-check the result.
            return (PublicProfileGamesFragment) kotlin.collections.CollectionsKt.firstOrNull(gamesFragments);
        } catch (IllegalStateException error) {
            return null;
        }
    }

    public final ViewPager getTabPager() {
        return (FlowPager) findCachedView(R.id.tab_pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        releaseResources();
    }

    public static final class ProfileTabsFactory {

        /**
         * A friend (TimedStatusThree) gets both a games and a friends tab. Any other relationship,
         * a null profile, or a profile with a pending local change gets only the games tab. Hiding
         * the tab during a local change means an optimistic edit never shows the friends list
         * before the server confirms it.
         */
        public List<SubPageTabData> createTabs(FriendProfile profile) {

            if (profile != null && !profile.getLocalChange()) {
                StatusUpdate relationship = profile.getRelationship();
                if (relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
                    return kotlin.collections.CollectionsKt.listOf(new SubPageTabData[]{gamesTab, friendsTab});
                }
            }
            return kotlin.collections.CollectionsKt.listOf(gamesTab);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager childFragmentManager = getChildFragmentManager();
        // Tabs are built from whatever profile is cached now, which is usually null. updateProfile
        // rebuilds them once the real relationship is known.
        List<SubPageTabData> subPages = tabsFactory.createTabs(this.friendProfile);

        ContentViewReadyAction contentViewReadyAction = new ContentViewReadyAction(this);

        ProfileTabsAdapter tabsAdapter = new ProfileTabsAdapter(childFragmentManager, subPages, contentViewReadyAction);

        ViewPager tabPager = getTabPager();
        if (tabPager != null) {
            tabPager.setAdapter(tabsAdapter);
        }

        SubPageTabLayout tabs = (SubPageTabLayout) findCachedView(R.id.tabs);
        if (tabs != null) {
            tabs.setGetTitleKey(new TitleKeyReference(tabsAdapter));
            tabs.setupWithViewPager(getTabPager(), true);
        }

        Resources resources = getResources();
        // Outside phone landscape, the root is pulled up by a negative top margin and its top
        // padding grows by the same amount. The content stays in place while the view extends
        // under the area above. Math.abs keeps this right whatever sign the dimension has.
        if (!UiHelpersKt.isPhoneLandscape(resources)) {
            int margin = Math.abs(getResources().getDimensionPixelSize(R.dimen.profile_margin_top));

            ViewGroup.MarginLayoutParams marginLayoutParams = ViewExtensions.getMarginLayoutParams(view);

            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = (-margin);
            }

            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + margin, view.getPaddingRight(), view.getPaddingBottom());
        }

        // When a forced in-game view is active, the profile container gets a fixed 20 dp top
        // margin.
        if (kotlin.collections.CollectionsKt.contains(ScreenKeys.screenNames, SupercellId.INSTANCE.getForcedView$supercellId_release())) {
            View profileContainer = findCachedView(R.id.profile_container);
            if (profileContainer != null) {
                View profileContainerView = findCachedView(R.id.profile_container);

                ViewGroup.MarginLayoutParams marginLayoutParams;

                if (profileContainerView != null && (marginLayoutParams = ViewExtensions.getMarginLayoutParams(profileContainerView)) != null) {
                    marginLayoutParams.topMargin = kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(20));
                } else {
                    marginLayoutParams = null;
                }
                // If no margin params were found, null is passed here on purpose.
                profileContainer.setLayoutParams(marginLayoutParams);
            }
        }

        BackStackEntry backStackEntry = (BackStackEntry) UiHelpersKt.backStackEntry(this);

        StatusUpdate updateStatus;

        // With no cached profile, a placeholder is built from the back-stack entry. This needs
        // both a scid and a relationship; otherwise the screen starts out empty and shows the
        // progress bar.
        FriendProfile initialProfile = this.friendProfile;
        if (initialProfile == null) {
            if (backStackEntry != null) {
                String profileScid = backStackEntry.scid;
                if (profileScid != null) {
                    updateStatus = backStackEntry.relationship;
                    if (updateStatus != null) {
                        String nickname = backStackEntry.nickname;
                        String avatarUrl = backStackEntry.avatarUrl;
                        IdPresenceStatus presence = backStackEntry.presence;
                        boolean blockIncomingFriendRequests = backStackEntry.blockIncomingFriendRequests;
                        initialProfile = new FriendProfile.FromEntry(profileScid, nickname, avatarUrl, updateStatus, presence, false, null, null, blockIncomingFriendRequests);
                    } else {
                        initialProfile = null;
                    }
                } else {
                    initialProfile = null;
                }
            } else {
                initialProfile = null;
            }
        }
        updateProfile(initialProfile);

        // The listener is registered before loading starts, so a change that arrives during the
        // fetch is still caught.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addProfileChangeListener(this);

        AsyncLoader<FriendProfile> profileLoader = this.profileLoader;

        Promise future = null;

        // Fetching by scid comes first. When no scid is known, the profile is fetched by
        // profileId, and an empty string is sent if that is missing too.
        String scid = getScid();
        if (scid != null) {
            SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;
            future = socialApi.fetchProfile(scid);
        }

        if (future == null) {
            String profileForReload;

            SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;

            backStackEntry = (BackStackEntry) UiHelpersKt.backStackEntry(this);
            if (backStackEntry != null) {
                profileForReload = backStackEntry.profileId;
            } else {
                profileForReload = null;
            }
            if (profileForReload == null) {
                profileForReload = "";
            }

            future = socialApi.fetchProfileById(profileForReload);
        }

        // The raw fetch result is mapped through ProfilePresenter before it reaches the loader.
        profileLoader.load(KovenantApi.then(future, ItemToViewModelMapper.INSTANCE));

        ImageView profileBadge = (ImageView) findCachedView(R.id.profile_image);
        if (profileBadge != null) {
            // The online indicator is resized and repositioned once the avatar is laid out.
            ViewExtensions.afterLaidOut(profileBadge, new ProfileImageLayoutAction(this));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Tab visibility is applied again after restore, because restoring the view state can undo
        // the value set earlier. The tab strip is shown only when there is more than one tab.
        List<SubPageTabData> subPages = tabsFactory.createTabs(this.friendProfile);

        SubPageTabLayout tabs = (SubPageTabLayout) findCachedView(R.id.tabs);
        if (tabs != null) {
            tabs.setVisibility((subPages.size()) > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void applyAnimation(View view, ScreenAnimation animation, boolean isReverse) {
        super.applyAnimation(view, animation, isReverse);

        Resources resources = getResources();

        if (!UiHelpersKt.isPhoneLandscape(resources)) {
            // On a forward slide-in, the avatar and status views fade in after 175 ms, which is
            // once the slide is under way. On ENTER, the avatar springs in while the status views
            // wait 600 ms before fading.
            if ((animation == ScreenAnimation.SLIDE_IN) && !isReverse) {
                for (View visTargetView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{
                        (FrameLayout) findCachedView(R.id.profile_image_container),
                        (ImageView) findCachedView(R.id.online_status_indicator),
                        (TextView) findCachedView(R.id.online_status_text)
                })) {
                    visTargetView.setAlpha(0.0f);

                    visTargetView.animate().alpha(1.0f).setStartDelay(175L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
                }
            } else if (animation == ScreenAnimation.ENTER) {
                FrameLayout fram_profile_image_container = (FrameLayout) findCachedView(R.id.profile_image_container);
                if (fram_profile_image_container != null) {
                    ViewExtensions.animateSpringEntry(fram_profile_image_container, 300L);
                }

                for (View visTargetView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{
                        (ImageView) findCachedView(R.id.online_status_indicator),
                        (TextView) findCachedView(R.id.online_status_text)
                })) {
                    visTargetView.setAlpha(0.0f);

                    visTargetView.animate().alpha(1.0f).setStartDelay(600L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
                }
            }
        }
    }

    @Override
    public void runExitAnimation(View view, ExitAnimation animation, boolean skipIfImpossible, Deferred<Boolean, Exception> result) {
        Resources resources = getResources();

        if (!UiHelpersKt.isPhoneLandscape(resources)) {
            // The avatar and status views fade out before the base exit animation runs. This
            // happens only for SLIDE_OUT with skipIfImpossible set, and never in phone landscape.
            if ((animation == ExitAnimation.SLIDE_OUT) && skipIfImpossible) {
                for (View visTargetView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{
                        (FrameLayout) findCachedView(R.id.profile_image_container),
                        (ImageView) findCachedView(R.id.online_status_indicator),
                        (TextView) findCachedView(R.id.online_status_text)
                })) {
                    visTargetView.setAlpha(1.0f);

                    visTargetView.animate().alpha(0.0f).setStartDelay(0L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
                }
            }
        }
        super.runExitAnimation(view, animation, skipIfImpossible, result);
    }

    /**
     * Accept/decline dialog for a friend request this user has received.
     * FriendRequestDecisionHandler gets the choice the user makes.
     */
    public final void showFriendRequestDialog(MainActivity mainActivity) {
        String titleKey = "account_friend_profile_dialog_pending_received_heading";
        String okButtonKey = "account_friend_profile_dialog_pending_received_ok";
        String cancelButtonKey = "account_friend_profile_dialog_pending_received_cancel";

        FriendRequestDecisionHandler choiceDecisionHandler = new FriendRequestDecisionHandler(this);

        ChoiceDialog choiceDialog = new ChoiceDialog();
        Bundle arguments = choiceDialog.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Keys with no value are still written as explicit nulls, which replaces any value left
        // over from earlier arguments.
        arguments.putString("titleKey", titleKey);
        arguments.putString("textKey", null);
        arguments.putString("okButtonKey", okButtonKey);
        arguments.putString("cancelButtonKey", cancelButtonKey);
        arguments.putStringArrayList("titleStringKey", null);
        arguments.putStringArrayList("textStringKey", null);
        choiceDialog.setArguments(arguments);
        choiceDialog.onResult = choiceDecisionHandler;
        MainActivity.showPopupDialog(mainActivity, choiceDialog, null, 2);
    }

    @Override
    public void onProfileChanged(IdPublicProfile idPublicProfile) {
        // Only updates about the profile on screen are applied. The server profile is marked as
        // having no local change.
        if (Intrinsics.areEqual(getScid(), idPublicProfile.scid)) {
            this.profileLoader.load(Promise.Companion.ofSuccess(new FriendProfile.FromServer(idPublicProfile, false), Kovenant.INSTANCE.getContext()));
        }
    }

    /**
     * Redraws the whole screen from the given profile; null means loading. Nothing happens once
     * the view is gone. The tab set from before the change is captured first, so the pager is
     * reset only when the set of tabs actually changes.
     */
    public void updateProfile(FriendProfile friendProfile) {

        if (getView() != null) {
            List<SubPageTabData> previousSubPages = tabsFactory.createTabs(this.friendProfile);

            this.friendProfile = friendProfile;

            FriendProfile profile = this.friendProfile;
            if (profile != null) {
                FrameLayout fram_tab_container = (FrameLayout) findCachedView(R.id.tab_container);
                if (fram_tab_container != null) {
                    fram_tab_container.setVisibility(View.VISIBLE);
                }

                View view_profile_container_shadow = findCachedView(R.id.profile_container_shadow);
                if (view_profile_container_shadow != null) {
                    view_profile_container_shadow.setVisibility(View.VISIBLE);
                }

                View view_profile_container_background = findCachedView(R.id.profile_container_background);
                if (view_profile_container_background != null) {
                    view_profile_container_background.setVisibility(View.VISIBLE);
                }

                View view_profile_container = findCachedView(R.id.profile_container);
                if (view_profile_container != null) {
                    view_profile_container.setVisibility(View.VISIBLE);
                }

                RelativeLayout public_profile_content = (RelativeLayout) findCachedView(R.id.public_profile_content);
                if (public_profile_content != null) {
                    public_profile_content.setVisibility(View.VISIBLE);
                }

                FrameLayout public_profile_progress_bar = (FrameLayout) findCachedView(R.id.public_profile_progress_bar);
                // Unlike the other views, the progress bar is not null-checked, so it must exist
                // in the layout whenever the view does.
                public_profile_progress_bar.setVisibility(View.GONE);
            } else {
                FrameLayout fram_tab_container = (FrameLayout) findCachedView(R.id.tab_container);
                if (fram_tab_container != null) {
                    fram_tab_container.setVisibility(View.GONE);
                }
                View view_profile_container_shadow = findCachedView(R.id.profile_container_shadow);
                if (view_profile_container_shadow != null) {
                    view_profile_container_shadow.setVisibility(View.GONE);
                }
                View view_profile_container_background = findCachedView(R.id.profile_container_background);
                if (view_profile_container_background != null) {
                    view_profile_container_background.setVisibility(View.GONE);
                }
                View view_profile_container = findCachedView(R.id.profile_container);
                if (view_profile_container != null) {
                    view_profile_container.setVisibility(View.GONE);
                }
                RelativeLayout public_profile_content = (RelativeLayout) findCachedView(R.id.public_profile_content);
                if (public_profile_content != null) {
                    public_profile_content.setVisibility(View.GONE);
                }
                FrameLayout public_profile_progress_bar = (FrameLayout) findCachedView(R.id.public_profile_progress_bar);
                public_profile_progress_bar.setVisibility(View.VISIBLE);
            }

            // A profile that has a scid but no name is shown as a placeholder: the gray scid in
            // the name slot and a "not updated" tag.
            boolean showPlaceholder = ((profile != null ? profile.getScid() : null) != null && profile.getName() == null);

            TextView profile_name = (TextView) findCachedView(R.id.profile_name);
            if (profile_name != null) {
                if (showPlaceholder) {
                    profile_name.setText(profile != null ? profile.getDisplayScid() : null);
                    profile_name.setTextColor(ContextCompat.getColor(profile_name.getContext(), R.color.gray40));
                } else {
                    profile_name.setText(profile != null ? profile.getName() : null);
                    profile_name.setTextColor(ContextCompat.getColor(profile_name.getContext(), R.color.black));
                }

                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            TextView profile_tag = (TextView) findCachedView(R.id.profile_tag);
            if (profile_tag != null) {
                if (showPlaceholder) {
                    LocalizedViews.setTextKey(profile_tag, "account_friend_not_updated", null, 2);
                } else {
                    LocalizedViews.clearTextBinding(profile_tag);
                    profile_tag.setText(profile != null ? profile.getDisplayScid() : null);
                }

                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            String avatarName = profile != null ? profile.getAvatarImage() : null;
            ImageView portraitView = (ImageView) findCachedView(R.id.profile_image);
            Resources resources = getResources();

            AvatarRepository.INSTANCE.loadPortraitByName(avatarName, portraitView, resources);

            ImageView online_status_indicator = (ImageView) findCachedView(R.id.online_status_indicator);
            if (online_status_indicator != null) {
                online_status_indicator.setEnabled(profile != null ? profile.hasPresence() : false);
            }

            ImageView online_status_indicator_visibility = (ImageView) findCachedView(R.id.online_status_indicator);
            if (online_status_indicator_visibility != null) {
                StatusUpdate relationshipVisibility = profile != null ? profile.getRelationship() : null;

                // The online indicator appears only for friends. The status text also needs
                // presence data.
                int visibility = (relationshipVisibility instanceof StatusUpdate.TimedStatus.TimedStatusThree) ? View.VISIBLE : View.GONE;
                online_status_indicator_visibility.setVisibility(visibility);
            }

            TextView online_status_text = (TextView) findCachedView(R.id.online_status_text);
            if (online_status_text != null) {
                StatusUpdate relationshipVisibility = profile != null ? profile.getRelationship() : null;

                int visibility = (relationshipVisibility instanceof StatusUpdate.TimedStatus.TimedStatusThree) && profile.hasPresence() ? View.VISIBLE : View.GONE;
                online_status_text.setVisibility(visibility);
            }

            TextView profile_name_textView = (TextView) findCachedView(R.id.profile_name);
            if (profile_name_textView != null) {
                NameClickListener clickListener = new NameClickListener(this, profile);

                profile_name_textView.setOnClickListener(clickListener);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            FrameLayout profile_status_button = (FrameLayout) findCachedView(R.id.profile_status_button);
            if (profile_status_button != null) {
                StatusClickListener statusClickListener = new StatusClickListener(this, profile);
                profile_status_button.setOnClickListener(statusClickListener);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            ImageView profile_status_indicator = (ImageView) findCachedView(R.id.profile_status_indicator);
            if (profile_status_indicator != null) {
                if (profile != null) {
                    StatusUpdate status = profile.getRelationship();
                    if (status != null) {
                        int iconImage;
                        if (status instanceof StatusUpdate.EmptyStatus) {
                            iconImage = R.drawable.ic_friend_status_add;
                        } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusOne) {
                            iconImage = R.drawable.ic_friend_status_pending;
                        } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
                            iconImage = R.drawable.ic_friend_status;
                        } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
                            iconImage = R.drawable.ic_friend_status_received;
                        } else {
                            // Every relationship is one of these four states. Any other subtype
                            // fails here instead of showing the wrong icon.
                            throw new NoWhenBranchMatchedException();
                        }
                        profile_status_indicator.setImageDrawable(ContextCompat.getDrawable(profile_status_indicator.getContext(), iconImage));

                        int backgroundImage = (status instanceof StatusUpdate.TimedStatus.TimedStatusTwo)
                                ? R.drawable.friend_status_received_indicator_background
                                : R.drawable.friend_status_indicator_background;

                        ViewCompat.setBackground(profile_status_indicator, ContextCompat.getDrawable(profile_status_indicator.getContext(), backgroundImage));

                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                }
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            {
                StatusUpdate relationship = profile != null ? profile.getRelationship() : null;
                // Dims the add button when this user blocks incoming requests. Dimming applies
                // only while there is no relationship.
                float buttonAlpha = (relationship instanceof StatusUpdate.EmptyStatus && profile.isBlockIncomingFriendRequests()) ? 0.4f : 1.0f;

                TextView profile_status_text = (TextView) findCachedView(R.id.profile_status_text);
                if (profile_status_text != null) {
                    profile_status_text.setAlpha(buttonAlpha);
                }

                FrameLayout profile_status_buttonLayer = (FrameLayout) findCachedView(R.id.profile_status_button);
                if (profile_status_buttonLayer != null) {
                    profile_status_buttonLayer.setAlpha(buttonAlpha);
                }
            }

            ImageView profile_status_image = (ImageView) findCachedView(R.id.profile_status_image);
            if (profile_status_image != null) {
                String statusImageFileName;

                if (profile != null) {
                    StatusUpdate status = profile.getRelationship();
                    if (status != null) {
                        if (status instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
                            statusImageFileName = "friend_face_icon.png";
                        } else {
                            statusImageFileName = "friend_face_icon_grayscale.png";
                        }
                    } else {
                        statusImageFileName = null;
                    }
                } else {
                    statusImageFileName = null;
                }

                if (statusImageFileName != null) {
                    LocalizedViews.bindSrcKey(profile_status_image, statusImageFileName, false, 2);
                } else {
                    profile_status_image.setImageDrawable(null);
                }
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            {
                TextView profile_status_text = (TextView) findCachedView(R.id.profile_status_text);
                if (profile_status_text != null) {
                    final String textKey;
                    if (profile != null) {
                        StatusUpdate status = profile.getRelationship();
                        if (status != null) {
                            if (status instanceof StatusUpdate.EmptyStatus) {
                                textKey = "account_friend_profile_status_add";
                            } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusOne) {
                                textKey = "account_friend_profile_status_pending_invite_sent";
                            } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
                                textKey = "account_friend_profile_status_friend";
                            } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
                                textKey = "account_friend_profile_status_pending_invite_received";
                            } else {
                                throw new NoWhenBranchMatchedException();
                            }
                        } else {
                            textKey = null;
                        }
                    } else {
                        textKey = null;
                    }
                    if (textKey != null) {
                        LocalizedViews.setTextKey(profile_status_text, textKey, null, 2);
                    } else {
                        profile_status_text.setText(null);
                    }

                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            }

            List<SubPageTabData> newSubPages = tabsFactory.createTabs(profile);

            // Changing the tab set swaps the adapter's tabs and jumps back to the first page. A
            // position on the old tab set would be out of range or point at the wrong page.
            if (!Intrinsics.areEqual(previousSubPages, newSubPages)) {
                final TabLayout tabLayout = (SubPageTabLayout) findCachedView(R.id.tabs);
                if (tabLayout != null) {
                    tabLayout.setVisibility(newSubPages.size() > 1 ? View.VISIBLE : View.GONE);
                }

                ViewPager pager = getTabPager();
                if (pager != null) {
                    PagerAdapter adapter = pager.getAdapter();
                    if (!(adapter instanceof ProfileTabsAdapter)) {
                        adapter = null;
                    }

                    ProfileTabsAdapter profileTabsAdapter = (ProfileTabsAdapter) adapter;
                    if (profileTabsAdapter != null) {
                        profileTabsAdapter.tabs = newSubPages;
                        profileTabsAdapter.notifyDataSetChanged();
                    }

                    pager.setCurrentItem(0);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            }

            {
                PublicProfileGamesFragment gamesFragment = getGamesFragment();
                if (gamesFragment != null) {
                    gamesFragment.render(profile);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            }

            // The add-friend or respond dialog asked for by the back-stack entry opens only once.
            // The flag is cleared before anything else. With no relationship it offers to send a
            // request, naming the user by name, then scid, then an empty string. For a received
            // request it shows the accept/decline dialog. In any other state it does nothing.
            if (openAddFriendDialog && profile != null) {

                openAddFriendDialog = false;

                StatusUpdate relationship = profile.getRelationship();

                if (Intrinsics.areEqual(relationship, StatusUpdate.EmptyStatus.instance)) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(this);

                    if (mainActivity != null) {
                        String name = profile.getName();
                        if (name == null) {
                            name = profile.getDisplayScid();
                        }

                        if (name == null) {
                            name = "";
                        }

                        String titleKey = "account_friend_profile_dialog_send_request_heading";
                        String okButtonKey = "account_friend_profile_dialog_send_request_ok";
                        String cancelButtonKey = "account_friend_profile_dialog_send_request_cancel";

                        SendRequestClickHandler sendRequestClickHandler = new SendRequestClickHandler(this);

                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(titleKey, okButtonKey, cancelButtonKey);
                        builder = builder.setTitleReplacement(kotlin.TuplesKt.to("name", name));

                        ConfirmDialog dialog = builder.build();
                        dialog.onOk = sendRequestClickHandler;

                        MainActivity.showPopupDialog(mainActivity, dialog, null, 2);
                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                } else if (relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(this);

                    if (mainActivity != null) {
                        showFriendRequestDialog(mainActivity);
                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                }
            }
            // Only the first scid is published; later profiles leave the promise unchanged.
            if (!this.promise.isDone() && profile != null) {
                String scid = profile.getScid();
                if (scid != null) {
                    this.deferred.resolve(scid);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            }
        }
    }

    public HashMap viewCache;

    /**
     * Looks up views by id and caches them, including misses, which are stored as null. Returns
     * null while there is no view. releaseResources clears the cache when the view is destroyed,
     * so old views are not kept.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void releaseResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onFriendChanged(String scid, StatusUpdate profileStatus) {
        // Applies a relationship change for this user to the cached profile without marking it as
        // a local change. Changes are ignored until a profile has loaded.
        if (Intrinsics.areEqual(getScid(), scid)) {
            FriendProfile friendProfile = this.friendProfile;

            if (friendProfile != null) {
                FriendProfile profile = friendProfile.withRelationship(profileStatus, false);

                this.profileLoader.load(Promise.Companion.ofSuccess(profile, Kovenant.INSTANCE.getContext()));
            }
        }
    }

    public FriendProfile friendProfile;

    /**
     * A scid on the loaded profile takes precedence over the one in the back-stack entry.
     */
    public final String getScid() {
        FriendProfile profile = this.friendProfile;
        if (profile != null) {
            String scid = profile.getScid();
            if (scid != null) {
                return scid;
            }
        }
        BackStackEntry entry = (BackStackEntry) UiHelpersKt.backStackEntry(this);
        return entry != null ? entry.scid : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        BackStackEntry entry = (BackStackEntry) UiHelpersKt.backStackEntry(this);
        this.openAddFriendDialog = entry != null ? entry.openAddFriendDialog : false;
    }

    /**
     * Shows the request as pending right away, marked as a local change, and then sends it.
     * MeasureHeightRunnable receives the result and the earlier status, which it can restore. It
     * holds the fragment only weakly, so a request still in flight does not keep a closed screen
     * alive. Nothing happens without a scid and a known relationship.
     */
    public static final void addFriend(final PublicProfileFragment fragment) {

        String scid = fragment.getScid();

        if (scid != null) {
            FriendProfile currentFriendProfile = fragment.friendProfile;
            if (currentFriendProfile != null) {
                StatusUpdate previousStatus = currentFriendProfile.getRelationship();
                if (previousStatus != null) {

                    fragment.profileLoader.load(Promise.Companion.ofSuccess(fragment.friendProfile != null ? fragment.friendProfile.withRelationship(new StatusUpdate.TimedStatus.TimedStatusOne(new Date()), true) : null, Kovenant.INSTANCE.getContext()));

                    FriendsRepository friendsRepository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;

                    BackStackEntry backStackEntry = (BackStackEntry) UiHelpersKt.backStackEntry(fragment);
                    String sourceUrl = backStackEntry != null ? backStackEntry.sourceUrl : null;

                    Promise future = friendsRepository.sendFriendRequest(scid, sourceUrl);

                    WeakReference<PublicProfileFragment> weakReportTemplateFragment = new WeakReference<>(fragment);

                    nl.komponents.kovenant.ui.KovenantUiApi.failUi(future, new SendRequestFailureHandler(weakReportTemplateFragment, previousStatus));
                }
            }
        }
    }

    /**
     * Navigation entry that opens a public profile. Its fields are parcelled in a fixed order, and
     * BackStackEntryCreator must read them back in that same order.
     */
    public static final class BackStackEntry extends NavigationEntry implements ParcelableRowModel {
        public static final Parcelable.Creator<BackStackEntry> CREATOR = new BackStackEntryCreator();

        public final String profileId;
        public final String scid;
        public final String nickname;
        public final String avatarUrl;
        public final StatusUpdate relationship;
        public final IdPresenceStatus presence;
        public final boolean blockIncomingFriendRequests;
        public final String sourceUrl;
        public final boolean openAddFriendDialog;

        public BackStackEntry(String profileId, String scid, String nickname, String avatarUrl,
                              StatusUpdate relationship, IdPresenceStatus presence, boolean blockIncomingFriendRequests,
                              String sourceUrl, boolean openAddFriendDialog) {

            this.profileId = profileId;
            this.scid = scid;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
            this.relationship = relationship;
            this.presence = presence;
            this.blockIncomingFriendRequests = blockIncomingFriendRequests;
            this.sourceUrl = sourceUrl;
            this.openAddFriendDialog = openAddFriendDialog;

            this.closeButtonIds = SetsKt.setOf(new Integer[]{R.id.navigation_back_button, R.id.navigation_close_button});
            this.forward = true;
            this.bodyFragmentClass = PublicProfileFragment.class;
        }

        // Default-argument constructor: bit 0x100 set means openAddFriendDialog was not given.
        public BackStackEntry(String profileId, String scid, String nickname, String avatarUrl,
                              StatusUpdate relationship, IdPresenceStatus presence,
                              boolean blockIncomingFriendRequests, String sourceUrl, boolean openAddFriendDialog, int i) {
            this(profileId, scid, nickname, avatarUrl, relationship, presence, blockIncomingFriendRequests, sourceUrl, (i & 0x100) != 0 ? false : openAddFriendDialog);
        }

        @Override
        public final String getBodyFragmentName() {
            // Includes both ids so that entries for different profiles get different fragment
            // names.
            return super.getBodyFragmentName() + "/" + this.profileId + "-" + this.scid;
        }

        public final Set<Integer> closeButtonIds;

        @Override
        public final Set<Integer> getSharedElements() {
            return closeButtonIds;
        }

        public final boolean forward;

        @Override
        public final boolean isForward() {
            return forward;
        }

        public final Class<? extends SlideAnimationFragment> bodyFragmentClass;

        @Override
        public Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return bodyFragmentClass;
        }

        @Override
        public int getEnterOffset(int frameWidth, int barsWidth, int margin) {
            return HeadFragment.layoutSizes.tabAreaEnd(frameWidth, barsWidth, margin);
        }

        @Override
        public int getBodyOffset(Resources resources, int frameWidth, int margin, int headWidth) {
            // In a forced view on frames at least 600 dp wide, the body is offset by 10% of the
            // frame width. For a 2000 px frame that is 200 px.
            if (kotlin.collections.CollectionsKt.contains(ScreenKeys.screenNames, SupercellId.INSTANCE.getForcedView$supercellId_release()) && frameWidth >= kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(600))) {

                return kotlin.math.MathKt.roundToInt(((float) frameWidth) * 0.1f);
            }
            return 0;
        }

        @Override
        public int getExitOffset(Resources resources, int frameWidth, int margin, int headWidth) {
            int offset;
            if (kotlin.collections.CollectionsKt.contains(ScreenKeys.screenNames, SupercellId.INSTANCE.getForcedView$supercellId_release())) {
                offset = kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(68));
            } else {
                if (resources.getBoolean(R.bool.isSmallScreen)) {
                    offset = kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(80));
                } else {
                    offset = kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(150));
                }
            }
            // Exit offset is the margin plus 68 dp in a forced view, 80 dp on small screens, and
            // 150 dp otherwise.
            return margin + offset;
        }

        @Override
        public Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Class headFragmentClass;
            if (UiHelpersKt.isPhoneLandscape(resources)) {
                headFragmentClass = HeadFragment.class;
            } else {
                if (kotlin.collections.CollectionsKt.contains(ScreenKeys.screenNames, SupercellId.INSTANCE.getForcedView$supercellId_release())) {
                    headFragmentClass = IngameProfileFragment.class;
                } else {
                    if (resources.getBoolean(R.bool.isSmallScreen)) {
                        headFragmentClass = LoggedInNarrowHeadFragment.class;
                    } else {
                        headFragmentClass = LoggedInHeadFragment.class;
                    }
                }
            }
            return headFragmentClass;
        }

        @Override
        public int getHeadOffset(Resources resources, int frameWidth, int margin, int headWidth) {
            return HeadFragment.layoutSizes.profileAreaEnd(frameWidth, margin, headWidth);
        }

        @Override
        public boolean hasHeadTransition(Resources resources) {
            return false;
        }

        @Override
        public Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Class navigationFragmentClass;
            if (UiHelpersKt.isPhoneLandscape(resources)) {
                navigationFragmentClass = LoggedInLandscapeNavFragment.class;
            } else {
                navigationFragmentClass = kotlin.collections.CollectionsKt.contains(ScreenKeys.screenNames, SupercellId.INSTANCE.getForcedView$supercellId_release()) ? BackNavigationFragment.class : NavigationBackFragment.class;
            }

            return navigationFragmentClass;
        }

        @Override
        public boolean shouldAnimateHead(Resources resources) {
            boolean shouldAnimateHead;
            if (!UiHelpersKt.isPhoneLandscape(resources) && !kotlin.collections.CollectionsKt.contains(ScreenKeys.screenNames, SupercellId.INSTANCE.getForcedView$supercellId_release())) {
                shouldAnimateHead = true;
            } else {
                shouldAnimateHead = false;
            }
            return shouldAnimateHead;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "BackStackEntry(profileId=" + this.profileId + ", scid=" + this.scid + ", nickname=" + this.nickname + ", avatarUrl=" + this.avatarUrl + ", relationship=" + this.relationship + ", presence=" + this.presence + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ", sourceUrl=" + this.sourceUrl + ", openAddFriendDialog=" + this.openAddFriendDialog + ")";
        }

        /**
         * The field order here must match BackStackEntryCreator.createFromParcel exactly.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.profileId);
            parcel.writeString(this.scid);
            parcel.writeString(this.nickname);
            parcel.writeString(this.avatarUrl);
            parcel.writeParcelable(this.relationship, flags);
            parcel.writeParcelable(this.presence, flags);
            ParcelCompat.writeBoolean(parcel, this.blockIncomingFriendRequests);
            parcel.writeString(this.sourceUrl);
            ParcelCompat.writeBoolean(parcel, this.openAddFriendDialog);
        }

        @Override
        public int hashCode() {
            String profileId = this.profileId;
            int profileIdHash = (profileId != null ? profileId.hashCode() : 0) * 31;
            String scid = this.scid;
            int scidHash = (profileIdHash + (scid != null ? scid.hashCode() : 0)) * 31;
            String nickname = this.nickname;
            int nicknameHash = (scidHash + (nickname != null ? nickname.hashCode() : 0)) * 31;
            String avatarUrl = this.avatarUrl;
            int avatarUrlHash = (nicknameHash + (avatarUrl != null ? avatarUrl.hashCode() : 0)) * 31;
            StatusUpdate profileStatus = this.relationship;
            int statusHash = (avatarUrlHash + (profileStatus != null ? profileStatus.hashCode() : 0)) * 31;
            IdPresenceStatus presence = this.presence;
            int presenceHash = (statusHash + (presence != null ? presence.hashCode() : 0)) * 31;
            int blockIncomingFriendRequests = this.blockIncomingFriendRequests ? 1 : 0;
            int blockIncomingFriendRequestsHash = (presenceHash + blockIncomingFriendRequests) * 31;
            String sourceUrl = this.sourceUrl;
            int sourceUrlHash = sourceUrl != null ? sourceUrl.hashCode() : 0;
            int openAddFriendDialog = this.openAddFriendDialog ? 1 : 0;
            return ((blockIncomingFriendRequestsHash + sourceUrlHash) * 31) + openAddFriendDialog;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                BackStackEntry backStackEntry;
                if ((other instanceof BackStackEntry)
                        && Intrinsics.areEqual(this.profileId, (backStackEntry = (BackStackEntry) other).profileId)
                        && Intrinsics.areEqual(this.scid, backStackEntry.scid)
                        && Intrinsics.areEqual(this.nickname, backStackEntry.nickname)
                        && Intrinsics.areEqual(this.avatarUrl, backStackEntry.avatarUrl)
                        && Intrinsics.areEqual(this.relationship, backStackEntry.relationship)
                        && Intrinsics.areEqual(this.presence, backStackEntry.presence)
                        && this.blockIncomingFriendRequests == backStackEntry.blockIncomingFriendRequests
                        && Intrinsics.areEqual(this.sourceUrl, backStackEntry.sourceUrl)
                        && this.openAddFriendDialog == backStackEntry.openAddFriendDialog) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public static final class IngameProfileFragment extends SlideAnimationFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ingame_public_profile_head, container, false);
            return view;
        }

        @Override
        public void releaseResources() {
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }

    public static final class ContentViewReadyAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

        public final PublicProfileFragment fragment;

        public final void onContentViewReady(View rootView) {

            // Pages can change, so the scroll and recycler references are rebuilt from the new
            // page. Listeners are taken off the old RecyclerView first, so it stops driving this
            // screen's scroll effects.
            this.fragment.scrollView = (NestedScrollView) (rootView instanceof NestedScrollView ? rootView : null);

            RecyclerView recyclerView = this.fragment.recyclerView;
            if (recyclerView != null) {
                recyclerView.clearOnScrollListeners();
            }

            PublicProfileFragment recyclerViewFinder = this.fragment;

            ViewGroup viewGroup = (ViewGroup) (rootView instanceof ViewGroup ? rootView : null);
            View recyclerViewSearchResult = null;
            if (viewGroup != null) {
                // First direct child of the page that is a RecyclerView.
                Iterable childIndices = kotlin.ranges.RangesKt.until(0, viewGroup.getChildCount());
                ArrayList children = new ArrayList<>();
                Iterator iterator = childIndices.iterator();
                while (iterator.hasNext()) {
                    View child = viewGroup.getChildAt(((IntIterator) iterator).nextInt());
                    if (child != null) {
                        children.add(child);
                    }
                }
                for (Object child : children) {
                    if (child instanceof RecyclerView) {
                        recyclerViewSearchResult = (View) child;
                        break;
                    }
                }
            }

            recyclerViewFinder.recyclerView = (RecyclerView) (recyclerViewSearchResult instanceof RecyclerView ? recyclerViewSearchResult : null);

            this.fragment.scrollViewChanged(true);
        }

        @Override
        public final Object invoke(Object obj) {
            onContentViewReady((View) obj);
            return kotlin.Unit.INSTANCE;
        }

        public ContentViewReadyAction(PublicProfileFragment publicProfileFragment) {
            super(1);
            this.fragment = publicProfileFragment;
        }
    }

    public static final class TitleKeyReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
        @Override
        public final Object invoke(Object obj) {
            return ((ProfileTabsAdapter) receiver).getTitleKey(((Number) obj).intValue());
        }

        @Override
        public final String getName() {
            return "getTitleKey";
        }

        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ProfileTabsAdapter.class);
        }

        @Override
        public final String getSignature() {
            return "getTitleKey(I)Ljava/lang/String;";
        }

        public TitleKeyReference(ProfileTabsAdapter profileTabsAdapter) {
            super(1, profileTabsAdapter);
        }
    }

    public static final class ProfileImageLayoutAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

        public final PublicProfileFragment fragment;

        @Override
        public final Object invoke() {
            // The indicator sits on a circle around the avatar, at a radius of half the avatar's
            // width. Its size is the avatar width in dp divided by 3.3, clamped to 14–24 dp. For a
            // 66 dp avatar that gives 20 dp. Layout is posted again only when the radius has
            // changed, or when the params are not ConstraintLayout params.
            View statusIndicatorView = (ImageView) fragment.findCachedView(com.sellerex.id.R.id.online_status_indicator);
            if (statusIndicatorView != null) {
                View profileImageView = (ImageView) fragment.findCachedView(com.sellerex.id.R.id.profile_image);

                // Indicator size follows the avatar width, clamped between 14 and 24 dp.
                float sizeDp = profileImageView.getWidth() / UiHelpersKt.dpToPx(1) / 3.3F;
                if (Float.compare(sizeDp, 14.0F) < 0) {
                    sizeDp = 14.0F;
                } else if (Float.compare(sizeDp, 24.0F) > 0) {
                    sizeDp = 24.0F;
                }
                float size = sizeDp * UiHelpersKt.getDensity();
                int radius = profileImageView.getWidth() / 2;
                ViewGroup.LayoutParams layoutParams = statusIndicatorView.getLayoutParams();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) (!(layoutParams instanceof ConstraintLayout.LayoutParams)
                        ? null : layoutParams);
                if (params == null || radius != params.circleRadius) {
                    statusIndicatorView.post(new AvatarLayoutUpdater(statusIndicatorView, params, size, radius));
                }
            }
            return kotlin.Unit.INSTANCE;
        }

        public ProfileImageLayoutAction(PublicProfileFragment publicProfileFragment) {
            super(0);
            this.fragment = publicProfileFragment;
        }
    }

    public static final class FriendRequestDecisionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

        public final PublicProfileFragment fragment;

        @Override
        public final Object invoke(Object dialog, Object result) {
            ChoiceDialog _dialog = (ChoiceDialog) dialog;
            ConfirmResult decision = (ConfirmResult) result;

            // Ordinal 0 is accept and 1 is decline. Any other result does nothing. Both branches
            // update the screen optimistically as a local change and keep the earlier status for
            // the failure handler.
            switch (decision.ordinal()) {
                case 0: {
                    AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

                    AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile - Friend Request Dialog", "click", "Accept", null, false, 24);

                    PublicProfileFragment acceptFragment = this.fragment;

                    String scid = acceptFragment.getScid();

                    if (scid != null) {
                        FriendProfile profile = acceptFragment.friendProfile;

                        if (profile != null) {
                            StatusUpdate previousStatus = profile.getRelationship();
                            if (previousStatus != null) {
                                acceptFragment.profileLoader.load(Promise.Companion.ofSuccess((acceptFragment.friendProfile != null) ? acceptFragment.friendProfile.withRelationship(new StatusUpdate.TimedStatus.TimedStatusThree(new Date()), true) : null, Kovenant.INSTANCE.getContext()));

                                FriendsRepository friendsRepository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;

                                Promise future = friendsRepository.acceptFriendRequest(scid);

                                WeakReference<PublicProfileFragment> weakReportTemplateFragment = new WeakReference<>(acceptFragment);

                                nl.komponents.kovenant.ui.KovenantUiApi.failUi(future, new SendRequestFailureHandler(weakReportTemplateFragment, previousStatus));
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

                    AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile - Friend Request Dialog", "click", "Decline", null, false, 24);

                    PublicProfileFragment dismissFragment = this.fragment;

                    String scid = dismissFragment.getScid();
                    if (scid != null) {
                        FriendProfile profile = dismissFragment.friendProfile;

                        if (profile != null) {
                            StatusUpdate rollbackStatus = profile.getRelationship();
                            if (rollbackStatus != null) {
                                dismissFragment.profileLoader.load(Promise.Companion.ofSuccess((dismissFragment.friendProfile != null) ? dismissFragment.friendProfile.withRelationship(StatusUpdate.EmptyStatus.instance, true) : null, Kovenant.INSTANCE.getContext()));

                                FriendsRepository friendsRepository = SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;
                                Promise future = friendsRepository.rejectFriendRequest(scid);

                                WeakReference<PublicProfileFragment> weakReportTemplateFragment = new WeakReference<>(dismissFragment);

                                nl.komponents.kovenant.ui.KovenantUiApi.failUi(future, new AcceptRequestFailureHandler(weakReportTemplateFragment, rollbackStatus));
                            }
                        }
                    }
                    break;
                }
            }
            return kotlin.Unit.INSTANCE;
        }

        public FriendRequestDecisionHandler(PublicProfileFragment publicProfileFragment) {
            super(2);
            this.fragment = publicProfileFragment;
        }
    }

    public static final class UpdateProfileReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
        @Override
        public final Object invoke(Object obj) {
            FriendProfile profile = (FriendProfile) obj;
            ((PublicProfileFragment) receiver).updateProfile(profile);
            return kotlin.Unit.INSTANCE;
        }

        @Override
        public final String getName() {
            return "updateProfile";
        }

        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PublicProfileFragment.class);
        }

        @Override
        public final String getSignature() {
            return "updateProfile(Lcom/sellerex/id/ui/publicprofile/IdPublicProfileData;)V";
        }

        public UpdateProfileReference(PublicProfileFragment publicProfileFragment) {
            super(1, publicProfileFragment);
        }
    }

    public static final class ProfileErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

        public final PublicProfileFragment fragment;

        @Override
        public final Object invoke(Object obj) {
            Exception technicalCause = (Exception) obj;
            MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
            if (mainActivity != null) {
                mainActivity.showError(technicalCause, new ActivityBackHandler(this));
            }
            return kotlin.Unit.INSTANCE;
        }

        public ProfileErrorHandler(PublicProfileFragment publicProfileFragment) {
            super(1);
            this.fragment = publicProfileFragment;
        }
    }

    public static final class NameClickListener implements View.OnClickListener {

        public final PublicProfileFragment fragment;
        public final FriendProfile profile;

        @Override
        public final void onClick(View view) {
            if (this.profile != null) {
                // The actions dialog opens only when there is something to show: a name, a QR code
                // URL or a universal link. It is anchored to where the name sits on screen.
                if (this.profile.getName() != null || this.profile.getQrCodeUrl() != null || this.profile.getUniversalLink() != null) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
                    if (mainActivity != null) {
                        String scid = this.profile.getScid();
                        String name = this.profile.getName();
                        String qrCodeUrl = this.profile.getQrCodeUrl();
                        String universalLink = this.profile.getUniversalLink();

                        AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
                        AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile", "click", "Profile Name", null, false, 24);

                        Rect frameOnScreen = ViewExtensions.getFrameOnScreen(view);
                        ProfileActionsDialog actionsDialog = new ProfileActionsDialog();
                        Bundle arguments = actionsDialog.getArguments();
                        if (arguments == null) {
                            arguments = new Bundle();
                        }
                        arguments.putParcelable("rect", frameOnScreen);
                        arguments.putString("scid", scid);
                        arguments.putString("name", name);
                        arguments.putString("qrCodeUrl", qrCodeUrl);
                        arguments.putString("universalLink", universalLink);
                        actionsDialog.setArguments(arguments);
                        MainActivity.showPopupDialog(mainActivity, actionsDialog, null, 2);
                    }
                }
            }
        }

        public NameClickListener(PublicProfileFragment publicProfileFragment, FriendProfile friendProfile) {
            this.fragment = publicProfileFragment;
            this.profile = friendProfile;
        }
    }

    public static final class StatusClickListener implements View.OnClickListener {

        public final PublicProfileFragment fragment;
        public final FriendProfile profile;

        /**
         * Acts on the relationship captured when this listener was attached. updateProfile
         * attaches a new listener every time it redraws.
         */
        @Override
        public final void onClick(View v) {
            StatusUpdate status = this.profile != null ? this.profile.getRelationship() : null;

            if (status instanceof StatusUpdate.EmptyStatus) {
                AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

                AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile", "click", "Add friend", null, false, 24);

                PublicProfileFragment.addFriend(this.fragment);
            } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusOne) {

                AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

                AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile", "click", "Delete pending request", null, false, 24);

                MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
                if (mainActivity != null) {

                    PublicProfileFragment onOkFragment = this.fragment;

                    String titleKey = "account_friend_profile_dialog_pending_sent_heading";
                    String okButtonKey = "account_friend_profile_dialog_pending_sent_ok";
                    String cancelButtonKey = "account_friend_profile_dialog_pending_sent_cancel";

                    CancelRequestClickHandler cancelRequestClickHandler = new CancelRequestClickHandler(onOkFragment);

                    ConfirmDialog alertDialog = new ConfirmDialog.Builder(titleKey, okButtonKey, cancelButtonKey).build();

                    alertDialog.onOk = cancelRequestClickHandler;
                    MainActivity.showPopupDialog(mainActivity, alertDialog, null, 2);
                }
            } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
                AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

                AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile", "click", "Remove friend", null, false, 24);

                MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
                if (mainActivity != null) {
                    PublicProfileFragment onOkFragment = this.fragment;

                    String titleKey = "account_friend_profile_dialog_remove_heading";
                    String okButtonKey = "account_friend_profile_dialog_remove_ok";
                    String cancelButtonKey = "account_friend_profile_dialog_remove_cancel";

                    RemoveFriendClickHandler removeFriendClickHandler = new RemoveFriendClickHandler(onOkFragment);

                    ConfirmDialog builtDialog = new ConfirmDialog.Builder(titleKey, okButtonKey, cancelButtonKey).build();

                    builtDialog.onOk = removeFriendClickHandler;

                    MainActivity.showPopupDialog(mainActivity, builtDialog, null, 2);
                }
            } else if (status instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
                AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

                AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile", "click", "Respond to friend request", null, false, 24);

                MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
                if (mainActivity != null) {
                    this.fragment.showFriendRequestDialog(mainActivity);
                }
            }
        }

        public StatusClickListener(PublicProfileFragment publicProfileFragment, FriendProfile friendProfile) {
            this.fragment = publicProfileFragment;
            this.profile = friendProfile;
        }
    }
}
