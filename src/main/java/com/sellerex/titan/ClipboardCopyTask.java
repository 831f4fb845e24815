/*
 * Copies one string to the system clipboard as plain text labelled "text". Any exception,
 * including one from a null clipboard service, goes to GameApp.debuggerException instead of
 * propagating.
 */
package com.sellerex.titan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class ClipboardCopyTask implements Runnable
{
    final GameApp app;
    final String text;

    ClipboardCopyTask(GameApp app, String text)
    {
        this.app = app;
        this.text = text;
    }

    public final void run()
    {
        try
        {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", this.text));
        }
        catch (Exception e)
        {
            GameApp.debuggerException(e);
        }
    }
}
