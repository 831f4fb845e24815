/*
 * Hosts the friends section as a tab pager whose pages come from FriendsTabsFactory, which
 * supplies a single FriendMessagesFragment tab. ViewAttachHandler, given to the pager adapter,
 * finds a page's RecyclerView and stores it in messagesList, which getRecyclerView hands to the
 * slide-animation base class. Views are looked up through a per-fragment cache that onDestroyView
 * empties. The nested FriendsTabsPage tells the navigator how to lay out and animate this screen,
 * choosing head and navigation fragments by orientation and screen size.
 */
package app.messages.friends;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.FlowPager;
import android.support.v4.view.RtlViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;
import app.async.ProfileTabsAdapter;
import app.async.SubPageTabData;
import app.ui.animation.FadeTransition;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInHeadFragment;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class FriendsTabsFragment extends SlideAnimationFragment {
    /**
     * The only tab of this screen: the heading's title key paired with the fragment class the
     * pager shows for it.
     */
    public static final SubPageTabData friendsHeadingTab = new SubPageTabData("account_messages_friends_heading", FriendMessagesFragment.class);
    /**
     * Shared, stateless source of the tab list; onViewCreated reads its tabs to build the pager
     * adapter.
     */
    public static final FriendsTabsFactory factory = new FriendsTabsFactory();
    /**
     * Set by ViewAttachHandler to the attached page's RecyclerView, or to null when that page has
     * none; stays null until a page is attached.
     */
    public RecyclerView messagesList;
    /**
     * Lazily created map from view id to looked-up view; see findCachedView.
     */
    public HashMap viewCache;

    /**
     * Finds the fragments in the parent manager that sit in the R.id.head container and are
     * HeadFragment instances, then tells the first of them to select tab -2. Without a manager,
     * without a fragment list or without a match, nothing is selected.
     */
    @Override
    public final void onStart() {
        SlideAnimationFragment headFragment;
        Iterable fragments;
        super.onStart();
        FragmentManager fragmentManager = getFragmentManager();
        // A missing manager or a null fragment list skips the search and leaves headFragment null.
        if (!(fragmentManager == null || (fragments = fragmentManager.getFragments()) == null)) {
            Collection arrayList = new ArrayList();
            Iterator it = fragments.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                Fragment fragment = (Fragment) next;
                // This first pass matches on the container id only, so any fragment in the head
                // slot passes, whatever its type.
                if (fragment.getId() == R.id.head) {
                    arrayList.add(next);
                }
            }
            fragments = arrayList;
            Collection headFragments = new ArrayList();
            Iterator candidateIterator = fragments.iterator();
            while (candidateIterator.hasNext()) {
                Object previous = candidateIterator.next();
                // The second pass narrows the head-slot fragments to HeadFragment instances;
                // firstOrNull then yields null on an empty list instead of throwing.
                if (previous instanceof HeadFragment) {
                    headFragments.add(previous);
                }
            }
            headFragment = (SlideAnimationFragment) kotlin.collections.CollectionsKt.firstOrNull((List) headFragments);
        } else {
            headFragment = null;
        }
        HeadFragment head = (HeadFragment) headFragment;
        if (head != null) {
            head.selectTab(-2);
        }
    }

    /**
     * Can return null until ViewAttachHandler has found a list in an attached page.
     */
    @Override
    public final RecyclerView getRecyclerView() {
        return this.messagesList;
    }

    @Override
    public final View getToolbarView() {
        return (FrameLayout) findCachedView(R.id.toolbar_wrapper);
    }

    /**
     * The adapter uses the child fragment manager because the tab pages are nested inside this
     * fragment. It also receives a ViewAttachHandler, which, when called with a page view, points
     * messagesList at that page's list.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        ProfileTabsAdapter adapter = new ProfileTabsAdapter(childFragmentManager, factory.getTabs(), new ViewAttachHandler(this));
        RtlViewPager pager = (FlowPager) findCachedView(R.id.tab_pager);
        // Both lookups go through the view cache. Each returns null when the root view is gone or
        // the id is missing, and in that case its step is skipped.
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        SubPageTabLayout subPageTabLayout = (SubPageTabLayout) findCachedView(R.id.toolbar_tabs);
        if (subPageTabLayout != null) {
            // The tab layout gets each page's title key by passing the page index to the adapter
            // through TabTitleFunction, and it is bound to the same pager.
            subPageTabLayout.setGetTitleKey(new TabTitleFunction(adapter));
            subPageTabLayout.setupWithViewPager((FlowPager) findCachedView(R.id.tab_pager), false);
        }
    }

    /**
     * Clearing the cache after teardown stops findCachedView from returning views of the old
     * hierarchy once the view is recreated.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    /**
     * Returns the cached view for this id, or looks it up in the root view and caches it. While
     * getView() is null it returns null and caches nothing. A null findViewById result is stored,
     * but get also yields null for it, so the lookup simply repeats on the next call.
     */
    public final View findCachedView(int id) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap hashMap = this.viewCache;
        View cachedView = (View) hashMap.get(Integer.valueOf(id));
        if (cachedView == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            hashMap = this.viewCache;
            hashMap.put(Integer.valueOf(id), cachedView);
        }
        return cachedView;
    }

    /**
     * Empties the view cache but keeps the map, so the next findCachedView call reuses it.
     */
    @Override
    public final void releaseResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_body_tabs, viewGroup, false);
    }

    /**
     * Navigation entry describing this screen to the navigator. It carries no instance state, so
     * the creator returns a fresh page and writeToParcel writes nothing.
     */
    public static final class FriendsTabsPage extends FragmentNavigator.NavigationEntry {
        public static final FriendsTabsPageCreator CREATOR = new FriendsTabsPageCreator();
        public final Class<? extends SlideAnimationFragment> bodyFragmentClass = FriendsTabsFragment.class;
        /**
         * Ids of the back and close navigation buttons, returned as this entry's shared elements.
         */
        public final Set<Integer> navigationButtonIds = SetsKt.setOf(Integer.valueOf(R.id.navigation_back_button), Integer.valueOf(R.id.navigation_close_button));
        /**
         * Always true; this is the value isForward reports.
         */
        public final boolean topLevel = true;

        public static final class FriendsTabsPageCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new FriendsTabsPage();
            }

            @Override
            public final Object[] newArray(int i) {
                return new FriendsTabsPage[i];
            }
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.bodyFragmentClass;
        }

        /**
         * Landscape phones get the landscape navigation fragment; every other configuration gets
         * the back-navigation fragment.
         */
        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            return UiHelpersKt.isPhoneLandscape(resources) ? LoggedInLandscapeNavFragment.class : NavigationBackFragment.class;
        }

        /**
         * Checks landscape phone first, whatever the screen size, then the small-screen flag. For
         * example, a small-screen phone in landscape still gets HeadFragment, while the same phone
         * in portrait gets LoggedInNarrowHeadFragment.
         */
        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Class headFragmentClass;
            if (UiHelpersKt.isPhoneLandscape(resources)) {
                headFragmentClass = HeadFragment.class;
            } else {
                boolean smallScreen = resources.getBoolean(R.bool.isSmallScreen);
                if (smallScreen) {
                    headFragmentClass = LoggedInNarrowHeadFragment.class;
                } else {
                    headFragmentClass = LoggedInHeadFragment.class;
                }
            }
            return headFragmentClass;
        }

        /**
         * The body enters at the end of the head's tab area, computed from height, top and bottom.
         */
        @Override
        public final int getEnterOffset(int height, int top, int bottom) {
            return HeadFragment.layoutSizes.tabAreaEnd(height, top, bottom);
        }

        /**
         * Exit offset is top plus 64dp on small screens or 150dp otherwise, rounded to pixels.
         */
        @Override
        public final int getExitOffset(Resources resources, int height, int top, int bottom) {
            float dpToPx;
            boolean smallScreen = resources.getBoolean(R.bool.isSmallScreen);
            if (smallScreen) {
                dpToPx = UiHelpersKt.dpToPx(64);
            } else {
                dpToPx = UiHelpersKt.dpToPx(150);
            }
            // Example: if dpToPx(64) returns 128.0 and top is 50, the result is 128 + 50 = 178.
            return kotlin.math.MathKt.roundToInt(dpToPx) + top;
        }

        /**
         * The head settles at the end of the profile area, not at the tab-area end used for the
         * body's enter offset.
         */
        @Override
        public final int getHeadOffset(Resources resources, int height, int top, int bottom) {
            return HeadFragment.layoutSizes.profileAreaEnd(height, top, bottom);
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.navigationButtonIds;
        }

        @Override
        public final boolean isForward() {
            return this.topLevel;
        }

        /**
         * Head animation is off only on landscape phones, where getHeadFragmentClass picks the
         * plain HeadFragment.
         */
        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            return !UiHelpersKt.isPhoneLandscape(resources);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Nothing to write, because every field is a fixed value set at construction; that is why
         * createFromParcel can ignore the parcel.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
        }
    }

    /**
     * Supplies the pager's tabs; the returned list holds only friendsHeadingTab.
     */
    public static final class FriendsTabsFactory {
        public final List<SubPageTabData> getTabs() {
            return kotlin.collections.CollectionsKt.listOf(FriendsTabsFragment.friendsHeadingTab);
        }
    }
}
