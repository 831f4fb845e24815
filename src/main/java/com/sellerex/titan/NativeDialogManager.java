/*
 * Shows alert dialogs one at a time, queuing requests made while a dialog is recorded as active
 * and showing them in arrival order as each one dismisses. ShowDialog hands out increasing ids,
 * which come back through the static dismissal record and GameApp.dialogDismissed. Dismissal state
 * lives in static fields, while each instance holds its own id and a flag that limits its
 * dismissal handling to one run. The file also opens plain-text share choosers.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.Vector;

public class NativeDialogManager extends DialogFragment {
    public static int lastDismissId;
    public static int lastDismissResult;
    private static int nextDialogId;
    public static boolean dismissPending;
    static NativeDialogManager activeDialog;
    /**
     * First-in first-out queue of requests made while a dialog was active; emptied one at a time
     * by handleDismiss or all at once by nativeDialogDismissAll.
     */
    private static final Vector<DialogRequest> pendingRequests;

    private boolean dismissing;
    int dialogId;

    public NativeDialogManager() {
        // -1 marks an instance whose dialog has not been built yet; onCreateDialog replaces it
        // with the id from the arguments.
        this.dialogId = -1;
    }

    public static int ShowDialog(String title, String button, String button2,
                                 String button3, String message) {
        // Ids start at 1001 because the counter begins at 1000 and is incremented before use.
        int id = (NativeDialogManager.nextDialogId + 1);
        NativeDialogManager.nextDialogId = id;
        // A queued request is not shown here; it waits until the active dialog's handleDismiss
        // takes it. The id is returned either way.
        if (NativeDialogManager.activeDialog == null) {
            NativeDialogManager.showOnUiThread(title, button, button2, button3, message, id);
        } else {
            DialogRequest request = new DialogRequest((byte) 0);
            request.title = title;
            request.button = button;
            request.button2 = button2;
            request.button3 = button3;
            request.message = message;
            request.requestId = id;
            NativeDialogManager.pendingRequests.add(request);
        }
        return id;
    }

    private static void showOnUiThread(String title, String button, String button2,
                                       String button3, String message, int id) {
        GameApp app = GameApp.getInstance();
        // Only posts the work; the dialog appears once the UI thread runs the task.
        app.runOnUiThread(new NativeDialogShower(title, message, button, button2, button3,
                id, app));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GameApp app = GameApp.getInstance();
        if (app == null) {
            return null;
        }

        NativeDialogClickListener listener = new NativeDialogClickListener(this);
        String title = this.getArguments().getString("title");
        String button = this.getArguments().getString("button");
        String button2 = this.getArguments().getString("button2");
        String button3 = this.getArguments().getString("button3");
        String message = this.getArguments().getString("message");
        this.dialogId = this.getArguments().getInt("id");
        AlertDialog.Builder builder = new AlertDialog.Builder(app, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setTitle(title)
                .setMessage(message).setNeutralButton(button, listener);
        // The neutral button is always added; positive and negative appear only for non-empty
        // labels, so one, two or three buttons can show.
        if (!button2.isEmpty()) {
            builder.setPositiveButton(button2, listener);
        }

        if (!button3.isEmpty()) {
            builder.setNegativeButton(button3, listener);
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        GameApp.getInstance().setSystemUiVisibility();
        // Every dismissal routed through onDismiss reports result 0.
        this.handleDismiss(this.dialogId, 0);
    }

    final void handleDismiss(int id, int result) {
        // Stops one dialog from being handled twice, and also silences dialogs closed through
        // dismissQuietly, which sets this flag first.
        if (this.dismissing) {
            return;
        }

        this.dismissing = true;
        NativeDialogManager.activeDialog = null;
        GameApp app = GameApp.getInstance();
        if (!NativeDialogManager.pendingRequests.isEmpty()) {
            DialogRequest request = NativeDialogManager.pendingRequests.remove(0);
            NativeDialogManager.showOnUiThread(request.title, request.button,
                    request.button2, request.button3, request.message, request.requestId);
        } else {
            // A WiFi reconnect is tried only when no further dialog is queued; failures are
            // ignored.
            WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                try {
                    wifiManager.reconnect();
                } catch (Exception e) {
                }
            }
        }

        // Set after the next dialog is posted, so these fields describe the dialog that just
        // closed, not the queued one.
        NativeDialogManager.dismissPending = true;
        NativeDialogManager.lastDismissId = id;
        NativeDialogManager.lastDismissResult = result;
        GameApp.dialogDismissed(id, result);
    }

    public static boolean isDialogVisible() {
        return NativeDialogManager.activeDialog != null;
    }

    public static void nativeDialogDismissAll() {
        // Cleared first so dismissing the active dialog cannot take and show a queued one.
        NativeDialogManager.pendingRequests.clear();
        NativeDialogManager dialog = NativeDialogManager.activeDialog;
        NativeDialogManager.activeDialog = null;
        if (dialog != null) {
            // Dismissed quietly, so handleDismiss does not run and no dismissal is recorded or
            // reported.
            dialog.dismissQuietly();
        }

        NativeDialogManager.dismissPending = false;
        GameApp.getInstance().getView();
    }

    public void startupDismiss() {
        // Like nativeDialogDismissAll, this skips the dismissal record and the GameApp callback.
        this.dismissQuietly();
        NativeDialogManager.dismissPending = false;
    }

    private void dismissQuietly() {
        this.dismissing = true;
        try {
            this.dismiss();
        } catch (Exception e) {
            GameApp.debuggerException(e);
        }
    }

    public static void ShowPostDialog(String text, String title) {
        GameApp app = GameApp.getInstance();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // If no activity can take the chooser, the exception goes to debuggerException and the
            // call returns normally.
            app.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            GameApp.debuggerException(e);
        }

    }

    public static void ShowPostURLDialog(String subject, String title,
                                         String text) {
        GameApp app = GameApp.getInstance();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Same as ShowPostDialog but also carries a subject line.
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            app.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            GameApp.debuggerException(e);
        }

    }

    static class DialogRequest {
        String button;
        String button2;
        String button3;
        String message;
        int requestId;
        String title;

        private DialogRequest() {
            super();
            // Fields default to empty strings rather than null.
            this.title = "";
            this.button = "";
            this.button2 = "";
            this.button3 = "";
            this.message = "";
        }

        /**
         * Delegates to the private constructor; the byte argument is unused.
         */
        DialogRequest(byte ignored) {
            this();
        }
    }

    static {
        NativeDialogManager.nextDialogId = 1000;
        pendingRequests = new Vector();
    }
}
