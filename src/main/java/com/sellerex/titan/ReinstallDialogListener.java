/*
 * Click handler for UnsatisfiedLinkDialog's prompt. It reaches the game through the dialog's app
 * field.
 */
package com.sellerex.titan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Answers the reinstall prompt: "Uninstall" opens the system's uninstall screen for the game, and
 * either button closes the game, which can't run without its engine.
 */
class ReinstallDialogListener implements DialogInterface.OnClickListener
{
    final UnsatisfiedLinkDialog dialog;

    ReinstallDialogListener(UnsatisfiedLinkDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // "Uninstall" is the negative button. ACTION_DELETE with a "package:" URI opens the
        // uninstall screen for this game's package.
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            this.dialog.app.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.dialog.app.getPackageName())));
        }
        // Runs after the uninstall screen has been started, and also for the other button, so the
        // game always closes.
        this.dialog.app.finish();
    }
}
