package com.sellerex.titan;

/**
 * Any connection result, whatever its content, just notifies the client.
 */
class ConnectionResultListener implements com.google.android.gms.common.api.h {
    final GoogleServiceClient client;

    ConnectionResultListener(GoogleServiceClient ctx) {
        client = ctx;
    }

    @Override
    public final void a(com.google.android.gms.common.api.g result) {
        this.client.onResultReceived();
    }
}
