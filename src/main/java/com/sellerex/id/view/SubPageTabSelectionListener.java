/*
 * Restyles sub-page tabs as they gain or lose selection by passing a selected flag to the layout's
 * shared styling helper. Reselecting does nothing.
 */
package com.sellerex.id.view;

import android.support.design.widget.TabLayout;

public final class SubPageTabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final SubPageTabLayout tabLayout;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Null tabs are skipped, so only real tabs are restyled.
        if (tab != null) {
            SubPageTabLayout.applyTabStyle(this.tabLayout, tab, true);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            SubPageTabLayout.applyTabStyle(this.tabLayout, tab, false);
        }
    }

    public SubPageTabSelectionListener(SubPageTabLayout subPageTabLayout) {
        this.tabLayout = subPageTabLayout;
    }
}
