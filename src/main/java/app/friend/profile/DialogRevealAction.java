/*
 * Runs after the profile actions container has been laid out. It pins the container to the top,
 * lines its horizontal centre up with the anchor rectangle and places its top 15 dp below the
 * anchor's bottom. It then makes the container visible and springs it from 70% to full scale on
 * both axes. If the fragment is no longer added, nothing is changed.
 */
package app.friend.profile;

import android.graphics.Rect;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.async.ViewExtensions;
import app.core.UiHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogRevealAction implements Function0<Unit> {
    public final FrameLayout layout;
    public final ProfileActionsDialog fragment;
    public final View rootView;
    public final Rect anchorRect;

    public DialogRevealAction(FrameLayout layout, ProfileActionsDialog fragment, View rootView, Rect anchorRect) {
        this.layout = layout;
        this.fragment = fragment;
        this.rootView = rootView;
        this.anchorRect = anchorRect;
    }

    @Override
    public final Unit invoke() {
        if (fragment.isAdded()) {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            FrameLayout.LayoutParams params = layoutParams instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) layoutParams : null;
            if (params != null) {
                // Top gravity makes the on-screen top measured below a fixed starting point.
                // Layout params of any other type are left as they are.
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            // Lays out the dialog's root, the container's parent, so the gravity change is applied
            // before the on-screen frame is measured below.
            ViewExtensions.relayout(rootView);

            // The pivot sits at the top centre, so the scale grows downward and outward from the
            // edge nearest the anchor.
            layout.setPivotX(layout.getWidth() * 0.5f);
            layout.setPivotY(0f);
            // Example: an anchor centre at x 300 and a container centre at x 540 give a
            // translation of -240, which shifts the container left until both centres match.
            layout.setTranslationX(anchorRect.exactCenterX() - ViewExtensions.getFrameOnScreen(layout).exactCenterX());
            layout.setTranslationY(anchorRect.bottom - ViewExtensions.getFrameOnScreen(layout).top + UiHelpersKt.dpToPx(15));
            layout.setScaleX(0.7f);
            layout.setScaleY(0.7f);

            // A damping ratio below 1 lets each axis overshoot 1.0 a little before it settles.
            // Both springs use the same values, so the two axes stay in step.
            SpringAnimation scaleXAnimation = new SpringAnimation(layout, SpringAnimation.SCALE_X, 1.0f);
            SpringForce scaleXSpring = scaleXAnimation.getSpring();
            scaleXSpring.setDampingRatio(0.5f);
            scaleXSpring.setStiffness(600f);
            scaleXAnimation.start();

            SpringAnimation scaleYAnimation = new SpringAnimation(layout, SpringAnimation.SCALE_Y, 1.0f);
            SpringForce scaleYSpring = scaleYAnimation.getSpring();
            scaleYSpring.setDampingRatio(0.5f);
            scaleYSpring.setStiffness(600f);
            scaleYAnimation.start();

            // Alpha becomes 1 only after the position and scale are set. The container, held at
            // zero alpha by the dialog, therefore first appears already placed.
            layout.setAlpha(1f);
        }
        return Unit.INSTANCE;
    }
}
