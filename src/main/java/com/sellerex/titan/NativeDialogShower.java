/*
 * Creates a NativeDialogManager fragment and passes it the title, message, three button labels and
 * id as arguments. It shows the fragment through the app's fragment manager and records it as the
 * active dialog.
 */
package com.sellerex.titan;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

final class NativeDialogShower implements Runnable
{
    final String title;
    final String message;
    final String button;
    final String button2;
    final String button3;
    final int id;
    final GameApp app;

    NativeDialogShower(String title, String message, String button, String button2, String button3, int id, GameApp app)
    {
        this.title = title;
        this.message = message;
        this.button = button;
        this.button2 = button2;
        this.button3 = button3;
        this.id = id;
        this.app = app;
    }

    public final void run()
    {
        NativeDialogManager nativeDialog = new NativeDialogManager();
        // The device default dialog theme supplies the frame.
        nativeDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog);
        // setArguments must come before show, because a fragment's arguments can no longer be set
        // once it is attached.
        Bundle args = new Bundle();
        args.putString("title", this.title);
        args.putString("message", this.message);
        args.putString("button", this.button);
        args.putString("button2", this.button2);
        args.putString("button3", this.button3);
        args.putInt("id", this.id);
        nativeDialog.setArguments(args);
        FragmentManager fragmentManager = this.app.getFragmentManager();
        // show can throw, for example IllegalStateException after the activity has saved its
        // state. The error is then reported instead of crashing.
        try
        {
            nativeDialog.show(fragmentManager, "NativeDialog");
            // activeDialog is assigned only after show returns, so a failed show leaves the
            // previous value in place.
            NativeDialogManager.activeDialog = nativeDialog;
        }
        catch (Exception e)
        {
            GameApp.debuggerException(e);
        }
    }
}
