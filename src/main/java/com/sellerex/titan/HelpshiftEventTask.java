/*
 * Runnable that forwards one key/value pair to CoreInternal.setUserDetails when run, dropping any
 * exception the call throws.
 */
package com.sellerex.titan;

import com.helpshift.CoreInternal;

final class HelpshiftEventTask implements Runnable {

    final String key;
    final String value;

    // package-visible
    HelpshiftEventTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            CoreInternal.setUserDetails(key, value);
        } catch (Exception e) {
        }
    }
}
