/*
 * Sets a view's top padding to a fixed value when run, so the change can be posted to the view's
 * message queue rather than done inside a layout callback.
 */
package app.friend.profile;

import android.view.View;

import app.async.ViewExtensions;

public final class SetViewHeightRunnable implements Runnable {
    public final int height;
    public final View view;

    public SetViewHeightRunnable(View view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    public final void run() {
        ViewExtensions.setOriginalPaddingTop(this.view, this.height);
    }
}
