/*
 * Runnable that posts the query in a StringTaskC when q.d() returns true, without calling
 * ensureInitialized first. Exceptions are dropped.
 */
package com.sellerex.titan;

final class SupportSearchTask implements Runnable {

    final String query;

    // package-visible
    SupportSearchTask(final String query) {
        this.query = query;
    }

    @Override
    public final void run() {
        try {
            if (com.helpshift.util.q.d()) {
                com.helpshift.util.a.b_2.a_2.a.a(new com.helpshift.support.StringTaskC(query));
            }
        } catch (Exception e) {
        }
    }
}
