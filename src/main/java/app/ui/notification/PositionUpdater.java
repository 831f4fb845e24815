/*
 * Runnable posted by ShowAnimationCallback that attaches the laid-out view to its holder, so that
 * updateLayout can fade it into place.
 */
package app.ui.notification;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PositionUpdater implements Runnable {
    public final NotificationDialog.ShowAnimationCallback source;

    @Override
    public final void run() {
        NotificationDialog.NotificationViewHolder item = this.source.holder;
        View view = this.source.view;
        // Skipped when the holder already has this view, so a repeated run does not restart the
        // animation.
        if (!Intrinsics.areEqual(item.view, view)) {
            item.view = view;
            item.updateLayout();
        }
    }

    public PositionUpdater(NotificationDialog.ShowAnimationCallback showAnimationCallback) {
        this.source = showAnimationCallback;
    }
}
