/*
 * Hosts the account settings tabs. onViewCreated builds a ProfileTabsAdapter from the tabs chosen
 * by Companion.getAccountTabs, attaches it to the pager, and links the tab layout with
 * TitleKeyFunction for titles. ScrollViewBinder feeds the reported tab view back into scrollView,
 * which getScrollView exposes. SettingsTabsArgs is the navigation entry naming the head, body and
 * navigation fragments and the offsets to animate with. Views come from the caching getCachedView,
 * whose cache is cleared when the view is destroyed.
 */
package app.account.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.FlowPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;
import app.ui.animation.FadeTransition;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInHeadFragment;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.SlideAnimationFragment;
import app.async.ParcelableRowModel;
import app.async.ProfileTabsAdapter;
import app.async.SubPageTabData;

import com.sellerex.id.IdAccount;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class SettingsTabsFragment extends SlideAnimationFragment {
    /**
     * Each tab pairs a title key with the fragment class shown for it. The account tab is always
     * listed; the subscriptions tab is listed only when the account has a non-blank email.
     */
    public static final SubPageTabData ACCOUNT_TAB = new SubPageTabData("account_settings_heading", GeneralSettingsFragment.class);

    public static final Companion Companion = new Companion();
    public static final SubPageTabData SUBSCRIPTIONS_TAB = new SubPageTabData("account_settings_subscriptions_heading", SubscriptionsFragment.class);
    /**
     * Set by ScrollViewBinder. It is null until a tab reports a view, or when the reported view is
     * not a NestedScrollView.
     */
    public NestedScrollView scrollView;
    public HashMap viewCache;

    public static final class SettingsTabsArgs extends FragmentNavigator.NavigationEntry implements ParcelableRowModel {
        public static final Parcelable.Creator<SettingsTabsArgs> CREATOR = new SettingsPageCreator();
        public final Class<? extends SlideAnimationFragment> fragmentClass;
        /**
         * The back and close button ids, returned as shared elements; the set is the same for
         * every instance.
         */
        public final Set<Integer> hiddenButtonIds = SetsKt.setOf(new Integer[]{Integer.valueOf(R.id.navigation_back_button), Integer.valueOf(R.id.navigation_close_button)});
        public final boolean toolbarVisible;

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Returns toolbarVisible, which the constructor always sets to true.
         */
        @Override
        public final boolean isForward() {
            return this.toolbarVisible;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            Class headClass;
            // Phone landscape uses the plain HeadFragment. Otherwise the isSmallScreen resource
            // picks the narrow or the regular logged-in head.
            if (UiHelpersKt.isPhoneLandscape(resources)) {
                headClass = HeadFragment.class;
            } else {
                Intrinsics.checkParameterIsNotNull(resources, "$this$isSmallScreen");
                headClass = resources.getBoolean(R.bool.isSmallScreen) ? LoggedInNarrowHeadFragment.class : LoggedInHeadFragment.class;
            }
            return headClass;
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.hiddenButtonIds;
        }

        /**
         * Both offsets come from HeadFragment.layoutSizes. The entry starts at the end of the tab
         * area and the head at the end of the profile area, each computed from the total width and
         * both insets.
         */
        @Override
        public final int getEnterOffset(int totalWidth, int startInset, int endInset) {
            return HeadFragment.layoutSizes.tabAreaEnd(totalWidth, startInset, endInset);
        }

        @Override
        public final int getHeadOffset(Resources resources, int totalWidth, int startInset, int endInset) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return HeadFragment.layoutSizes.profileAreaEnd(totalWidth, startInset, endInset);
        }

        @Override
        public final int getExitOffset(Resources resources, int totalWidth, int startInset, int endInset) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            Intrinsics.checkParameterIsNotNull(resources, "$this$isSmallScreen");
            // The exit offset is startInset plus 64dp on small screens or 150dp otherwise,
            // converted to pixels and rounded.
            return startInset + MathKt.roundToInt(resources.getBoolean(R.bool.isSmallScreen) ? UiHelpersKt.dpToPx(64) : UiHelpersKt.dpToPx(150));
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.fragmentClass;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            // The head animates everywhere except phone landscape. That case also switches the
            // navigation fragment to the landscape one.
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return !UiHelpersKt.isPhoneLandscape(resources);
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return UiHelpersKt.isPhoneLandscape(resources) ? LoggedInLandscapeNavFragment.class : NavigationBackFragment.class;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Nothing is written because all three fields are constants set at construction, so
            // SettingsPageCreator can rebuild an equal instance from an empty parcel.
            Intrinsics.checkParameterIsNotNull(parcel, "dest");
        }

        public SettingsTabsArgs() {
            this.toolbarVisible = true;
            // The body fragment is this class itself, so navigating to this entry shows the tab
            // host.
            this.fragmentClass = SettingsTabsFragment.class;
        }
    }

    public static final class Companion {
        public final List<SubPageTabData> getAccountTabs() {
            // A missing account, a null email or a blank one such as "  " yields only the account
            // tab. Any other email yields the account tab, then subscriptions.
            IdAccount account = SupercellId.INSTANCE.getSharedServices$supercellId_release().account;
            String email = account != null ? account.getEmail() : null;
            boolean noEmail = email == null || StringsKt.isBlank(email);
            return noEmail ? kotlin.collections.CollectionsKt.listOf(SettingsTabsFragment.ACCOUNT_TAB) : kotlin.collections.CollectionsKt.listOf(new SubPageTabData[]{SettingsTabsFragment.ACCOUNT_TAB, SettingsTabsFragment.SUBSCRIPTIONS_TAB});
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Tab pages go into the child fragment manager, so they are nested inside this fragment.
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        List<SubPageTabData> tabs = Companion.getAccountTabs();
        ScrollViewBinder scrollViewBinder = new ScrollViewBinder(this);
        ProfileTabsAdapter profileTabsAdapter = new ProfileTabsAdapter(childFragmentManager, tabs, scrollViewBinder);
        // getCachedView returns null when the view is absent, so the pager and tab layout are each
        // set up only if found.
        FlowPager flowPager = (FlowPager) getCachedView(R.id.tab_pager);
        if (flowPager != null) {
            flowPager.setAdapter(profileTabsAdapter);
        }
        SubPageTabLayout subPageTabLayout = (SubPageTabLayout) getCachedView(R.id.toolbar_tabs);
        if (subPageTabLayout != null) {
            // Tab titles are resolved by index through the adapter's getTitleKey.
            subPageTabLayout.setGetTitleKey(new TitleKeyFunction(profileTabsAdapter));
            subPageTabLayout.setupWithViewPager((FlowPager) getCachedView(R.id.tab_pager), false);
        }
    }

    /**
     * Same lookup as in the nickname dialog: a hit returns at once, a miss searches the root view
     * and stores the result, and a missing root returns null uncached.
     */
    public final View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final void releaseResources() {
        // Emptying the cache makes lookups against a newly created view search the new hierarchy.
        // It is called from onDestroyView after super.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final NestedScrollView getScrollView() {
        return this.scrollView;
    }

    @Override
    public final View getToolbarView() {
        return (FrameLayout) getCachedView(R.id.toolbar_wrapper);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_body_tabs, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public final void onStart() {
        Object head;
        super.onStart();
        Iterable<Fragment> fragments;
        // On every start, this collects fragments in the same manager whose container id is
        // R.id.head, keeps the HeadFragment instances, and calls selectTab(-1) on the first. With
        // no manager, no fragment list or no match, no call is made.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null || (fragments = fragmentManager.getFragments()) == null) {
            head = null;
        } else {
            ArrayList arrayList = new ArrayList();
            for (Object next : fragments) {
                Fragment fragment = (Fragment) next;
                Intrinsics.checkExpressionValueIsNotNull(fragment, "it");
                if (fragment.getId() == R.id.head) {
                    arrayList.add(next);
                }
            }
            ArrayList headFragments = new ArrayList();
            for (Object fragment : arrayList) {
                if (fragment instanceof HeadFragment) {
                    headFragments.add(fragment);
                }
            }
            // firstOrNull returns null for an empty list, which skips the selectTab call below.
            head = (SlideAnimationFragment) kotlin.collections.CollectionsKt.firstOrNull(headFragments);
        }
        HeadFragment headFragment = (HeadFragment) head;
        if (headFragment != null) {
            headFragment.selectTab(-1);
        }
    }
}
