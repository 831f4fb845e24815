/*
 * Runs when an FAQ description link is tapped. It logs a "FAQ" "click" analytics event labelled
 * "Link " plus the URL, then opens the URL through the main activity hosting the fragment. When
 * the fragment has no main activity, the event is still logged but nothing opens. The URL comes
 * from the fragment's localisation lookup for the item.
 */
package app.ui.faq;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FaqLinkAction extends Lambda implements Function0 {
    public final String linkUrl;
    public final FaqFragment fragment;

    @Override
    public final Object invoke() {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "FAQ", "click", "Link " + this.linkUrl, (Long) null, false, 24);
        MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
        if (mainActivity != null) {
            UiHelpersKt.openUrl(mainActivity, this.linkUrl);
        }
        return Unit.INSTANCE;
    }

    public FaqLinkAction(String linkUrl, FaqFragment fragment, String prefix) {
        super(0);
        this.linkUrl = linkUrl;
        this.fragment = fragment;
    }
}
