/*
 * Relays thumbnail download results into an AdminImageAttachmentMessage, persisting through the
 * Platform it was given. Failure returns the message to DOWNLOAD_NOT_STARTED. Success records
 * thumbnailFilePath, saves the message and moves it to THUMBNAIL_DOWNLOADED.
 */
package com.helpshift.conversation.message;

import com.helpshift.common.download.Platform;
import com.helpshift.downloads.DownloadListener;

class ThumbnailDownloadCallback implements DownloadListener {
    final AdminImageAttachmentMessage message;
    /**
     * Held separately and used for saving instead of the message's own platform field.
     */
    final Platform platform;

    ThumbnailDownloadCallback(AdminImageAttachmentMessage message, Platform platform) {
        this.message = message;
        this.platform = platform;
    }

    @Override
    public final void onFailure() {
        message.setState(AdminImageAttachmentMessage.DownloadState.DOWNLOAD_NOT_STARTED);
    }

    @Override
    public final void onSuccess(String filePath) {
        // The path is stored and saved before the state change reaches observers.
        message.thumbnailFilePath = filePath;
        platform.getConversationStore().saveMessage(message);
        message.setState(AdminImageAttachmentMessage.DownloadState.THUMBNAIL_DOWNLOADED);
    }

    @Override
    public final void onProgressChanged(int progress) {

    }
}
