/*
 * Base fragment for tutorial pages. It wires the page's button to advance the tutorial and reports
 * an analytics screen name when its tab is selected. The click handler reaches the parent
 * TutorialFragment and moves its main pager and its image pager to the next index. When the main
 * pager has no next page, it completes the tutorial through the main activity instead. The
 * analytics label is read lazily from the arguments, so it sees the Bundle set after construction,
 * and subclasses may replace the view cache by overriding _$_findCachedViewById and
 * clearViewCache.
 */
package app.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.FlowPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.RtlViewPager;
import android.view.View;
import android.widget.Button;

import app.core.UiHelpersKt;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

public abstract class TutorialPage extends TabSelectableFragment {
    public HashMap _$_findViewCache;

    /**
     * Non-final so subclasses can supply their own cache; the button setup below goes through
     * whichever override is in effect.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Lazy initializer for analyticsLabel. Reading arguments at first use rather than in the
     * constructor matters because the factories call setArguments after creating the page.
     */
    public static final class AnalyticsLabelFunction extends Lambda implements kotlin.jvm.functions.Function0 {
        public final TutorialPage page;

        @Override
        public final Object invoke() {
            Bundle arguments = this.page.getArguments();
            if (arguments != null) {
                // Yields null when no label was stored, as for pages created without arguments.
                return arguments.getString("analyticsLabel");
            }
            return null;
        }

        public AnalyticsLabelFunction(TutorialPage page) {
            super(0);
            this.page = page;
        }
    }

    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TutorialPage.class), "analyticsLabel", "getAnalyticsLabel()Ljava/lang/String;"))};

    @Override
    public void onTabSelected() {
        // The first read fixes the label; later changes to the arguments are not seen.
        String analyticsLabel = (String) this.analyticsLabel.getValue();
        // A page without a label leaves the current screen name unchanged.
        if (analyticsLabel != null) {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName(analyticsLabel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Moves both pagers to the next page; past the last page the start screen is shown
        ((Button) _$_findCachedViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Fragment parentFragment = TutorialPage.this.getParentFragment();
                // Any other parent, or none, makes the click do nothing.
                if (!(parentFragment instanceof TutorialFragment)) {
                    parentFragment = null;
                }
                TutorialFragment tutorialFragment = (TutorialFragment) parentFragment;
                if (tutorialFragment != null) {
                    RtlViewPager rtlViewPager = (RtlViewPager) tutorialFragment._$_findCachedViewById(R.id.pager);
                    if (rtlViewPager != null) {
                        boolean hasImagePage = false;
                        // For example, with four pages and the main pager on index 3, currentItem
                        // becomes 4, which is not below 4. The tutorial is then completed, and the
                        // image pager is not moved when it also has four pages.
                        int currentItem = rtlViewPager.getCurrentItem() + 1;
                        PagerAdapter adapter = rtlViewPager.getAdapter();
                        // A missing adapter counts as zero pages, which also leads to completing
                        // the tutorial.
                        if (currentItem < (adapter != null ? adapter.getCount() : 0)) {
                            rtlViewPager.setCurrentItem(currentItem, true);
                        } else {
                            MainActivity mainActivity = UiHelpersKt.getMainActivity(tutorialFragment);
                            if (mainActivity != null) {
                                UiHelpersKt.completeTutorial(mainActivity);
                            }
                        }
                        // The image pager follows to the same index only when it has that page, so
                        // a shorter image adapter is left where it is.
                        FlowPager flowPager = (FlowPager) tutorialFragment._$_findCachedViewById(R.id.imagePager);
                        if (flowPager != null) {
                            PagerAdapter imageAdapter = flowPager.getAdapter();
                            if (currentItem < (imageAdapter != null ? imageAdapter.getCount() : 0)) {
                                hasImagePage = true;
                            }
                            if (hasImagePage) {
                                flowPager.setCurrentItem(currentItem, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Declared last but, like every field initializer, it runs before the constructor body.
     */
    public final Lazy analyticsLabel = LazyKt.lazy(new AnalyticsLabelFunction(this));
}
