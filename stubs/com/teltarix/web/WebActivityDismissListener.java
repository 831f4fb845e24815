// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Closes WebActivity when its web dialog is dismissed.
package com.teltarix.web;

import android.content.DialogInterface;

public class WebActivityDismissListener implements DialogInterface.OnDismissListener {
    private final WebActivity activity;

    public WebActivityDismissListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeActivity();
    }
}
