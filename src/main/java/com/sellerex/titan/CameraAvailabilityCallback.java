package com.sellerex.titan;

import android.hardware.camera2.CameraManager;

/**
 * Tracks one shared flag for any camera. When several cameras exist, the last event wins.
 */
class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    final GoogleServiceClient client;

    CameraAvailabilityCallback(GoogleServiceClient client) {
        this.client = client;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        client.cameraInUse = false;
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        client.cameraInUse = true;
    }
}
