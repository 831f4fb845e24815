/*
 * Image-only tutorial page bound to a single localization key passed through the fragment's
 * arguments. Unlike the other tutorial pages it extends TabSelectableFragment directly, so it has
 * no action button, no click handling and no analytics label. Its cache lookup is written inline
 * in onViewCreated.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.jaldelor.LocalizedViews;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialImagePage extends TabSelectableFragment {
    public static final Companion factory = new Companion();
    public HashMap _$_findViewCache;

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        /**
         * imageKey is required and is the only argument stored; onViewCreated reads it back under
         * the same name.
         */
        public final TutorialImagePage create(String imageKey) {
            Intrinsics.checkParameterIsNotNull(imageKey, "imageKey");
            TutorialImagePage tutorialImagePage = new TutorialImagePage();
            Bundle arguments = tutorialImagePage.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("imageKey", imageKey);
            tutorialImagePage.setArguments(arguments);
            return tutorialImagePage;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Looks the image view up through the view cache
        int imageId = R.id.image;
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null from the map means the id was not looked up yet or was not found, so the search
        // runs again.
        View cachedView = (View) this._$_findViewCache.get(imageId);
        if (cachedView == null) {
            View root = getView();
            if (root == null) {
                // With no root view the lookup yields null and nothing is cached, so the image
                // binding below is skipped.
                cachedView = null;
            } else {
                cachedView = root.findViewById(imageId);
                this._$_findViewCache.put(imageId, cachedView);
            }
        }
        ImageView imageView = (ImageView) cachedView;
        // An absent image view is tolerated. A present one needs both the argument bundle and
        // imageKey, or a NullPointerException is thrown.
        if (imageView != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String imageKey = arguments.getString("imageKey");
                if (imageKey != null) {
                    LocalizedViews.bindSrcKey(imageView, imageKey, false, 2);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_tutorial_image_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view hierarchy does not reuse views from this one.
        clearViewCache();
    }
}
