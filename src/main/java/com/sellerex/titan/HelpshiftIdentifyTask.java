/*
 * Runnable that logs a user into CoreInternal with the user ID, name and email captured at
 * construction. Failures are swallowed, so the caller gets no result.
 */
package com.sellerex.titan;

final class HelpshiftIdentifyTask implements Runnable {

    final String userId;
    final String name;
    final String email;

    // package-visible
    HelpshiftIdentifyTask(final String userId, final String name, final String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    @Override
    public final void run() {
        try {
            com.helpshift.CoreInternal.login(this.userId, this.name, this.email); // userID, name, email.
        } catch (Exception e) {
        }
    }
}
