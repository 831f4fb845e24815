/*
 * Receives Play Core install state updates and only formats the state into a local string.
 */
package com.sellerex.titan;

/**
 * Listens for updates on downloading/installing process.
 */
final class InstallStateListener implements com.google.android.play.core.install.InstallStateUpdatedListener {
    @Override
    public final void onStateUpdate(com.google.android.play.core.install.InstallState state) {
        final String message = "InstallState update: " + state;
    }
}
