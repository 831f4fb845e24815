/*
 * Shows a navigation bar with only a close button and fades it in as a FadeTransition. On view
 * creation the close button, if present, becomes the transition's target view. When the transition
 * ends, the button gets a spring entry animation. Views are found through a per-id cache that is
 * emptied when the view is destroyed.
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

import kotlin.jvm.internal.Intrinsics;

public final class CloseNavigationFragment extends FadeTransition {
    public HashMap _$_cachedViews;

    @Override
    public final View getCloseButton() {
        return (ImageButton) _$_findCachedViewById(R.id.navigation_close_button);
    }

    @Override
    public final void releaseResources() {
        if (this._$_cachedViews != null) {
            this._$_cachedViews.clear();
        }
    }

    @Override
    public final void onTransitionEnd(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View closeButton = getCloseButton();
        if (closeButton != null) {
            Resources resources = getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            // The entry argument is 500 on a phone in landscape and 300 otherwise; nothing runs
            // when the layout has no close button.
            ViewExtensions.animateSpringEntry(closeButton, (long) (UiHelpersKt.isPhoneLandscape(resources) ? 500 : 300));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_navigation_light, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps the cache from handing out views of the destroyed hierarchy once a new
        // view is created.
        releaseResources();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // listOfNotNull makes the target list empty when the button is missing. The list is set
        // before super.onViewCreated so it is already in place when the base runs.
        setTargetViews(kotlin.collections.CollectionsKt.listOfNotNull(getCloseButton()));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Memoizes findViewById per id. A null result is stored too, but since get then returns null
     * it is looked up again next time. Returns null while there is no view.
     */
    private View _$_findCachedViewById(int id) {
        if (this._$_cachedViews == null) {
            this._$_cachedViews = new HashMap();
        }
        View view = (View) this._$_cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
