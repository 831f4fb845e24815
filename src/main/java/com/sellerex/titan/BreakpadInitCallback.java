/*
 * Takes the path that an App Center async call yields and starts Breakpad crash reporting there
 * with the stored flag.
 */
package com.sellerex.titan;

final class BreakpadInitCallback
implements com.microsoft.appcenter.utils.async.AppCenterConsumer<String> {
    final boolean enableBreakpad;

    BreakpadInitCallback(boolean enableBreakpad) {
        this.enableBreakpad = enableBreakpad;
    }

    public final void accept(String path) {
        // A null path, or an UnsatisfiedLinkError from the native call, makes the callback return
        // quietly.
        if (path != null) {
            try {
                CrashReporter.initializeGoogleBreakpad(path, this.enableBreakpad);
                return;
            }
            catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            }
        }
    }
}
