/*
 * Inflates the narrow logged-in header layout and keeps a lazily created map from view id to found
 * view, so repeated lookups skip findViewById. onDestroyView calls the superclass first and then
 * releaseResources, which empties the map so it holds no views from the layout being torn down.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

import java.util.HashMap;

/**
 * Narrow logged-in header layout with a per-view-lifetime view cache.
 */
public final class LoggedInNarrowHeadFragment extends LoggedInHeadFragment {
    public HashMap viewCache;

    @Override
    public final void releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_head_logged_in_narrow, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.releaseResources();
    }

    /**
     * Returns null without a view; the cache is emptied in onDestroyView.
     */
    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A miss that findViewById also misses stores null, so the same id is searched again
            // on the next call.
            this.viewCache.put(id, view);
        }

        return view;
    }
}
