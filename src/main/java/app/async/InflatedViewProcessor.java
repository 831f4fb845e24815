/*
 * Stateless: process returns its argument unchanged, so a null view comes back as null.
 */
package app.async;

import android.view.View;

/**
 * The step ViewPumpInterceptor runs on each view after inflation. Written from its one caller,
 * which only needs a view back: the inflated view is handed back as it is.
 */
public final class InflatedViewProcessor {
    public static View process(View view) {
        return view;
    }
}
