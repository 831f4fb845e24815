/*
 * Close-button navigation fragment for the logged-in landscape layout. It inflates its layout and
 * looks up the close button lazily through an id-to-view cache. It registers the button as the
 * FadeTransition target and springs it in when the transition ends. On phone landscape it also
 * schedules CloseButtonTintAction to run after layout. The cache is cleared in onDestroyView, so a
 * recreated view is searched afresh instead of returning stale views.
 */
package app.ui.animation;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.async.ViewExtensions;
import app.core.UiHelpersKt;

import com.sellerex.id.R;

import java.util.HashMap;

public final class LoggedInLandscapeNavFragment extends FadeTransition {
    /**
     * Maps view id to found view. It is created on first lookup and cleared through
     * releaseResources when the view is destroyed.
     */
    public HashMap viewCache;

    @Override
    public final ImageButton getCloseButton() {
        int closeButtonId = R.id.navigation_close_button;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(closeButtonId);
        // A cached null is treated as a miss, so a button that was absent is searched for again on
        // the next call.
        if (view == null) {
            View root = this.getView();
            // With no root view, either before onCreateView or after destruction, null is returned
            // and nothing is cached.
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(closeButtonId);
                this.viewCache.put(closeButtonId, view);
            }
        }

        return (ImageButton)view;
    }

    @Override
    public final void releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final void onTransitionEnd(View view) {
        ImageButton closeButton = this.getCloseButton();
        if (closeButton != null) {
            Resources resources = this.getResources();
            // Phone landscape gets the longer spring entry: 500 instead of 300.
            ViewExtensions.animateSpringEntry(closeButton, UiHelpersKt.isPhoneLandscape(resources) ? 500L : 300L);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_logged_in_landscape, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // listOfNotNull gives an empty target list when the layout has no close button, so no null
        // target is registered.
        this.setTargetViews(kotlin.collections.CollectionsKt.listOfNotNull(this.getCloseButton()));
        Resources resources = this.getResources();
        if (UiHelpersKt.isPhoneLandscape(resources)) {
            // The tint waits for layout because it reads the laid-out layout direction and the
            // activity's left offset.
            ViewExtensions.afterLaidOut(view, new CloseButtonTintAction(this, view));
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.releaseResources();
    }
}
