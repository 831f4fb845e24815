/*
 * Places the info dialog's container beside its anchor after layout, then springs it into view.
 * All work is skipped if the fragment is no longer attached. It sets horizontal gravity from the
 * layout direction and the side flag, shows one of the two tail images, and pads the container on
 * the tail side by its distance to the anchor rect. It then sets the scale pivot, clamps a
 * vertical offset, moves the tails to point at the anchor centre, and springs the scale from 0.7
 * to 1 while making the container visible.
 */
package app.ui.animation;

import android.graphics.Rect;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.async.ViewExtensions;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowDialogAction extends Lambda implements Function0 {
    public final FrameLayout container;
    public final InfoDialogFragment fragment;
    public final boolean alignStart;
    public final View anchor;
    public final Rect anchorRect;

    @Override
    public final Object invoke() {
        // If the fragment was detached before layout finished, nothing changes and the container
        // stays transparent.
        if (fragment.isAdded()) {
            FrameLayout it = container;
            ViewGroup.LayoutParams lp = it.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (!(lp instanceof FrameLayout.LayoutParams) ? null : lp);
            if (params != null) {
                // Left gravity applies when alignStart and RTL disagree, that is LTR with
                // alignStart or RTL without it; otherwise right. The same test chooses the padding
                // side and the pivot below.
                int gravity = ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL == !alignStart ? Gravity.LEFT : Gravity.RIGHT;
                params.gravity = gravity|android.view.Gravity.CENTER_VERTICAL;
            }

            ImageView tailStart = (ImageView) fragment.findCachedView(R.id.dialogTailStart);
            tailStart.setVisibility(alignStart ? View.VISIBLE : View.GONE);
            ImageView tail = (ImageView) fragment.findCachedView(R.id.dialogTail);
            tail.setVisibility(alignStart ? View.GONE : View.VISIBLE);
            // The anchor is laid out again so the screen frames read next reflect the new gravity
            // and tail visibility.
            ViewExtensions.relayout(anchor);

            Rect anchorFrame = ViewExtensions.getFrameOnScreen(anchor);
            FrameLayout frame = container;
            Rect contentFrame = ViewExtensions.getFrameOnScreen(frame);

            // Horizontal space between the dialog edge and the anchor; it becomes padding on the tail side.
            int anchorSpace;
            FrameLayout target;
            int paddingLeft;
            int paddingTop;
            int paddingRight;
            int paddingBottom;
            if ((ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL) == !alignStart) {
                // The space from the container's left edge to the anchor's right edge is added to
                // the left padding. For example, anchor right 300 and container left 100 add 200.
                anchorSpace = anchorRect.right - contentFrame.left;
                target = container;
                paddingLeft = target.getPaddingLeft() + anchorSpace;
                target = container;
                paddingTop = target.getPaddingTop();
                target = container;
                paddingRight = target.getPaddingRight();
                target = container;
                paddingBottom = target.getPaddingBottom();
                target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                // Mirror case: the space from the anchor's left edge to the container's right edge
                // goes into the right padding. For example, container right 800 and anchor left
                // 600 add 200.
                anchorSpace = contentFrame.right - anchorRect.left;
                target = container;
                paddingLeft = target.getPaddingLeft();
                target = container;
                paddingTop = target.getPaddingTop();
                target = container;
                paddingRight = target.getPaddingRight() + anchorSpace;
                target = container;
                paddingBottom = target.getPaddingBottom();
                target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            // This second layout applies the new padding before the container width is read for
            // the pivot.
            ViewExtensions.relayout(anchor);
            frame = container;
            float pivotX;
            if (ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL == !alignStart) {
                // The pivot sits where the added padding ends, measured from the left or from the
                // right. For example, width 500 with anchorSpace 200 gives pivot 200 on the left
                // branch and 300 on the right branch.
                pivotX = (float)anchorSpace;
            } else {
                frame = container;
                pivotX = (float) frame.getWidth() - (float)anchorSpace;
            }

            frame.setPivotX(pivotX);
            frame = container;
            frame.setPivotY((float) container.getHeight() * 0.5F);
            // The vertical offset from the container's centre to the anchor rect's centre.
            float pivotMinY = anchorRect.exactCenterY() - contentFrame.exactCenterY();
            // anchorMinY and anchorMaxY are the offsets that line up the container's top or bottom
            // with the anchor view's frame.
            float anchorMinY = (float)(anchorFrame.top - contentFrame.top);
            float anchorMaxY = (float)(anchorFrame.bottom - contentFrame.bottom);
            frame = container;
            // Keep the dialog inside the anchor's vertical bounds.
            float translationY = anchorMinY;
            // Values below anchorMinY become anchorMinY, values above anchorMaxY become
            // anchorMaxY, and anything else stays pivotMinY. For example, min -100, max 50 and
            // pivot 80 give 50.
            if (Float.compare(pivotMinY, anchorMinY) >= 0) {
                translationY = Float.compare(pivotMinY, anchorMaxY) > 0 ? anchorMaxY : pivotMinY;
            }
            frame.setTranslationY(translationY);
            ImageView ta = (ImageView) fragment.findCachedView(R.id.dialogTail);
            if (ta != null) {
                frame = container;
                // Each tail covers whatever part of the offset the container's clamp did not, so
                // it still points at the anchor centre. For example, pivot 80 with translation 50
                // moves the tail 30.
                ta.setTranslationY(pivotMinY - frame.getTranslationY());
            }

            ImageView tb = (ImageView) fragment.findCachedView(R.id.dialogTailStart);
            if (tb != null) {
                frame = container;
                tb.setTranslationY(pivotMinY - frame.getTranslationY());
            }

            frame = container;
            // The entrance starts from 0.7, the same scale the dismissal shrinks back toward.
            frame.setScaleX(0.7F);
            frame = container;
            frame.setScaleY(0.7F);
            // Separate springs for X and Y use damping 0.5 and stiffness 600 and bring both scales
            // to 1; a damping ratio below 1 overshoots before settling.
            SpringAnimation animation = new SpringAnimation(container, SpringAnimation.SCALE_X, 1.0F);
            SpringForce spring = animation.getSpring();
            spring.setDampingRatio(0.5F);
            spring = animation.getSpring();
            spring.setStiffness(600.0F);
            animation.start();
            animation = new SpringAnimation(container, SpringAnimation.SCALE_Y, 1.0F);
            spring = animation.getSpring();
            spring.setDampingRatio(0.5F);
            spring = animation.getSpring();
            spring.setStiffness(600.0F);
            animation.start();
            frame = container;
            // The container becomes visible only now, so it does not show before it has been
            // positioned.
            frame.setAlpha(1.0F);
        }

        return Unit.INSTANCE;
    }

    public ShowDialogAction(FrameLayout container, InfoDialogFragment fragment, boolean alignStart, View anchor, Rect anchorRect) {
        // Declares an arity of zero for the no-argument function.
        super(0);
        this.container = container;
        this.fragment = fragment;
        this.alignStart = alignStart;
        this.anchor = anchor;
        this.anchorRect = anchorRect;
    }
}
