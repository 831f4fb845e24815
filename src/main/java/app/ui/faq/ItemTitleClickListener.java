/*
 * Handles a tap on an FAQ row's title. It first calls setExpanded$default on the row's description
 * container. It then logs a "FAQ" "click" analytics event labelled with the heading text. The
 * event value is 1 if the container reports itself expanded and 0 otherwise, read after the
 * setExpanded$default call so it reflects the state that call leaves.
 */
package app.ui.faq;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.ExpandableFrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTitleClickListener implements View.OnClickListener {
    public final View itemRow;
    public final String linkText;

    @Override
    public final void onClick(View v) {
        View row = this.itemRow;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemRow");
        ExpandableFrameLayout.setExpanded$default((ExpandableFrameLayout) row.findViewById(R.id.descriptionContainer), false, 1);
        AnalyticsTracker analytics = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        String label = this.linkText;
        View expandedRow = this.itemRow;
        Intrinsics.checkExpressionValueIsNotNull(expandedRow, "itemRow");
        AnalyticsTracker.trackEvent(analytics, "FAQ", "click", label,
                Long.valueOf(((ExpandableFrameLayout) expandedRow.findViewById(R.id.descriptionContainer)).isExpanded() ? 1L : 0L), false,
                16);
    }

    public ItemTitleClickListener(View itemRow, String linkText) {
        this.itemRow = itemRow;
        this.linkText = linkText;
    }
}
