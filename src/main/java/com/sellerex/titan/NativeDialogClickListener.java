/*
 * Turns a dialog button click into a numeric code and reports it, with the manager's dialog id, to
 * handleDismiss.
 */
package com.sellerex.titan;

import android.content.DialogInterface;

class NativeDialogClickListener implements DialogInterface.OnClickListener
{
    final NativeDialogManager manager;

    NativeDialogClickListener(NativeDialogManager manager)
    {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialogInterface, int button)
    {
        // Positive gives 1 and negative gives 2. Any other button, including neutral, stays 0.
        int buttonField = 0;
        if (button == DialogInterface.BUTTON_POSITIVE)
        {
            buttonField = 1;
        }
        if (button == DialogInterface.BUTTON_NEGATIVE)
        {
            buttonField = 2;
        }
        this.manager.handleDismiss(this.manager.dialogId, buttonField);
    }
}
