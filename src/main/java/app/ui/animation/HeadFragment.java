/*
 * Fragment for the header area, showing the profile name, avatar, online status, a tab bar and
 * buttons for settings, messages and code info. On view creation it wires the click listeners,
 * starts loading the name icon, binds the tabs, and adjusts margins for phone landscape. It also
 * subscribes to account and friends updates, which ProfileUpdater and MessagesIndicatorUpdater
 * apply through findCachedView. updateLayout runs after each screen animation and hides the tab
 * bar controls and shows the code icons while the back stack holds an invite-friends or in-game
 * add-friend page, reversing this otherwise. The selected tab and avatar name survive through
 * saved instance state; listeners are removed and the view cache is cleared in onDestroyView.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.Placeholder;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.animation.Interpolators;
import app.async.AccountHolder;
import app.async.AvatarRepository;
import app.async.Either;
import app.async.NormalizedError;
import app.async.ViewExtensions;
import app.valvolor.ProfileFragment;
import app.core.UiHelpersKt;
import app.identity.model.IdFriends;
import app.ingame.addfriend.InGameAddFriendFragment;
import app.invite.InviteFriendsFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class HeadFragment extends SlideAnimationFragment {

    /**
     * Stateless width helper held in one static instance for all fragments.
     */
    public static final LayoutSizes layoutSizes = new LayoutSizes();

    /**
     * Index of the last selected tab; -1 stands for the settings button and -2 for the messages
     * button, matching the checks in selectTab.
     */
    public int selectedTab;
    /**
     * Index recorded by TabSelectListener when a tab is chosen without a pager.
     */
    public Integer pendingTab;

    /**
     * Avatar name from the latest profile, written by ProfileUpdater and saved under
     * "avatarImage".
     */
    public String avatarImageUrl;
    /**
     * Lazily created map from view id to found view, cleared in releaseResources.
     */
    public HashMap viewCache;
    /**
     * Running top-margin animation of the toolbar guide, kept so that the next updateLayout can
     * cancel it first.
     */
    public ValueAnimator navAnimator;
    /**
     * True while the back stack holds an invite-friends or add-friend page; onCreateView resets it
     * to false, so the first updateLayout compares against false.
     */
    public boolean hasRestrictedAccount;

    /**
     * Receives the account holder on account changes; it is registered in onViewCreated and
     * removed in onDestroyView.
     */
    public final Function1<AccountHolder, Unit> userStateListener = new ProfileUpdater(this);

    /**
     * The double cast only adapts the raw Lambda type to the generic Function1 signature;
     * registration follows the same lifecycle as the account listener.
     */
    public final Function1<Either<IdFriends, NormalizedError>, Unit> messagesListener =
            (Function1<Either<IdFriends, NormalizedError>, Unit>) (Function1) new MessagesIndicatorUpdater(this);

    /**
     * Collects the tab bar's non-null children in index order, binds them to the profile tabs and
     * links them to the pager, with TabSelectListener handling taps. onViewCreated passes a null
     * pager, so those taps take the listener's no-pager branch.
     */
    public final void bindTabs(ViewPager pager) {
        ViewGroup tabBar = (FrameLayout) findCachedView(R.id.head_tab_bar);
        if (tabBar != null) {
            ArrayList<View> tabViews = new ArrayList<>();
            // until gives a half-open range, so a bar with three children yields indices 0, 1 and
            // 2.
            IntRange range = RangesKt.until(0, tabBar.getChildCount());
            IntIterator indices = range.iterator();

            while (indices.hasNext()) {
                View tabView = tabBar.getChildAt(indices.nextInt());
                if (tabView != null) {
                    tabViews.add(tabView);
                }
            }

            UiHelpersKt.bindTabs(getContext(), tabViews, ProfileFragment.tabs);
            UiHelpersKt.bindTabsWithPager(getContext(),
                    tabViews,
                    TabBarProvider.INSTANCE,
                    pager, new TabSelectListener(this, pager));
        }

    }

    /**
     * Records the tab and marks the matching control selected: -1 selects the settings button, -2
     * the messages button, and other values select that tab in the bar. If the tab bar view is not
     * found, nothing happens, and the tab is not recorded either.
     */
    public final void selectTab(int tab) {
        ViewGroup tabBar = (FrameLayout) findCachedView(R.id.head_tab_bar);
        if (tabBar != null) {
            ArrayList<View> tabViews = new ArrayList<>();
            IntRange range = RangesKt.until(0, tabBar.getChildCount());
            IntIterator indices = range.iterator();

            while (indices.hasNext()) {
                View tabView = tabBar.getChildAt(indices.nextInt());
                if (tabView != null) {
                    tabViews.add(tabView);
                }
            }

            this.selectedTab = tab;
            ImageButton salectedSettings = (ImageButton) this.findCachedView(R.id.head_settings_button);
            if (salectedSettings != null) {
                salectedSettings.setSelected(tab == -1);
            }

            ImageButton selectedMessages = (ImageButton) this.findCachedView(R.id.head_messages_button);
            if (selectedMessages != null) {
                selectedMessages.setSelected(tab == -2);
            }

            UiHelpersKt.bindTabsAndSelect(this.getContext(), tabViews, ProfileFragment.tabs, tab, false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton showSettingsButton = (ImageButton) this.findCachedView(R.id.head_settings_button);
        if (showSettingsButton != null) {
            View.OnClickListener onClickListener = new SettingsClickListener(this);
            showSettingsButton.setOnClickListener(onClickListener);
        }

        ImageButton messagesButton = (ImageButton) this.findCachedView(R.id.head_messages_button);
        if (messagesButton != null) {
            View.OnClickListener onClickListener = new MessagesClickListener(this);
            messagesButton.setOnClickListener(onClickListener);
        }

        ImageButton myCodeInfoButton = (ImageButton) this.findCachedView(R.id.head_my_code_info_button);
        if (myCodeInfoButton != null) {
            View.OnClickListener onClickListener = new MyCodeInfoClickListener(this);
            myCodeInfoButton.setOnClickListener(onClickListener);
        }

        ImageView showAvatarImage = (ImageView) this.findCachedView(R.id.head_profile_image);
        if (showAvatarImage != null) {
            View.OnClickListener onClickListener = new AvatarClickListener(this);
            showAvatarImage.setOnClickListener(onClickListener);
        }

        // Turning off sound effects here stops a tap from also playing the system click;
        // AvatarClickListener plays its own sound when the editor opens.
        ImageView avatarImage = (ImageView) this.findCachedView(R.id.head_profile_image);
        if (avatarImage != null) {
            avatarImage.setSoundEffectsEnabled(false);
        }

        WidthAdjustingMultilineTextView name = (WidthAdjustingMultilineTextView) this.findCachedView(R.id.head_profile_name);
        if (name != null) {
            // Held weakly, so the icon load does not keep the text view reachable if the view is
            // destroyed before the load completes.
            WeakReference weakTv = new WeakReference<>(name);
            SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable("AccountIcon.png", new AvatarImageCallback(weakTv));
        }

        // No pager is given here, so tab taps go through TabSelectListener's no-pager path.
        this.bindTabs(null);
        Resources res = this.getResources();
        // In phone landscape, a negative end margin plus the same amount of extra end padding
        // stretches these layouts under the shadow width while their content stays where it was.
        if (UiHelpersKt.isPhoneLandscape(res)) {
            int shadowWidth = this.getResources().getDimensionPixelSize(R.dimen.head_shadow_width);
            FrameLayout rootLayout = (FrameLayout) view.findViewById(R.id.root);
            if (rootLayout != null) {
                ViewExtensions.setEndMargin(rootLayout, -shadowWidth);
                ViewExtensions.setEndPadding(rootLayout, ViewExtensions.getEndPadding(rootLayout) + shadowWidth);
            }

            RelativeLayout profileLayout = (RelativeLayout) view.findViewById(R.id.head_profile_content);
            if (profileLayout != null) {
                ViewExtensions.setEndMargin(profileLayout, -shadowWidth);
                ViewExtensions.setEndPadding(profileLayout, ViewExtensions.getEndPadding(profileLayout) + shadowWidth);
            }

            // The tab bar only gets the negative margin; its children are offset separately below.
            FrameLayout tabLayout = (FrameLayout) view.findViewById(R.id.head_tab_bar);
            if (tabLayout != null) {
                ViewExtensions.setEndMargin(tabLayout, -shadowWidth);
            }

            int landscapeInset = view.getResources().getDimensionPixelSize(R.dimen.tab_button_inset_end);
            ViewGroup bar = (FrameLayout) view.findViewById(R.id.head_tab_bar);
            if (bar != null) {
                ArrayList<View> tabViews = new ArrayList<>();
                IntRange range = RangesKt.until(0, bar.getChildCount());
                IntIterator indices = range.iterator();

                while (indices.hasNext()) {
                    View tabView = bar.getChildAt(indices.nextInt());
                    if (tabView != null) {
                        tabViews.add(tabView);
                    }
                }

                for (View tab : tabViews) {
                    // Each tab's end margin becomes shadowWidth minus the inset; for example, a 12
                    // px shadow and a 20 px inset give -8 px.
                    ViewExtensions.setEndMargin(tab, -landscapeInset + shadowWidth);
                }
            }
        }

        // Both listeners are added here and removed in onDestroyView, so each created view holds
        // one pair of registrations.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addListener(this.userStateListener);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addDeferredListener((kotlin.jvm.functions.Function1) this.messagesListener);
        // Requests the friends list; the result is delivered to messagesListener, which was added
        // just before.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends();
        ImageView profileImage = (ImageView) this.findCachedView(R.id.head_profile_image);
        // Resizes the online indicator each time the profile image is laid out again.
        profileImage.addOnLayoutChangeListener(new IndicatorLayoutListener(this));
    }

    /**
     * Decides whether a restricted page is on the back stack and moves the toolbar guide's top
     * margin to match. Only when that state flips does it swap the bar controls and the code
     * icons. When animated is true, the margin slides over 350 ms and the views fade over 175 ms.
     */
    public final void updateLayout(boolean animated) {
        boolean previousRestricted = hasRestrictedAccount;
        MainActivity act = UiHelpersKt.getMainActivity(this);
        boolean restricted;
        // Labelled blocks: finding an invite-friends or add-friend entry sets restricted to true,
        // while a null activity, a null or empty stack, or an exhausted iterator all fall through
        // to false.
        found: {
            notFound: {
                if (act != null) {
                    List<FragmentNavigator.NavigationEntry> contentEntries = act.getBackStackEntries();
                    if (contentEntries != null && !contentEntries.isEmpty()) {
                        Iterator<FragmentNavigator.NavigationEntry> it = contentEntries.iterator();

                        FragmentNavigator.NavigationEntry entry;
                        do {
                            if (!it.hasNext()) {
                                break notFound;
                            }

                            entry = it.next();
                        } while (!(entry instanceof InviteFriendsFragment.PageInfo) && !(entry instanceof InGameAddFriendFragment.AddFriendNavigation));

                        restricted = true;
                        break found;
                    }
                }
            }

            restricted = false;
        }
        hasRestrictedAccount = restricted;

        Placeholder navigationGuide = (Placeholder) this.findCachedView(R.id.toolbarGuide);
        if (navigationGuide != null) {
            ViewGroup.MarginLayoutParams params = ViewExtensions.getMarginLayoutParams(navigationGuide);
            if (params != null) {
                int targetMargin;
                // When not restricted, the guide gets the landscape navigation height in a
                // right-to-left layout, or in left-to-right when the activity's left offset is 0;
                // every other case, including restricted, gives 0.
                if (!hasRestrictedAccount) {
                    View root = this.getView();
                    if (root == null || ViewCompat.getLayoutDirection(root) != ViewCompat.LAYOUT_DIRECTION_RTL) {
                        MainActivity activity = UiHelpersKt.getMainActivity(this);
                        if (activity == null || activity.getLeftOffset() != 0) {
                            targetMargin = 0;
                        } else {
                            targetMargin = this.getResources().getDimensionPixelSize(R.dimen.landscape_navigation_height);
                        }
                    } else {
                        targetMargin = this.getResources().getDimensionPixelSize(R.dimen.landscape_navigation_height);
                    }
                } else {
                    targetMargin = 0;
                }

                int topMargin = params.topMargin;
                // Nothing is done when the margin already matches, so repeated calls do not
                // restart the animation.
                if (targetMargin != topMargin) {
                    // Any earlier animator is cancelled first, so two animators never write the
                    // same margin.
                    ValueAnimator runningAnimator = navAnimator;
                    if (runningAnimator != null) {
                        runningAnimator.cancel();
                    }

                    navAnimator = null;
                    if (animated) {
                        ValueAnimator animator = ValueAnimator.ofInt(topMargin, targetMargin).setDuration(350L);
                        animator.addUpdateListener(new MarginAnimationListener(params, navigationGuide, this, animated));
                        animator.start();
                        navAnimator = animator;
                    } else {
                        params.topMargin = targetMargin;
                        navigationGuide.setLayoutParams(params);
                    }
                }
            }
        }

        // Visibility is touched only when the restricted state changed during this call.
        if (hasRestrictedAccount == previousRestricted) {
            return;
        }

        View[] barViewArray = new View[]{
                (ImageButton) findCachedView(R.id.head_messages_button),
                (FrameLayout) findCachedView(R.id.head_messages_indicator_container),
                (ImageButton) findCachedView(R.id.head_settings_button),
                findCachedView(R.id.head_tab_bar_divider),
                findCachedView(R.id.head_tab_bar_background),
                (FrameLayout) findCachedView(R.id.head_tab_bar)};

        // listOfNotNull drops views that findCachedView could not find.
        Iterable barViews = kotlin.collections.CollectionsKt.listOfNotNull(barViewArray);
        ImageView[] iconViewArray = new ImageView[]{
                (ImageButton) findCachedView(R.id.head_my_code_info_button),
                (ImageView) findCachedView(R.id.head_qr_code)};

        Iterable iconViews = kotlin.collections.CollectionsKt.listOfNotNull(iconViewArray);
        // Bar views and icon views always take opposite end visibilities.
        int newVisibility = hasRestrictedAccount ? View.INVISIBLE : View.VISIBLE;
        int invertedVisibility = hasRestrictedAccount ? View.VISIBLE : View.INVISIBLE;
        if (animated) {
            // Example when becoming restricted: the bar views fade from 1 to 0 at once over 175 ms
            // and then turn INVISIBLE, while the icons fade from 0 to 1 after a 175 ms delay. The
            // reverse case swaps the delays, so the outgoing group always fades first.
            float alpha = hasRestrictedAccount ? 0.0F : 1.0F;
            long startDelay = hasRestrictedAccount ? 0L : 175L;
            float iconAlpha = hasRestrictedAccount ? 1.0F : 0.0F;
            long iconStartDelay = hasRestrictedAccount ? 175L : 0L;

            for (View fadeOutview : (Iterable<View>) barViews) {
                // Each view is made visible at the opposite alpha first so the fade can be seen;
                // ViewFadeListener applies the end visibility afterwards.
                fadeOutview.setVisibility(View.VISIBLE);
                fadeOutview.setAlpha(1.0F - alpha);
                ViewPropertyAnimator animator = fadeOutview.animate().alpha(alpha).setStartDelay(startDelay).setDuration(175L)
                        .setInterpolator(Interpolators.LINEAR);
                animator = animator.setListener(new ViewFadeListener(fadeOutview, alpha, startDelay, newVisibility));
                animator.start();
            }

            for (ImageView fadeInView : (Iterable<ImageView>) iconViews) {
                fadeInView.setVisibility(View.VISIBLE);
                fadeInView.setAlpha(1.0F - iconAlpha);
                ViewPropertyAnimator animator = fadeInView.animate().alpha(iconAlpha).setStartDelay(iconStartDelay).setDuration(175L)
                        .setInterpolator(Interpolators.LINEAR);
                animator = animator.setListener(new ImageFadeListener(fadeInView, iconAlpha, iconStartDelay, invertedVisibility));
                animator.start();
            }
        } else {
            // Without animation, the end state is set directly with full alpha, which undoes any
            // alpha left by earlier fades.
            for (View barView : (Iterable<View>) barViews) {
                barView.setVisibility(newVisibility);
                barView.setAlpha(1.0F);
            }

            for (ImageView iconView : (Iterable<ImageView>) iconViews) {
                iconView.setVisibility(invertedVisibility);
                iconView.setAlpha(1.0F);
            }
        }

    }

    /**
     * Looks a view up by id in the fragment's root and caches it; a cached null counts as a miss,
     * so a missing view is searched for again on each call. Returns null when there is no root
     * view.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public final void releaseResources() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public final void applyAnimation(View view, SlideAnimationFragment.ScreenAnimation animation, boolean animated) {
        super.applyAnimation(view, animation, animated);
        ViewExtensions.afterLaidOut(view, new PageChangedAction(this, animation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head_logged_in_landscape, container, false);
        hasRestrictedAccount = false;
        return view;
    }

    @Override
    public void onDestroyView() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.removeListener((kotlin.jvm.functions.Function1) this.messagesListener);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(this.userStateListener);
        super.onDestroyView();
        this.releaseResources();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The avatar key is written only when a name is known; onViewStateRestored checks for it
        // with containsKey.
        outState.putInt("selectedTab", this.selectedTab);
        String avatar = this.avatarImageUrl;
        if (avatar != null) {
            outState.putString("avatarImage", avatar);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.selectTab(this.selectedTab);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("avatarImage")) {
                String savedAvatar = savedInstanceState.getString("avatarImage");
                this.avatarImageUrl = savedAvatar;
                AvatarRepository avatarManager = AvatarRepository.INSTANCE;
                String name = savedAvatar == null ? "" : savedAvatar;
                ImageView profileImage = (ImageView) this.findCachedView(R.id.head_profile_image);
                Resources resources = this.getResources();
                avatarManager.loadPortraitByName(name, profileImage, resources);
            }

            if (savedInstanceState.containsKey("selectedTab")) {
                this.selectedTab = savedInstanceState.getInt("selectedTab");
            }
        }

    }

    /**
     * Width helpers that split a row into profile and tab areas, using the total width and the
     * start and end insets.
     */
    public static final class LayoutSizes {
        // A third of the free width, kept between 160dp and 220dp, measured from the start inset.
        public final int profileAreaEnd(int totalWidth, int startInset, int endInset) {
            // Example: 1000 px total with insets of 40 and 60 gives 900 * 0.33 = 297 px. If dpToPx
            // gives 320 and 440 px for the bounds, the width is raised to 320, so the result is 40
            // + 320 = 360.
            float width = (totalWidth - startInset - endInset) * 0.33F;
            float minWidth = UiHelpersKt.dpToPx(160);
            float maxWidth = UiHelpersKt.dpToPx(220);
            if (Float.compare(width, minWidth) < 0) {
                width = minWidth;
            } else if (Float.compare(width, maxWidth) > 0) {
                width = maxWidth;
            }
            return startInset + MathKt.roundToInt(width);
        }

        // Returns 0 when the share of the free width would be narrower than 57dp.
        public final int tabAreaEnd(int totalWidth, int startInset, int endInset) {
            // Example: 900 px of free width gives round(96.3) = 96, which is below a 114 px
            // minimum, so the result is 0; 1200 px gives 128, so the result is the start inset
            // plus 128.
            int width = MathKt.roundToInt((totalWidth - startInset - endInset) * 0.107F);
            if (width >= MathKt.roundToInt(UiHelpersKt.dpToPx(57))) {
                return startInset + width;
            }
            return 0;
        }
    }
}
