/*
 * Routes a click on the view it is attached to into the dialog fragment's animated dismissal,
 * whichever view it was.
 */
package app.ui.animation;

import android.view.View;

public final class AnimateOnClickListener implements View.OnClickListener {
    public final InfoDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.dismissWithAnimation();
    }

    public AnimateOnClickListener(InfoDialogFragment fragment) {
        super();
        this.fragment = fragment;

    }
}
