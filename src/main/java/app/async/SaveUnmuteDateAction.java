/*
 * Persists the presenter's unmute date in the NotificationQueue preferences, storing it only while
 * it lies in the future and removing the stored value otherwise.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveUnmuteDateAction extends Lambda implements Function0 {
    public final NotificationPresenter owner;

    public SaveUnmuteDateAction(NotificationPresenter notificationPresenter) {
        super(0);
        this.owner = notificationPresenter;
    }

    @Override
    public final Object invoke() {
        SharedPreferences.Editor edit = this.owner.context.getSharedPreferences("NotificationQueue", Context.MODE_PRIVATE).edit();
        Date date = this.owner.unmuteDate;
        // Only a date still in the future is worth keeping.
        if (date == null || !date.after(new Date())) {
            date = null;
        }
        if (date != null) {
            // Stored as milliseconds since the epoch.
            edit.putLong("unmuteDate", date.getTime());
        } else {
            edit.remove("unmuteDate");
        }
        // apply writes asynchronously; the editor is returned as the function's result.
        edit.apply();
        return edit;
    }
}
