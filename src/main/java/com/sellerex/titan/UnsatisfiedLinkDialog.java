/*
 * Runnable that shows an alert asking the user to reinstall, with the text taken from a string
 * resource and the game name filled in.
 */
package com.sellerex.titan;

import android.app.AlertDialog;

class UnsatisfiedLinkDialog implements Runnable
{
    final GameApp app;

    UnsatisfiedLinkDialog(GameApp app)
    {
        this.app = app;
    }

    @Override
    public void run()
    {
        ReinstallDialogListener listener = new ReinstallDialogListener(this);
        // Every {GAME} placeholder is replaced with gameName; for example, with gameName "X",
        // "Reinstall {GAME}" becomes "Reinstall X".
        String message = this.app.getResources().getString(R.string.UnsatisfiedLinkErrorReinstallPrompt).replace("{GAME}", this.app.gameName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.app);
        builder.setMessage(message);
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Uninstall", listener);
        // Back presses and outside taps can't dismiss the dialog, so only its two buttons, both
        // handled by ReinstallDialogListener, close it.
        builder.setCancelable(false);
        builder.create().show();
    }

}
