/*
 * Relays full-image download events into an AdminImageAttachmentMessage. Failure falls back to
 * THUMBNAIL_DOWNLOADED. Success stores the path, persists the message and marks the image
 * downloaded, while progress is stored in downloadProgress and observers are notified.
 */
package com.helpshift.conversation.message;

import com.helpshift.downloads.DownloadListener;

class ImageDownloadCallback implements DownloadListener {
    final AdminImageAttachmentMessage message;

    ImageDownloadCallback(AdminImageAttachmentMessage message) {
        this.message = message;
    }

    @Override
    public final void onFailure() {
        // Drops back to the thumbnail state rather than to DOWNLOAD_NOT_STARTED.
        message.setState(AdminImageAttachmentMessage.DownloadState.THUMBNAIL_DOWNLOADED);
    }

    @Override
    public final void onSuccess(String filePath) {
        // The path is saved before setState, so observers see the stored file.
        message.filePath = filePath;
        message.platform.getConversationStore().saveMessage(message);
        message.setState(AdminImageAttachmentMessage.DownloadState.IMAGE_DOWNLOADED);
    }

    @Override
    public final void onProgressChanged(int progress) {
        message.downloadProgress = progress;
        message.notifyUpdated();
    }
}
