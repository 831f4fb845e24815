/*
 * Deferred action run by HeadFragment.applyAnimation after layout. It calls updateLayout,
 * animating only when the screen animation is PAGE_CHANGED, so other transitions jump straight to
 * the final state.
 */
package app.ui.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PageChangedAction extends Lambda implements Function0 {
    public final HeadFragment headFragment;
    public final SlideAnimationFragment.ScreenAnimation animation;

    @Override
    public final Object invoke() {
        this.headFragment.updateLayout(this.animation == SlideAnimationFragment.ScreenAnimation.PAGE_CHANGED);
        return Unit.INSTANCE;
    }

    public PageChangedAction(HeadFragment headFragment, SlideAnimationFragment.ScreenAnimation animation) {
        super(0);
        this.headFragment = headFragment;
        this.animation = animation;
    }
}
