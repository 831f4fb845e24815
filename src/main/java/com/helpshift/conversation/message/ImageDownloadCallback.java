package com.helpshift.conversation.message;

import com.helpshift.downloader.DownloadCallback;

/**
 * Handles the full image stage, which follows the thumbnail.
 */
class ImageDownloadCallback implements DownloadCallback {
    final AvatarProfileInfo message;

    ImageDownloadCallback(AvatarProfileInfo message) {
        this.message = message;
    }

    @Override
    public final void onFailure() {
        // Failure falls back to THUMBNAIL_DOWNLOADED because the thumbnail is still usable.
        message.setState(AvatarProfileInfo.DownloadState.THUMBNAIL_DOWNLOADED);
    }

    @Override
    public final void onSuccess(String filePath) {
        message.filePath = filePath;
        message.platform.getConversationStorage().updateMessage(message);
        message.setState(AvatarProfileInfo.DownloadState.IMAGE_DOWNLOADED);
    }

    @Override
    public final void onProgress(int progress) {
        // Progress is stored, then the view is notified to redraw.
        message.downloadProgress = progress;
        message.notifyUpdated();
    }
}
