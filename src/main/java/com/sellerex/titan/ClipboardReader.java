/*
 * Reads the first clipboard item as text for a Callable caller. It falls back to an empty string
 * when there is no clip, the clip has no items, or anything throws.
 */
package com.sellerex.titan;

import android.content.ClipboardManager;

import android.content.Context;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

final class ClipboardReader
implements Callable {
    final GameApp gameApp;

    ClipboardReader(GameApp gameApp) {
        this.gameApp = gameApp;
    }

    public final Object call() throws Exception {
        String empty = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager)this.gameApp.getSystemService(Context.CLIPBOARD_SERVICE);
            // Checking hasPrimaryClip first keeps getPrimaryClip from being read when nothing is
            // there. A clip with zero items also yields empty.
            if (!clipboardManager.hasPrimaryClip() || clipboardManager.getPrimaryClip().getItemCount() <= 0) {
                return empty;
            }
            // Only item 0 is read. If getText is null, toString throws, and the outer catch
            // returns empty.
            String clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            try {
                // only hand out text that can be encoded as UTF-8
                clipText.getBytes("UTF-8");
                return clipText;
            }
            catch (UnsupportedEncodingException unsupportedEncodingException) {
            }
            return empty;
        }
        catch (Exception exception) {
            // The exception goes to GameApp's debugger hook before empty text is returned.
            GameApp.debuggerException(exception);
        }
        return empty;
    }
}
