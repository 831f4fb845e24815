/*
 * A tab strip whose tabs each use the flat_tab_button layout, with the title and icon filled from
 * localization keys that three replaceable functions produce from the tab position. addTab
 * inflates the custom view, sets the title once and applies the first selected or unselected look.
 * styleTab colors the title and switches between the enabled and the disabled icon key.
 * setupWithViewPager stores the pager, which addTab reads to choose that first look, and registers
 * a FlatTabSelectionListener built with this layout.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sellerex.id.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.jaldelor.LocalizedViews;

public final class FlatTabLayout extends TabLayout {
    /**
     * Maps a tab position to the localization key for its title. The default returns null, and a
     * null key leaves the title text as it was inflated.
     */
    public Function1<? super Integer, String> titleKey;
    /**
     * Key for the icon of a selected tab; iconDisabledKey below serves unselected tabs. A null
     * result leaves the icon untouched.
     */
    public Function1<? super Integer, String> iconKey;
    public Function1<? super Integer, String> iconDisabledKey;
    /**
     * Pager passed to the most recent setupWithViewPager call. It is null until then, so addTab
     * styles every new tab as unselected.
     */
    public ViewPager viewPager;
    /**
     * Created once per layout, so setupWithViewPager can remove and re-add the same instance.
     */
    public final FlatTabSelectionListener tabSelectedListener;

    public FlatTabLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public FlatTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public FlatTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titleKey = position -> null;
        this.iconKey = position -> null;
        this.iconDisabledKey = position -> null;
        this.tabSelectedListener = new FlatTabSelectionListener(this);
    }

    // Default-argument constructor: bit 2 defaults attrs, bit 4 defaults defStyleAttr.
    public FlatTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A selected tab gets a black title and the iconKey image, and an unselected tab gets a gray40
     * title and the iconDisabledKey image. A tab without a custom view is left unchanged.
     */
    private void styleTab(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if(view != null) {
            ((TextView)view.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(view.getContext(), (selected ? R.color.black : R.color.gray40)));
            Function1<? super Integer, String> keyFunction = selected ? this.iconKey : this.iconDisabledKey;
            String key = keyFunction.invoke(tab.getPosition());
            if(key != null) {
                EdgeAntialiasingImageView iconView = (EdgeAntialiasingImageView)view.findViewById(R.id.tab_icon);
                LocalizedViews.bindSrcKey(iconView, key, false, 2);
            }
        }
    }

    /**
     * Static entry point to the private styleTab for code outside this class.
     */
    public static final void applyTabStyle(FlatTabLayout layout, TabLayout.Tab tab, boolean selected) {
        layout.styleTab(tab, selected);
    }

    @Override  // android.support.design.widget.TabLayout
    public final void addTab(TabLayout.Tab tab, int position, boolean setSelected) {
        // Super runs first, so the tab is already in the strip before its custom view is set and
        // styled.
        super.addTab(tab, position, setSelected);
        tab.setCustomView(R.layout.flat_tab_button);
        View customView = tab.getCustomView();
        if(customView != null) {
            // The title key is looked up only here, so changing titleKey later does not retitle
            // existing tabs.
            String key = this.titleKey.invoke(position);
            if(key != null) {
                TextView titleView = (TextView)customView.findViewById(R.id.tab_title);
                LocalizedViews.setTextKey(titleView, key, null, 2);
            }
        }
        View tabView = tab.view;
        // Leaves tabView null when the tab has no view.
        if(!(tabView instanceof View)) {
            tabView = null;
        }
        if(tabView != null) {
            // Taps on the tab play no click sound, and the tab view's click listener is replaced
            // by one that does nothing.
            tabView.setSoundEffectsEnabled(false);
            tabView.setOnClickListener(clicked -> {
            });
        }
        ViewPager pager = this.viewPager;
        // The first look is selected only when a pager is set and its current page equals this
        // position. For example, with the pager on page 1, tab 1 gets the black title and enabled
        // icon, and every other tab gets the gray title and disabled icon.
        this.styleTab(tab, (pager != null && position == pager.getCurrentItem()));
    }

    /**
     * The getters return the stored functions cast to take exactly Integer. The setters accept any
     * function that takes an Integer or a supertype of it.
     */
    public final Function1<Integer, String> getGetIconDisabledKey() {
        return (Function1<Integer, String>) this.iconDisabledKey;
    }

    public final Function1<Integer, String> getGetIconKey() {
        return (Function1<Integer, String>) this.iconKey;
    }

    public final Function1<Integer, String> getGetTitleKey() {
        return (Function1<Integer, String>) this.titleKey;
    }

    public final void setGetIconDisabledKey(Function1<? super Integer, String> iconDisabledKey) {
        this.iconDisabledKey = iconDisabledKey;
    }

    public final void setGetIconKey(Function1<? super Integer, String> iconKey) {
        this.iconKey = iconKey;
    }

    public final void setGetTitleKey(Function1<? super Integer, String> titleKey) {
        this.titleKey = titleKey;
    }

    @Override  // android.support.design.widget.TabLayout
    public final void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        // Stored before super because the support TabLayout can rebuild its tabs through addTab
        // during setup, and addTab reads viewPager to choose each tab's first look.
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
        // Removing before adding keeps the listener registered only once, even when
        // setupWithViewPager is called repeatedly.
        this.removeOnTabSelectedListener(this.tabSelectedListener);
        this.addOnTabSelectedListener(this.tabSelectedListener);
    }
}
