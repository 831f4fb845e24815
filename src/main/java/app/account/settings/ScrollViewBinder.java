/*
 * Callback given to the tab adapter. It stores the view it receives as the fragment's scrollView
 * if it is a NestedScrollView, else null, then calls scrollViewChanged(true) and returns Unit.
 */
package app.account.settings;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import app.ui.animation.SlideAnimationFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScrollViewBinder extends Lambda implements Function1 {
    public final SettingsTabsFragment fragment;

    public ScrollViewBinder(SettingsTabsFragment settingsTabsFragment) {
        super(1);
        this.fragment = settingsTabsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        SettingsTabsFragment settingsTabsFragment = this.fragment;
        // Any other view, including null, clears the field rather than keeping an earlier scroll
        // view.
        if (!(view instanceof NestedScrollView)) {
            view = null;
        }
        settingsTabsFragment.scrollView = (NestedScrollView) view;
        this.fragment.scrollViewChanged(true);
        return Unit.INSTANCE;
    }
}
