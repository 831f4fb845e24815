/*
 * Runnable that wraps the message in a StringTaskA and posts it when q.d() returns true. Unlike
 * the map tasks, it does not call ensureInitialized, and exceptions are dropped.
 */
package com.sellerex.titan;

final class SupportMessageTask implements Runnable {

    final String message;

    // package-visible
    SupportMessageTask(final String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            if (com.helpshift.util.q.d()) {
                com.helpshift.util.a.b_2.a_2.a.a(new com.helpshift.support.StringTaskA(message));
            }
        } catch (Exception e) {
        }
    }
}
