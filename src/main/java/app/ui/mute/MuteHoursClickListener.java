/*
 * Click handler for one mute-duration row. It logs the chosen hours and sets the notification
 * presenter's unmute date to now plus that many hours. It then saves that date in a background
 * task and fades the dialog out.
 */
package app.ui.mute;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.async.NotificationPresenter;
import app.async.SaveUnmuteDateAction;

import com.sellerex.id.SupercellId;

import java.util.Date;

import nl.komponents.kovenant.KovenantApi;

public final class MuteHoursClickListener implements View.OnClickListener
{
    public final long hours;
    public final MuteInvitesDialog dialog;
    public final View view;

    public MuteHoursClickListener(long hours, MuteInvitesDialog dialog, View view)
    {
        this.hours = hours;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Mute Invites", "click", hours + " hours", null, false, 24);

        NotificationPresenter presenter = SupercellId.INSTANCE.getSharedServices$supercellId_release().notifications;
        // Hours become milliseconds in two steps: 8 hours is 28,800 seconds, so 28,800,000 ms are
        // added to the current time.
        Long seconds = hours * 3600L;
        Date mutedUntil;
        if (seconds != null)
        {
            mutedUntil = new Date();
            mutedUntil.setTime(mutedUntil.getTime() + seconds * 1000L);
        }
        else
        {
            mutedUntil = null;
        }
        presenter.unmuteDate = mutedUntil;
        // The presenter's field is assigned first, then the save task is started with that same
        // presenter.
        KovenantApi.task(new SaveUnmuteDateAction(presenter));

        dialog.fadeOut(view);
    }
}
