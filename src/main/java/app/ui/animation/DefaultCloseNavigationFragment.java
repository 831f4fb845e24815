/*
 * Navigation fragment whose only target view is the close button. onViewCreated hands the button
 * to the fade transition as its target list, and onTransitionEnd gives it a spring entry whose
 * duration depends on phone landscape. The lookup goes through a lazily created map that
 * releaseResources empties. onDestroyView calls releaseResources, so a new view is never served a
 * button from the old one.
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

import kotlin.collections.CollectionsKt;

/**
 * Navigation bar with only a close button, which springs in after the fade.
 */
public final class DefaultCloseNavigationFragment extends FadeTransition {
    public HashMap viewCache;

    @Override
    public final View getCloseButton() {
        int closeButtonId = R.id.navigation_close_button;
        // The map is created on first use, so getCloseButton works even when it is the first
        // member to touch the cache.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The close button lookup is cached per view lifetime; the cache is cleared in
        // releaseResources.
        View view = (View) viewCache.get(closeButtonId);
        if (view == null) {
            View root = this.getView();
            // With no view yet, null is returned and nothing is cached, so a later call retries
            // the lookup.
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(closeButtonId);
                viewCache.put(closeButtonId, view);
            }
        }

        return (ImageButton) view;
    }

    @Override
    public final void onTransitionEnd(View view) {
        View closeButton = this.getCloseButton();
        if (closeButton != null) {
            Resources resources = this.getResources();
            // Spring entry uses 500 on phones in landscape and 300 otherwise.
            ViewExtensions.animateSpringEntry(closeButton, UiHelpersKt.isPhoneLandscape(resources) ? 500L : 300L);
        }
    }

    @Override
    public final void releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.releaseResources();
    }

    /**
     * getView already returns the inflated view inside onViewCreated, so getCloseButton can find
     * the button there.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Target views must be set before super.onViewCreated; a missing close button leaves the
        // list empty.
        this.setTargetViews(CollectionsKt.listOfNotNull(this.getCloseButton()));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation, container, false);
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public DefaultCloseNavigationFragment() {
        super();
    }
}
