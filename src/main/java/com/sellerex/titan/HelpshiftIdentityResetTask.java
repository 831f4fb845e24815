/*
 * Runnable that logs in again with only the user ID, passing null for name and email. Exceptions
 * are dropped.
 */
package com.sellerex.titan;

final class HelpshiftIdentityResetTask implements Runnable {

    final String userId;

    // package-visible
    HelpshiftIdentityResetTask(final String userId) {
        this.userId = userId;
    }

    @Override
    public final void run() {
        try {
            com.helpshift.CoreInternal.login(
                this.userId,
                null,
                null
            );
        } catch (Exception e) {
        }
    }
}
