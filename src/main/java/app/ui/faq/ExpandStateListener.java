/*
 * Follows an FAQ row's expand and collapse animation. It is a two-argument function object given
 * to the row's ExpandableFrameLayout, called with the animation fraction and the current state. On
 * each call it rotates the row's title arrow to match the fraction. While the row is expanding, it
 * also posts a scroll step so the growing description stays visible. It holds the fragment, for
 * its cached view lookups, and the inflated row.
 */
package app.ui.faq;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellerex.id.R;
import com.sellerex.id.view.ExpandableFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExpandStateListener extends Lambda implements Function2 {
    public final FaqFragment faqFragment;
    public final View itemRow;

    @Override
    public final Object invoke(Object fractionValue, Object stateValue) {
        // The casts throw if the layout passes anything other than a number and an
        // ExpandableFrameLayout.State.
        float fraction = ((Number) fractionValue).floatValue();
        ExpandableFrameLayout.State state = (ExpandableFrameLayout.State) stateValue;
        Intrinsics.checkParameterIsNotNull(state, "state");

        // The arrow turns the other way in right-to-left layouts
        float fractionMultiplier = ViewCompat.getLayoutDirection(this.itemRow) == ViewCompat.LAYOUT_DIRECTION_RTL ? -1.0F : 1.0F;

        View row = this.itemRow;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemRow");
        ImageView titleArrow = (ImageView) row.findViewById(R.id.titleArrow);
        Intrinsics.checkExpressionValueIsNotNull(titleArrow, "itemRow.titleArrow");
        // Rotation example: fraction 0 gives 90 degrees; fraction 1 gives 90 - 180 = -90 in
        // left-to-right layouts, or 90 + 180 = 270 in right-to-left ones.
        titleArrow.setRotation((float) 90 - 180.0F * fractionMultiplier * fraction);
        if (state == ExpandableFrameLayout.State.EXPANDING) {
            NestedScrollView scrollView = (NestedScrollView) this.faqFragment.findCachedView(R.id.faqScrollView);
            Intrinsics.checkExpressionValueIsNotNull(scrollView, "faqScrollView");

            View expandingRow = this.itemRow;
            Intrinsics.checkExpressionValueIsNotNull(expandingRow, "itemRow");

            FrameLayout faqContainer = (FrameLayout) this.faqFragment.findCachedView(R.id.faqContainer);
            Intrinsics.checkExpressionValueIsNotNull(faqContainer, "faqContainer");
            int bottomPadding = faqContainer.getPaddingBottom();
            // The scroll is queued on the scroll view's UI thread to run after this callback
            // returns. It carries the container's bottom padding so the target leaves that space
            // below the row, and the fraction so the scroll advances with the animation.
            scrollView.post(new ScrollToDescriptionRunnable(scrollView, expandingRow, bottomPadding, fraction));
        }

        return Unit.INSTANCE;
    }

    public ExpandStateListener(FaqFragment faqFragment, View itemRow) {
        super(2);
        this.faqFragment = faqFragment;
        this.itemRow = itemRow;
    }
}
