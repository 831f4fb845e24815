/*
 * Abstract fragment whose whole view is a FlowPager, filled by a FragmentPagerAdapter over the
 * subclass's page factories. The pager gets a fixed id, so both the child fragment manager's page
 * tags and findCachedView can find it. proceedToNextStep moves it forward, and PageShownListener
 * tells each newly selected page to clear focus. BackStackEntry pairs a subclass with
 * ProgressHeaderFragment as its head, and ProgressHeaderFragment lays out step titles in
 * equal-width columns.
 */
package app.ui.animation;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.FlowPager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Body of a paged flow (log in, register, onboarding): its pages, made by the page factories, sit
 * in a FlowPager that only the pages move on; the head lists the flow's steps.
 */
public abstract class ViewFinder extends SlideAnimationFragment {

    /**
     * Subclasses resolve ids against getView(); the root is the pager itself, so looking up
     * flowPager finds the root.
     */
    public abstract View findCachedView(int id);

    public abstract void clearViewCache();

    /**
     * The array length is the page count, and index i builds the page at position i; the adapter
     * calls a factory only when the manager has no fragment for that position yet.
     */
    public abstract Function0<KeyboardDismissFragment>[] getPageFactories();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlowPager pager = new FlowPager(inflater.getContext());
        // The id is part of every page tag FragmentPagerAdapter makes, and the listener rebuilds
        // those tags from it.
        pager.setId(R.id.flowPager);
        pager.setAdapter(new PageAdapter(getChildFragmentManager(), getPageFactories()));
        pager.addOnPageChangeListener(new PageShownListener(this));
        return pager;
    }

    /** The page the flow moves on to brings its content up to what the pages before it set. */
    public static final class PageShownListener extends ViewPager.SimpleOnPageChangeListener {
        public final ViewFinder flow;

        public PageShownListener(ViewFinder flow) {
            this.flow = flow;
        }

        @Override
        public void onPageSelected(int position) {
            // The tag FragmentPagerAdapter gives the page at a position.
            Fragment page = flow.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.flowPager + ":" + position);
            // A page not yet instantiated gives null and is skipped.
            if (page instanceof KeyboardDismissFragment) {
                ((KeyboardDismissFragment) page).onFocusCleared();
            }
        }
    }

    // The page after the current one, if there is one.
    public final void proceedToNextStep() {
        FlowPager pager = (FlowPager) findCachedView(R.id.flowPager);
        // With three factories and current item 2, 2 + 1 is not below 3, so the last page stays
        // put; a missing pager also does nothing.
        if (pager != null && pager.getCurrentItem() + 1 < getPageFactories().length) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    // Once focus has left a field, the keyboard goes unless another view the filter takes has it.
    public final void handleFocusLoss(Function1<? super View, Boolean> filter) {
        Activity activity = getActivity();
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            // Having no focused view counts as outside the filter, so the keyboard is hidden in
            // that case too.
            if (focused == null || !filter.invoke(focused)) {
                UiHelpersKt.hideKeyboard(activity);
            }
        }
    }

    public static final class PageAdapter extends FragmentPagerAdapter {
        public final Function0<KeyboardDismissFragment>[] pageFactories;

        public PageAdapter(FragmentManager fragmentManager, Function0<KeyboardDismissFragment>[] pageFactories) {
            super(fragmentManager);
            this.pageFactories = pageFactories;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment; nothing here caches them.
            return pageFactories[position].invoke();
        }

        @Override
        public int getCount() {
            return pageFactories.length;
        }
    }

    /**
     * Entry of a flow: the flow's fragment as body, its steps as head.
     */
    public abstract static class BackStackEntry extends FragmentNavigator.NavigationEntry {

        public abstract Class<? extends SlideAnimationFragment> getFragmentClass();

        @Override
        public Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return getFragmentClass();
        }

        @Override
        public Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            // Every flow uses the same step header, whatever the resources.
            return ProgressHeaderFragment.class;
        }

        @Override
        public boolean isForward() {
            return true;
        }

        @Override
        public int getExitOffset(Resources resources, int total, int top, int bottom) {
            // The resources go unused; the offset depends only on the three sizes.
            return FragmentNavigator.NavigationEntry.Companion.computeOffset(total, top, bottom);
        }
    }

    /**
     * Head of a flow: the titles of its steps, side by side.
     */
    public static final class ProgressHeaderFragment extends SlideAnimationFragment {

        public static ProgressHeaderFragment newInstance(String step1Key, String step2Key, String step3Key, boolean showSteps) {
            ProgressHeaderFragment fragment = new ProgressHeaderFragment();
            Bundle arguments = new Bundle();
            // A header created here always holds exactly three step keys.
            arguments.putStringArray("stepKeys", new String[]{step1Key, step2Key, step3Key});
            arguments.putBoolean("showSteps", showSteps);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout steps = new LinearLayout(inflater.getContext());
            steps.setGravity(Gravity.CENTER);
            Bundle arguments = getArguments();
            // Without arguments, or with showSteps false, the header is an empty row.
            if (arguments != null && arguments.getBoolean("showSteps")) {
                for (String key : arguments.getStringArray("stepKeys")) {
                    TextView step = new TextView(inflater.getContext());
                    step.setGravity(Gravity.CENTER);
                    LocalizedViews.setTextKey(step, key, (Function1) null);
                    // Zero width with weight 1 splits the row evenly, so three steps each get a
                    // third.
                    steps.addView(step, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                }
            }
            return steps;
        }
    }
}
