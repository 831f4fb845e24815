// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Back on the web dialog fragment closes it.
package com.teltarix.web;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class WebDialogFragmentKeyListener implements DialogInterface.OnKeyListener {
    private final WebDialogFragment fragment;

    public WebDialogFragmentKeyListener(WebDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.dismiss();
            return true;
        }
        return false;
    }
}
