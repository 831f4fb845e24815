/*
 * Tab strip for a ViewPager in which each tab gets the subpage_tab_button custom view, with a
 * localized title looked up by position through two replaceable providers. Each added tab is
 * colored by whether its position matches the pager's current item. The indicator color depends on
 * how many pages the pager's adapter has. The pager given to setupWithViewPager is kept in a field
 * so that addTab and the indicator logic can read it, and a single selection listener object is
 * registered.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class SubPageTabLayout extends TabLayout {
    /**
     * Both providers are called without a null check for every added tab, so they must stay
     * non-null. The constructor sets their defaults.
     */
    public Function1<? super Integer, String> titleKeyProvider;
    public Function1<? super Integer, ? extends Map<String, String>> titleReplacementsProvider;
    public ViewPager viewPager;
    public final SubPageTabSelectionListener tabSelectedListener;

    public final Function1<Integer, String> getGetTitleKey() {
        return (Function1<Integer, String>) this.titleKeyProvider;
    }

    public final void setGetTitleKey(Function1<? super Integer, String> provider) {
        this.titleKeyProvider = provider;
    }

    public final Function1<Integer, Map<String, String>> getGetTitleReplacements() {
        return (Function1<Integer, Map<String, String>>) (Function1) this.titleReplacementsProvider;
    }

    public final void setGetTitleReplacements(Function1<? super Integer, ? extends Map<String, String>> provider) {
        this.titleReplacementsProvider = provider;
    }

    /**
     * The base call is routed into this class's setupWithViewPager override, which registers the
     * selection listener again, so the listener is removed afterwards. The one new tab then goes
     * through addTab like any other.
     */
    public final void resetTabs() {
        this.viewPager = null;
        super.setupWithViewPager(null);
        this.removeOnTabSelectedListener(this.tabSelectedListener);
        this.addTab(this.newTab());
    }

    @Override
    public final void addTab(TabLayout.Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        tab.setCustomView(R.layout.subpage_tab_button);
        View customView = tab.getCustomView();
        if (customView != null) {
            String titleKey = this.titleKeyProvider.invoke(position);
            if (titleKey != null) {
                TextView titleView = (TextView) customView.findViewById(R.id.tab_title);
                Map<String, String> replacements = this.titleReplacementsProvider.invoke(position);
                if (replacements == null) {
                    replacements = MapsKt.emptyMap();
                }

                LocalizedViews.setTextKey(titleView, titleKey, replacements);
            }
        }

        View tabView = tab.view;
        // The instanceof test also rejects a null tab view. The click listener set here replaces
        // any listener the tab view already had.
        View clickableView = tabView instanceof View ? tabView : null;
        if (clickableView != null) {
            clickableView.setSoundEffectsEnabled(false);
            clickableView.setOnClickListener(new SubPageTabClickListener(this));
        }

        // Without a pager, the tab at position 0 counts as selected. Example: with the pager on
        // item 2, a tab added at position 2 gets a black title and the others get gray40.
        ViewPager pager = this.viewPager;
        int currentItem = pager != null ? pager.getCurrentItem() : 0;

        updateTabStyle(tab, position == currentItem);
        this.updateIndicatorColor();
    }

    @Override
    public final void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
        // Removing before adding keeps the listener registered only once when this method is
        // called repeatedly.
        this.removeOnTabSelectedListener(this.tabSelectedListener);
        this.addOnTabSelectedListener(this.tabSelectedListener);
        this.updateIndicatorColor();
    }

    // A pager with a single page gets a muted indicator
    private void updateIndicatorColor() {
        ViewPager pager = this.viewPager;
        Context context;
        int color;
        // Cases: no pager gives gray91, a pager without an adapter gives black, an adapter with
        // one page gives gray91, and any other count gives black.
        if (pager != null) {
            PagerAdapter adapter;
            if ((adapter = pager.getAdapter()) != null && adapter.getCount() == 1) {
                context = this.getContext();
                color = R.color.gray91;
            } else {
                context = this.getContext();
                color = R.color.black;
            }
        } else {
            context = this.getContext();
            color = R.color.gray91;
        }

        this.setSelectedTabIndicatorColor(ContextCompat.getColor(context, color));
    }

    private static void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        // The custom view must contain a TextView with the id tab_title. Tabs without a custom
        // view are left alone.
        if (customView != null) {
            ((TextView) customView.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(customView.getContext(), selected ? R.color.black : R.color.gray40));
        }

    }

    /**
     * Lets code outside this class restyle a tab with the same selected and unselected colors.
     */
    public static final void applyTabStyle(SubPageTabLayout layout, TabLayout.Tab tab, boolean selected) {
        updateTabStyle(tab, selected);
    }

    public SubPageTabLayout(Context context) {
        this(context, null, 0);
    }

    public SubPageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubPageTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titleKeyProvider = NoOpIntFunctionOne.INSTANCE;
        this.titleReplacementsProvider = NoOpIntFunctionTwo.INSTANCE;
        this.tabSelectedListener = new SubPageTabSelectionListener(this);
    }
}
