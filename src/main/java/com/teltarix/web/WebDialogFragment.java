/*
 * Hosts a WebDialog inside a DialogFragment. The factory methods store the URL, optional settings
 * and optional callback on fields, and onCreateDialog builds the dialog from them, using default
 * non-activity settings when none are given. onCreateView styles the dialog window and attaches a
 * key listener. On dismissal, the fragment notifies the hosting activity if it is a dismiss
 * listener, then reports the dialog's deep link URL to the callback. Orientation changes are
 * forwarded to the dialog.
 */
package com.teltarix.web;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.Logger;
import com.teltarix.core.KGResultUtil;

public class WebDialogFragment extends DialogFragment {
    private static final String TAG = "WebDialogFragment";

    /**
     * A value of -1 means no orientation has been seen yet. It is reset whenever a new dialog is
     * created, so the first configuration change afterwards is always forwarded.
     */
    private int preOrientation = -1;
    private WebDialog dialog;

    private String webUrl;
    private WebDialog.Settings settings = null;
    private KGResultCallback<String> callback;

    /**
     * With this factory, settings and callback stay null, so defaults are used and no result is
     * reported on dismiss.
     */
    public static WebDialogFragment newInstance(String webUrl) {
        WebDialogFragment webDialog = new WebDialogFragment();
        webDialog.webUrl = webUrl;
        return webDialog;
    }

    public static  WebDialogFragment newInstance(String webUrl, WebDialog.Settings settings, KGResultCallback<String> callback) {
        WebDialogFragment webDialog = new WebDialogFragment();
        webDialog.webUrl = webUrl;
        webDialog.settings = settings;
        webDialog.callback = callback;
        return webDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        preOrientation = -1;

        if (settings != null) {
            dialog = new WebDialog(getActivity(), webUrl, settings);
        } else  {
            dialog = new WebDialog(getActivity(), webUrl, new WebDialog.Settings.Builder().setIsActivity(false).build());
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        Activity activity = getActivity();

        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialogInterface);
        }

        if (callback != null) {
            // Relies on onCreateDialog having set dialog before dismissal; the deep link URL is
            // sent as a success result.
            KGResultUtil.callbackOnUiThread(KGResult.getSuccessResult(dialog.getDeepLinkUrl()), callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog, and the styling is then skipped.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the WebDialog's own content visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setOnKeyListener(new WebDialogFragmentKeyListener(this));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: the first change after creation forwards because preOrientation is -1. If it
        // reports landscape (2), a later change that still reports 2, such as a keyboard change,
        // is not forwarded.
        if (preOrientation < 0 || newConfig.orientation != preOrientation) {
            dialog.onConfigurationChanged();
        }

        preOrientation = newConfig.orientation;
        Logger.d(TAG, "onConfigurationChanged!! : " + newConfig.toString() + " orientation: " + preOrientation);
    }
}
