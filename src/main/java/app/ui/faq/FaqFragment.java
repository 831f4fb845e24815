/*
 * Shows a list of expandable FAQ items, built when the view is created from localisation keys.
 * onViewCreated reads the "faqItemPrefix" argument and finds each "<prefix>_item_heading_<n>" key
 * that has a matching "<prefix>_item_description_<n>" key. It sorts them by n and inflates one row
 * per item into faq_content, wiring a title click listener, an expand listener and an optional
 * link. View lookups go through a per-fragment cache that is cleared when the view is destroyed.
 * The two nested navigation entries place this screen in the navigation stack and choose which
 * prefix it receives.
 */
package app.ui.faq;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.async.CallbackClickableSpan;
import app.async.ConfigKey;
import app.async.ParcelableRowModel;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.LoggedInHeadFragment;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedOutHeadFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.SlideAnimationFragment;
import app.auth.AuthenticationFragment;
import app.jaldelor.LocalizedViews;
import app.jaldelor.Localizer;
import app.profile.valvolor.ProfileTabsFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.ExpandableFrameLayout;
import com.sellerex.id.view.SubPageTabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class FaqFragment extends SlideAnimationFragment {
    /**
     * Twenty density-independent pixels converted to pixels once, when the fragment is
     * constructed; getScrollRange returns it.
     */
    public final float toolbarHeight = UiHelpersKt.dpToPx(20);
    /**
     * Maps view ids to views found in the current root view; created lazily by findCachedView and
     * emptied by releaseResources.
     */
    public HashMap viewCache;

    @Override
    public final void onResume() {
        super.onResume();
        // Reports the screen name "FAQ" on every resume, not only the first.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("FAQ");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        UiHelpersKt.bindSubPageTitle((SubPageTabLayout) this.findCachedView(R.id.toolbar_tabs), "faq_topics_heading", new Pair[0]);
        Bundle arguments = this.getArguments();
        String prefix;
        // A missing arguments bundle or a missing key both fall back to an empty prefix, in which
        // case headings are matched as "_item_heading_<n>".
        if (arguments == null || (prefix = arguments.getString("faqItemPrefix")) == null) {
            prefix = "";
        }

        Localizer localizer = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizations();
        // The loaded strings are used when there are any, otherwise the default set; only the key
        // names matter here, since texts are resolved later by key.
        Set keys = (localizer.strings.size() > 0 ? localizer.strings : localizer.defaultStrings).keySet();
        // Collect (index, heading key, description key) for every heading that has a description
        Collection items = new ArrayList<>();
        Iterator keyIterator = keys.iterator();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Triple item = null;
            // Example with prefix "faq_topics": key "faq_topics_item_heading_3" matches, the
            // delimiter is found at 0 and the text after it, "3", becomes the index.
            if (StringsKt.startsWith(key, prefix + "_item_heading_", false)) {
                String delimiter = prefix + "_item_heading_";
                int delimiterIndex = StringsKt.indexOf(key, delimiter, 0, false);
                String indexText;
                if (delimiterIndex == -1) {
                    indexText = key;
                } else {
                    indexText = key.substring(delimiterIndex + delimiter.length(), key.length());
                }
                // A suffix that is not a plain integer, such as "3a" or an empty string, makes
                // parseInt throw NumberFormatException and aborts onViewCreated.
                int itemIndex = Integer.parseInt(indexText);
                String descriptionKey = prefix + "_item_description_" + itemIndex;
                // Headings without a matching description produce no item. If a "_phone"
                // description variant exists and the remote SMS_ENABLED flag is true, that variant
                // is used; otherwise the plain description key is used.
                if (keys.contains(descriptionKey)) {
                    String phoneDescriptionKey = prefix + "_item_description_" + itemIndex + "_phone";
                    item = new Triple(itemIndex, key,
                            keys.contains(phoneDescriptionKey)
                            && SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release().getBoolean(ConfigKey.SMS_ENABLED) ? phoneDescriptionKey
                            : descriptionKey);
                }
            }
            if (item != null) {
                items.add(item);
            }
        }

        // Items are shown in ascending n order. index counts display positions, not n, so with
        // keys 4, 7 and 9 the row for 4 is position 0. The overflow check stops the counter if it
        // ever wraps to a negative value.
        Iterator itemIterator = CollectionsKt.sortedWith(items, new ByIndexComparator()).iterator();
        int index = 0;
        while (itemIterator.hasNext()) {
            Object element = itemIterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            Triple entry = (Triple) element;
            int itemIndex = ((Number) entry.getFirst()).intValue();
            String heading = (String) entry.getSecond();
            String description = (String) entry.getThird();
            // The optional link URL comes from the localised string "<prefix>_item_link_<n>"; when
            // that lookup returns null the row has no link action.
            String url = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString(prefix + "_item_link_" + itemIndex);
            FaqLinkAction linkAction = url != null ? new FaqLinkAction(url, this, prefix) : null;
            // Only the first displayed row hides its separator, so the list begins without a
            // divider while every later row is separated from the one above.
            boolean isFirstItem = index == 0;
            // The row is inflated against faq_content so its layout parameters resolve, but it is
            // not attached by the inflater; addView attaches it right after.
            View itemRow = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.fragment_faq_item, (LinearLayout) this.findCachedView(R.id.faq_content), false);
            ((LinearLayout) this.findCachedView(R.id.faq_content)).addView(itemRow);
            Intrinsics.checkExpressionValueIsNotNull(itemRow, "itemRow");
            View rowSeparator = itemRow.findViewById(R.id.rowSeparator);
            Intrinsics.checkExpressionValueIsNotNull(rowSeparator, "itemRow.rowSeparator");
            rowSeparator.setVisibility(isFirstItem ? View.GONE : View.VISIBLE);
            TextView titleTextView = (TextView) itemRow.findViewById(R.id.titleTextView);
            Intrinsics.checkExpressionValueIsNotNull(titleTextView, "itemRow.titleTextView");
            // The title is bound by localisation key rather than by resolved text.
            LocalizedViews.setTextKey(titleTextView, heading, null, 2);
            // With a link, the description view gets LinkMovementMethod so clickable spans receive
            // taps, and its text is bound with a CallbackClickableSpan that runs the link action.
            if (linkAction != null) {
                TextView descriptionTextView = (TextView) itemRow.findViewById(R.id.descriptionTextView);
                Intrinsics.checkExpressionValueIsNotNull(descriptionTextView, "itemRow.descriptionTextView");
                descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionTextView = (TextView) itemRow.findViewById(R.id.descriptionTextView);
                Intrinsics.checkExpressionValueIsNotNull(descriptionTextView, "itemRow.descriptionTextView");
                descriptionTextView.setLinksClickable(true);
                descriptionTextView = (TextView) itemRow.findViewById(R.id.descriptionTextView);
                Intrinsics.checkExpressionValueIsNotNull(descriptionTextView, "itemRow.descriptionTextView");
                LocalizedViews.setTextKeyLinkSpanned(descriptionTextView, description, new CallbackClickableSpan(linkAction), 33);
            } else {
                TextView descriptionTextView = (TextView) itemRow.findViewById(R.id.descriptionTextView);
                Intrinsics.checkExpressionValueIsNotNull(descriptionTextView, "itemRow.descriptionTextView");
                LocalizedViews.setTextKey(descriptionTextView, description, null, 2);
            }

            // If the heading key has a localised value, that text replaces the key for the click
            // listener, which uses it as its analytics label; otherwise the raw key is sent.
            String overrideTitle = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString(heading);
            if (overrideTitle != null) {
                heading = overrideTitle;
            }

            ((LinearLayout) itemRow.findViewById(R.id.titleRow)).setOnClickListener(new ItemTitleClickListener(itemRow, heading));
            ((ExpandableFrameLayout) itemRow.findViewById(R.id.descriptionContainer))
                    .setOnStateChangeListener(new ExpandStateListener(this, itemRow));
            // Advanced only after the row is fully wired, so the isFirstItem check on the next
            // pass sees the next position.
            index = nextIndex;
        }
    }

    /**
     * Returns the cached view for id, or looks it up in the fragment's root view and stores it.
     * Returns null without caching when there is no root view, before onCreateView or after the
     * view is destroyed. A null result from findViewById is also stored, but because the cache
     * lookup treats null as missing, the search runs again on the next call.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((View) this.viewCache.get(id) == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            viewCache.put(id, view);
        } else {
            view = (View) this.viewCache.get(id);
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
    public final View getBackButton() {
        // The back button lives in this fragment's own toolbar.
        return this.findCachedView(R.id.toolbar_back_button);
    }

    @Override
    public final View getCloseButton() {
        // This screen has no close button, so null is returned.
        return null;
    }

    @Override
    public final NestedScrollView getScrollView() {
        return (NestedScrollView) this.findCachedView(R.id.faqScrollView);
    }

    @Override
    public final View getToolbarView() {
        return this.findCachedView(R.id.toolbar_wrapper);
    }

    @Override
    public final float getScrollRange() {
        // Scroll range is the fixed 20dp toolbar height computed at construction.
        return this.toolbarHeight;
    }

    @Override
    public final List<View> getAlphaTargets() {
        // Both the toolbar background and its shadow are returned as alpha targets; either may be
        // null if the view is missing.
        return CollectionsKt.listOf(new View[]{this.findCachedView(R.id.toolbar_background), this.findCachedView(R.id.toolbar_shadow)});
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The layout is not attached here; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is torn down so the next onViewCreated looks views
        // up afresh.
        this.releaseResources();
    }

    /**
     * Navigation entry that opens FaqFragment with the "faq_topics" prefix. showProfile selects
     * profile-aware offsets and head fragments. It is parcelled as a single byte, and equality and
     * hash depend only on showProfile.
     */
    public static final class BackStackEntryV1 extends FragmentNavigator.NavigationEntry implements ParcelableRowModel {
        /**
         * Reads back the byte written by writeToParcel.
         */
        public static final Parcelable.Creator<FaqFragment.BackStackEntryV1> CREATOR = new BackStackEntryV1Creator();
        public final boolean showProfile;
        /**
         * Ids of the back and close navigation buttons, reported as shared elements between
         * screens.
         */
        public final Set<Integer> navigationButtonIds;
        public final boolean addable = true;
        public final Class<? extends SlideAnimationFragment> targetClass;

        @Override
        public final int getHeadOffset(Resources resources, int start, int center, int end) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // With a profile the head offset comes from the profile tab sizer's clamp; otherwise
            // the default NavigationEntry computation is used.
            return this.showProfile ? ProfileTabsFragment.TabsLayoutSpec.Companion.getSizer().clampTabWidth(start, center, end) : FragmentNavigator.NavigationEntry.Companion.computeOffset(start, center, end);
        }

        @Override
        public final int getEnterOffset(int start, int center, int end) {
            // Without a profile the body enters at offset 0.
            return this.showProfile ? ProfileTabsFragment.TabsLayoutSpec.Companion.getSizer().computeTabsStart(start, center, end) : 0;
        }

        @Override
        public final int getExitOffset(Resources resources, int start, int center, int end) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // The exit offset is always the center plus 150dp, rounded to whole pixels, whatever
            // the screen size.
            return center + MathKt.roundToInt(UiHelpersKt.dpToPx(150));
        }

        @Override
        public final SlideAnimationFragment createBodyFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            // The added argument is what onViewCreated reads as faqItemPrefix.
            return UiHelpersKt.addArgument(super.createBodyFragment(mainActivity), "faqItemPrefix", "faq_topics");
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // In phone landscape the head is the profile head or the authentication head,
            // depending on showProfile; in every other layout it is the logged-out head, whatever
            // showProfile is.
            return UiHelpersKt.isPhoneLandscape(resources) ? (this.showProfile ? ProfileTabsFragment.ProfileHeadFragment.class : AuthenticationFragment.AuthenticationHeadFragment.class) : LoggedOutHeadFragment.class;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // Phone landscape keeps the default navigation fragment; every other layout uses the
            // back-only navigation fragment.
            return UiHelpersKt.isPhoneLandscape(resources) ? super.getNavigationFragmentClass(resources) : NavigationBackFragment.class;
        }

        @Override
        public final boolean hasHeadTransition(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // A head transition is used only in phone landscape without a profile.
            return UiHelpersKt.isPhoneLandscape(resources) && !this.showProfile;
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.navigationButtonIds;
        }

        @Override
        public final boolean isForward() {
            return this.addable;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.targetClass;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkParameterIsNotNull(dest, "dest");
            // Writes 1 or 0; BackStackEntryV1Creator turns any nonzero byte back into true.
            dest.writeByte((byte) (this.showProfile ? 1 : 0));
        }

        @Override
        public final boolean equals(Object other) {
            // Two entries are equal when they are the same object or both are BackStackEntryV1
            // with the same showProfile.
            if (this != other) {
                if (other instanceof BackStackEntryV1) {
                    BackStackEntryV1 entry = (BackStackEntryV1) other;
                    if (this.showProfile == entry.showProfile) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Hash is 1 or 0 from showProfile, consistent with equals.
            return this.showProfile ? 1 : 0;
        }

        @Override
        public final String toString() {
            return "BackStackEntryV1(showProfile=" + this.showProfile + ")";
        }

        public BackStackEntryV1(boolean showProfile) {
            this.showProfile = showProfile;
            this.navigationButtonIds = SetsKt.setOf(new Integer[]{R.id.navigation_back_button, R.id.navigation_close_button});
            this.targetClass = FaqFragment.class;
        }
    }

    /**
     * Navigation entry that opens FaqFragment with the "faq_topics_v2" prefix. It parcels
     * showProfile through ParcelCompat and adjusts its exit offset and head fragment for small
     * screens. It also reports whether the head should animate.
     */
    public static final class BackStackEntry extends FragmentNavigator.NavigationEntry implements ParcelableRowModel {
        /**
         * Reads back the boolean written by writeToParcel.
         */
        public static final Parcelable.Creator<FaqFragment.BackStackEntry> CREATOR = new BackStackEntryCreator();
        public final boolean showProfile;
        public final Set<Integer> navigationButtonIds;
        public final boolean addable = true;
        public final Class<? extends SlideAnimationFragment> targetClass;

        @Override
        public final int getHeadOffset(Resources resources, int start, int center, int end) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // With a profile the head offset ends at the profile area from HeadFragment's layout
            // sizes; otherwise the default computation is used.
            return this.showProfile ? HeadFragment.layoutSizes.profileAreaEnd(start, center, end) : FragmentNavigator.NavigationEntry.Companion.computeOffset(start, center, end);
        }

        @Override
        public final int getEnterOffset(int start, int center, int end) {
            // With a profile the body enters at the end of the tab area; otherwise at 0.
            return this.showProfile ? HeadFragment.layoutSizes.tabAreaEnd(start, center, end) : 0;
        }

        @Override
        public final int getExitOffset(Resources resources, int start, int center, int end) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // The exit offset is the center plus 64dp on small screens or 150dp elsewhere. For
            // example, center 500 with 150dp equal to 450px gives 950.
            return center + MathKt.roundToInt(resources.getBoolean(R.bool.isSmallScreen) ? UiHelpersKt.dpToPx(64) : UiHelpersKt.dpToPx(150));
        }

        @Override
        public final SlideAnimationFragment createBodyFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            return UiHelpersKt.addArgument(super.createBodyFragment(mainActivity), "faqItemPrefix", "faq_topics_v2");
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // Head choice: in phone landscape, HeadFragment with a profile and the authentication
            // head without. Elsewhere, a profile gets the narrow logged-in head on small screens
            // and the regular logged-in head on others. Every remaining case uses the logged-out
            // head.
            Class headClass;
            if (UiHelpersKt.isPhoneLandscape(resources) && this.showProfile) {
                headClass = HeadFragment.class;
            } else if (UiHelpersKt.isPhoneLandscape(resources) && !this.showProfile) {
                headClass = AuthenticationFragment.AuthenticationHeadFragment.class;
            } else if (resources.getBoolean(R.bool.isSmallScreen) && this.showProfile) {
                headClass = LoggedInNarrowHeadFragment.class;
            } else {
                headClass = !resources.getBoolean(R.bool.isSmallScreen) && this.showProfile ? LoggedInHeadFragment.class : LoggedOutHeadFragment.class;
            }
            return headClass;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // In phone landscape a profile gets the landscape logged-in navigation and no profile
            // keeps the default; every other layout uses the back-only navigation fragment.
            return UiHelpersKt.isPhoneLandscape(resources) ? (this.showProfile ? LoggedInLandscapeNavFragment.class : super.getNavigationFragmentClass(resources)) : NavigationBackFragment.class;
        }

        @Override
        public final boolean hasHeadTransition(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // A head transition is used only in phone landscape without a profile.
            return UiHelpersKt.isPhoneLandscape(resources) && !this.showProfile;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // The head animates in all cases except phone landscape with a profile.
            return !UiHelpersKt.isPhoneLandscape(resources) || !this.showProfile;
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.navigationButtonIds;
        }

        @Override
        public final boolean isForward() {
            return this.addable;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.targetClass;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkParameterIsNotNull(dest, "dest");
            // Written with ParcelCompat.writeBoolean, so it must be read with
            // ParcelCompat.readBoolean as BackStackEntryCreator does.
            ParcelCompat.writeBoolean(dest, this.showProfile);
        }

        @Override
        public final boolean equals(Object other) {
            // Two entries are equal when they are the same object or both are BackStackEntry with
            // the same showProfile.
            if (this != other) {
                if (other instanceof BackStackEntry) {
                    BackStackEntry entry = (BackStackEntry) other;
                    if (this.showProfile == entry.showProfile) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Hash is 1 or 0 from showProfile, consistent with equals.
            return this.showProfile ? 1 : 0;
        }

        @Override
        public final String toString() {
            return "BackStackEntry(showProfile=" + this.showProfile + ")";
        }

        public BackStackEntry(boolean showProfile) {
            this.showProfile = showProfile;
            this.navigationButtonIds = SetsKt.setOf(new Integer[]{R.id.navigation_back_button, R.id.navigation_close_button});
            this.targetClass = FaqFragment.class;
        }
    }
}
