package com.sellerex.titan;

/**
 * Listens for updates on downloading/installing process.
 */
final class InstallStateListener implements com.google.android.play.core.install.b_2 {
    /**
     * Builds a status message that is never used, so install updates have no effect.
     */
    @Override
    public final void a(Object state) {
        final com.google.android.play.core.install.a_2 installState = (com.google.android.play.core.install.a_2) state;
        final String message = "InstallState update: " + installState;
    }
}
