/*
 * Tutorial page that shows an optional image, a title, a description and an action button, each
 * bound to a localization key stored in the fragment's arguments. The Factory writes five keys
 * into the arguments. onViewCreated reads four of them back after TutorialPage has attached the
 * button's click handler, and TutorialPage reads the analytics label when the tab is selected.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Overrides both cache methods with its own map, which hides the map declared in TutorialPage.
 * Calls made from the base class therefore use this map too.
 */
public final class TutorialContentPage extends TutorialPage {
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

    public static final class Factory {
        /**
         * All five keys are required. contentKey is stored under the argument name descriptionKey,
         * which is the name onViewCreated reads.
         */
        public final TutorialContentPage create(String imageKey, String titleKey, String contentKey, String actionKey, String analyticsLabel) {
            Intrinsics.checkParameterIsNotNull(imageKey, "imageKey");
            Intrinsics.checkParameterIsNotNull(titleKey, "titleKey");
            Intrinsics.checkParameterIsNotNull(contentKey, "contentKey");
            Intrinsics.checkParameterIsNotNull(actionKey, "actionKey");
            Intrinsics.checkParameterIsNotNull(analyticsLabel, "analyticsLabel");
            TutorialContentPage tutorialContentPage = new TutorialContentPage();
            // A new fragment normally has no arguments yet, so a fresh Bundle is created; an
            // existing one would be extended instead.
            Bundle arguments = tutorialContentPage.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("imageKey", imageKey);
            arguments.putString("titleKey", titleKey);
            arguments.putString("descriptionKey", contentKey);
            arguments.putString("actionKey", actionKey);
            arguments.putString("analyticsLabel", analyticsLabel);
            // Arguments stored on the fragment survive its re-creation by the framework, unlike
            // constructor parameters.
            tutorialContentPage.setArguments(arguments);
            return tutorialContentPage;
        }
    }

    public static final Factory factory = new Factory();

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The image view is optional in the layout and skipped if absent. When it exists, a
        // missing bundle or imageKey throws a NullPointerException.
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.image);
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
        TextView textView = (TextView) _$_findCachedViewById(R.id.title);
        // Title, description and button are required: a missing view fails these checks, and a
        // missing key ends in the throwNpe branches below.
        Intrinsics.checkExpressionValueIsNotNull(textView, "title");
        // The nested branches bind title, then description, then button, so a missing later key
        // throws after the earlier views are already bound.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String titleKey = arguments.getString("titleKey");
            if (titleKey != null) {
                LocalizedViews.setTextKey(textView, titleKey, null, 2);
                TextView descriptionView = (TextView) _$_findCachedViewById(R.id.description);
                Intrinsics.checkExpressionValueIsNotNull(descriptionView, "description");
                if (arguments != null) {
                    String descriptionKey = arguments.getString("descriptionKey");
                    if (descriptionKey != null) {
                        LocalizedViews.setTextKey(descriptionView, descriptionKey, null, 2);
                        Button button = (Button) _$_findCachedViewById(R.id.button);
                        Intrinsics.checkExpressionValueIsNotNull(button, "button");
                        if (arguments != null) {
                            String actionKey = arguments.getString("actionKey");
                            if (actionKey != null) {
                                LocalizedViews.setTextKey(button, actionKey, null, 2);
                                // Normal exit; every path that gets past this point throws.
                                return;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_tutorial_content_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // TutorialPage.onDestroyView has already run clearViewCache, so this call finds the map
        // empty and has no further effect.
        clearViewCache();
    }
}
