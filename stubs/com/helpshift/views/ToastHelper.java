// Stand-in for the support SDK's screens (its toasts), which no registry serves.
package com.helpshift.views;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
