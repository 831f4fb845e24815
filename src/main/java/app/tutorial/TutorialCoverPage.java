/*
 * Tutorial cover page that only inflates its layout. Its button handling and analytics label
 * handling come from TutorialPage.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps its own view cache through the overridden lookup and clear methods, so TutorialPage's
 * button setup finds its views through this map.
 */
public final class TutorialCoverPage extends TutorialPage {
    public static final Companion factory = new Companion();
    public HashMap _$_findViewCache;

    @Override
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_tutorial_cover_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Leaves the cache empty, so a re-created view never gets views from the old hierarchy.
        clearViewCache();
    }
}
