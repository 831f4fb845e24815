/*
 * Runnable that passes the stored string to SupportInternal.leaveBreadCrumb when run.
 */
package com.helpshift.support;

public final class StringTaskC implements Runnable {
    final String value;

    public StringTaskC(String value) {
        this.value = value;
    }

    public final void run() {
        SupportInternal.leaveBreadCrumb(this.value);
    }
}
