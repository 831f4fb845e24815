/*
 * Scrolls the FAQ list part of the way toward showing the bottom of an expanding row plus padding.
 * ExpandStateListener posts one of these per animation step with the current fraction, so repeated
 * runs ease the list down as the row grows. It only ever scrolls down.
 */
package app.ui.faq;

import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import app.animation.Interpolators;

import kotlin.math.MathKt;

public final class ScrollToDescriptionRunnable implements Runnable {
    public final NestedScrollView scrollView;
    public final View itemRow;
    public final int bottomPadding;
    public final float scrollProgress;

    @Override
    public final void run() {
        // A rectangle covering the row's height is converted into the scroll view's content
        // coordinates, so rect.bottom is the row's bottom within the scrolled content.
        Rect rect = new Rect(0, 0, 0, this.itemRow.getHeight());
        this.scrollView.offsetDescendantRectToMyCoords(this.itemRow, rect);
        // targetBottom is the scrollY at which the row's bottom plus padding meets the viewport
        // bottom: bottom 1200, padding 40 and height 1000 give 240.
        int targetBottom = rect.bottom + this.bottomPadding - this.scrollView.getHeight();
        // If the list is already at or past that point, nothing moves, so collapsing space or a
        // short row never scrolls up.
        if (targetBottom > this.scrollView.getScrollY()) {
            int scrollY = this.scrollView.getScrollY();
            int deltaY = targetBottom - scrollY;
            // The gap is covered in proportion to the SHARP-interpolated fraction. From scrollY
            // 100 to target 240 the gap is 140, so an interpolated value of 0.5 scrolls to 170.
            this.scrollView.scrollTo(0, MathKt.roundToInt(scrollY + deltaY * Interpolators.SHARP.getInterpolation(this.scrollProgress)));
        }

    }

    public ScrollToDescriptionRunnable(NestedScrollView scrollView, View itemRow, int bottomPadding, float scrollProgress) {
        this.scrollView = scrollView;
        this.itemRow = itemRow;
        this.bottomPadding = bottomPadding;
        this.scrollProgress = scrollProgress;
    }
}
