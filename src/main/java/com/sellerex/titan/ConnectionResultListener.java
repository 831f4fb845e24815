/*
 * Mirrors camera availability into client.cameraInUse, whatever cameraId reports. With several
 * cameras the flag only reflects the most recent event.
 */
package com.sellerex.titan;

/**
 * Forwards every Google Play services result to client.onResultReceived and ignores the result's
 * status and content.
 */
class ConnectionResultListener implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result> {
    final GoogleServiceClient client;

    ConnectionResultListener(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onResult(com.google.android.gms.common.api.Result result) {
        this.client.onResultReceived();
    }
}
