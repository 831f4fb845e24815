/*
 * Stateless supplier of the profile tab list, passed as a singleton to the tab binding helper in
 * HeadFragment.bindTabs.
 */
package app.ui.animation;

import app.valvolor.ProfileFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TabBarProvider extends Lambda implements Function0 {
    public static final TabBarProvider INSTANCE = new TabBarProvider();

    @Override
    public final Object invoke() {
        return ProfileFragment.tabs;
    }

    public TabBarProvider() {
        super(0);
    }
}
