// Stand-in for the support SDK's screens (how a failed call is shown), which no registry serves:
// a toast naming the kind of failure.
package com.helpshift.support.util;

import android.view.View;
import android.widget.Toast;

import com.helpshift.common.exception.ApiException;

public class ErrorDisplayUtil {
    public static void showError(ApiException error, View view) {
        Toast.makeText(view.getContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
    }
}
