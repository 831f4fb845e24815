/*
 * Runnable that posts the title in a StringTaskB when q.d() returns true, without calling
 * ensureInitialized. Any exception is dropped.
 */
package com.sellerex.titan;

final class SupportTitleTask implements Runnable {

    final String title;

    // package-visible
    SupportTitleTask(final String title) {
        this.title = title;
    }

    @Override
    public final void run() {
        try {
            if (com.helpshift.util.q.d()) {
                com.helpshift.util.a.b_2.a_2.a.a(new com.helpshift.support.StringTaskB(title));
            }
        } catch (Exception e) {
        }
    }
}
