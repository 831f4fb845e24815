/*
 * Keeps the flat tab layout's tabs styled by selection state and animates a tab's icon when the
 * tab is selected or tapped again. Selecting applies the selected style and then slides the icon.
 * Unselecting applies the unselected style only. Reselecting only replays the slide.
 */
package com.sellerex.id.view;

import android.animation.Animator;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.sellerex.id.R;

import app.core.UiHelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class FlatTabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final FlatTabLayout tabLayout;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        if (tab != null) {
            View customView = tab.getCustomView();
            // A tab without a custom view has no icon to animate and is left alone.
            if (customView != null) {
                Intrinsics.checkExpressionValueIsNotNull(customView, "view");
                EdgeAntialiasingImageView imageView = (EdgeAntialiasingImageView) customView.findViewById(R.id.tab_icon);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "view.tab_icon");
                // A new slide animator is built on every reselect and starts after a 20 ms delay.
                Animator slideAnimator = UiHelpersKt.createSlideAnimator(imageView, 6);
                slideAnimator.setStartDelay(20);
                slideAnimator.start();
            }
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            // Styling is applied before the custom view is checked, so a tab without a custom view
            // still gets the selected style.
            FlatTabLayout.applyTabStyle(this.tabLayout, tab, true);
        }
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                Intrinsics.checkExpressionValueIsNotNull(customView, "view");
                EdgeAntialiasingImageView imageView = (EdgeAntialiasingImageView) customView.findViewById(R.id.tab_icon);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "view.tab_icon");
                Animator slideAnimator = UiHelpersKt.createSlideAnimator(imageView, 6);
                slideAnimator.setStartDelay(20);
                slideAnimator.start();
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            // Only the styling changes on unselect; no animation runs.
            FlatTabLayout.applyTabStyle(this.tabLayout, tab, false);
        }
    }

    public FlatTabSelectionListener(FlatTabLayout flatTabLayout) {
        this.tabLayout = flatTabLayout;
    }
}
