/*
 * Runs when the report confirmation is accepted. It sends a report for the parent listener's id
 * and name through the shared social API, then logs a "Report" click event. The confirm dialog
 * passed in is not used.
 */
package app.friend.profile;

import app.account.api.SocialApi;
import app.analytics.AnalyticsTracker;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReportNameCallback implements Function1<ConfirmDialog, Unit> {
    public final ReportNameClickListener parent;

    public ReportNameCallback(ReportNameClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final Unit invoke(ConfirmDialog dialog) {
        SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;
        socialApi.reportProfile(parent.scid, parent.name);
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Public Profile - Report Name Dialog", "click", "Report", null, false, 24);
        return Unit.INSTANCE;
    }
}
