/*
 * Shows a ScreenShotDialog inside a DialogFragment and turns its result code into a KGResult for
 * the callback, delivered on the UI thread. The newInstance factories set plain fields.
 * onCreateDialog later reads those fields to build the dialog and hand it to CoreManager. Resume,
 * pause and orientation changes are forwarded to that dialog. On dismiss, code 100000 makes the
 * fragment add a fresh copy of itself with the dialog's current crop and watermark flags instead
 * of reporting, so the callback fires only once a later dialog closes with another code.
 */
package com.teltarix.promotion.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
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
import com.teltarix.core.CoreManager;
import com.teltarix.core.KGResultUtil;

public class ScreenShotDialogFragment extends DialogFragment {
    private static final String TAG = "ScreenShotDialogFragment";


    /**
     * Last orientation seen by onConfigurationChanged; -1 means none recorded yet, so the next
     * change is always forwarded to the dialog.
     */
    private int preOrientation = -1;
    private ScreenShotDialog dialog;
    Activity activity;
    KGResultCallback<Void> callback;
    boolean isUnity = false;

    private boolean isCrop = false;
    private boolean isActiveWatermark = false;





    /**
     * Leaves activity and callback null, so onCreateDialog hands a null activity to the dialog and
     * onDismiss skips reporting.
     */
    public static ScreenShotDialogFragment newInstance() {
        return new ScreenShotDialogFragment();
    }

    public static ScreenShotDialogFragment newInstance(Activity activity, boolean isUnity,
                                                       KGResultCallback<Void> callback) {
        ScreenShotDialogFragment fragment = new ScreenShotDialogFragment();

        fragment.activity = activity;
        fragment.isUnity = isUnity;
        fragment.callback = callback;

        return fragment;
    }

    /**
     * The crop and watermark flags reach the dialog in onCreateDialog; reopenDialog uses this
     * overload to carry them into the next instance.
     */
    public static ScreenShotDialogFragment newInstance(Activity activity, boolean isUnity, boolean isCrop, boolean isActiveWatermark,
                                                       KGResultCallback<Void> callback) {
        ScreenShotDialogFragment fragment = new ScreenShotDialogFragment();

        fragment.activity = activity;
        fragment.isUnity = isUnity;
        fragment.callback = callback;
        fragment.isCrop = isCrop;
        fragment.isActiveWatermark = isActiveWatermark;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset so the first configuration change after a new dialog is built is forwarded
        // whatever its orientation.
        preOrientation = -1;

        dialog = new ScreenShotDialog(activity, isUnity, isCrop, isActiveWatermark);

        CoreManager.getInstance().setCaptureDialog(dialog);

        return dialog;
    }

    /**
     * Posts the add to the UI thread; commitAllowingStateLoss lets it proceed even after the
     * activity saved its state, and any exception is logged and reported to the same callback as
     * result 4001.
     */
    private void reopenDialog(final boolean isCrop, final boolean isActiveWatermark) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    ScreenShotDialogFragment dialogFragment = ScreenShotDialogFragment.newInstance(activity, isUnity, isCrop, isActiveWatermark, callback);
                    fragmentManager.beginTransaction().add(dialogFragment, "screenshot_dialog_fragment").commitAllowingStateLoss();
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    KGResultUtil.callbackOnUiThread(KGResult.getResult(4001, e.toString()), callback);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // If the fragment is detached and a callback exists, the callback receives 9001 and
        // nothing else runs.
        activity = getActivity();

        if (activity == null && callback != null) {
            KGResultUtil.callbackOnUiThread(KGResult.getResult(9001), callback);
            return;
        }

        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }

        if (callback != null) {
            KGResult result;

            // Reads the field, not the dismissed parameter, so the code comes from the dialog this
            // fragment built.
            int code = this.dialog.getResultCode();

            // Mapping: 100000 reopens without calling back, 200 becomes success, 8001 and 1001
            // pass through unchanged, and any other code becomes 9001.
            if (code == 100000) {
                try {
                    // short pause before the dialog is reopened
                    Thread.sleep(300);
                } catch (Exception exception) {}

                reopenDialog(this.dialog.isCrop(), this.dialog.isActiveWatermark());
                return;
            } else if (code == 200) {
                result = KGResult.getSuccessResult();
            } else if (code == 8001 || code == 1001) {
                result = KGResult.getResult(code);
            } else {
                result = KGResult.getResult(9001);
            }

            KGResultUtil.callbackOnUiThread(result, callback);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes a tap outside cancel the dialog, drops the title bar and clears the window
        // background, but only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog field is set in onCreateDialog, which runs before the fragment resumes or
        // pauses.
        dialog.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dialog.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: with -1 stored, a portrait change is forwarded; a second portrait change is
        // skipped; a switch to landscape is forwarded again.
        if (preOrientation < 0 || newConfig.orientation != preOrientation) {
            this.dialog.onConfigurationChanged();
        }

        preOrientation = newConfig.orientation;

        Logger.d(TAG, "onConfigurationChanged!! : " + newConfig.toString() + " orientation: " + preOrientation);
    }
}
