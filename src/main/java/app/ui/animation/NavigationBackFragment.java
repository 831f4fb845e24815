/*
 * Shows a navigation bar with back and close buttons that fade in together as a FadeTransition.
 * Both buttons are read through a per-id view cache, which releaseResources empties when the view
 * is destroyed.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellerex.id.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class NavigationBackFragment extends FadeTransition {
    public HashMap _$_cachedViews;

    /**
     * Stores null results too, but a stored null is looked up again on the next call; returns null
     * before the view exists.
     */
    public View findCachedView(int id) {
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

    @Override
    public void releaseResources() {
        if (this._$_cachedViews != null) {
            this._$_cachedViews.clear();
        }
    }

    @Override
    public View getBackButton() {
        return (ImageButton) findCachedView(R.id.navigation_back_button);
    }

    @Override
    public View getCloseButton() {
        return (ImageButton) findCachedView(R.id.navigation_close_button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_navigation_back, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Buttons missing from the layout are dropped; e.g. with only the close button present,
        // the targets are [close]. The list is set before super so the base finds it.
        setTargetViews(kotlin.collections.CollectionsKt.listOfNotNull(new View[]{getBackButton(), getCloseButton()}));
        super.onViewCreated(view, savedInstanceState);
    }
}
