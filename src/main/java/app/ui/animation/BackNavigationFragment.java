/*
 * Inflates a navigation bar layout with back and close buttons and hands those buttons to the fade
 * transition base class as the views it animates. Buttons are found by id through a lazily created
 * cache. The cache is cleared when the view is destroyed, so lookups after the view is recreated
 * query the new view tree.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellerex.id.R;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public class BackNavigationFragment extends FadeTransition {
    public HashMap viewCache;

    @Override
    public View getBackButton() {
        return (ImageButton)findCachedView(R.id.navigation_back_button);
    }

    @Override
    public View getCloseButton() {
        return (ImageButton)findCachedView(R.id.navigation_close_button);
    }

    @Override
    public void releaseResources() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // listOfNotNull leaves out either button when its lookup returns null, so a layout with
        // only one of them still works.
        setTargetViews(CollectionsKt.listOfNotNull(new View[]{getBackButton(), getCloseButton()}));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_back_light, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The base class's onDestroyView also calls releaseResources, so the cache may be cleared
        // twice; clearing is harmless when it is already empty.
        this.releaseResources();
    }

    /**
     * Returns null without caching when the fragment has no view. Otherwise the lookup result is
     * cached under its id, even when it is null. A cached null reads the same as a miss, so an
     * absent id is searched again on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            view = null;
            if (root == null) {
                return view;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
