/*
 * Relays download events for one AdminAttachmentMessage back into it. Progress updates refresh the
 * view. Success stores the path, persists the message and marks it downloaded, while failure
 * resets it to not started so download(ConversationView) can start again.
 */
package com.helpshift.conversation.message;

import com.helpshift.downloads.DownloadListener;

class AttachmentDownloadCallback implements DownloadListener {
    final AdminAttachmentMessage attachment;

    AttachmentDownloadCallback(AdminAttachmentMessage attachment) {
        this.attachment = attachment;
    }

    @Override
    public final void onFailure() {
        attachment.download(AdminAttachmentMessage.DownloadState.DOWNLOAD_NOT_STARTED);
    }

    @Override
    public final void onSuccess(String filePath) {
        // The path is set and saved before the state change notifies observers, so they see a
        // message that already has its file.
        attachment.filePath = filePath;
        attachment.platform.getConversationStore().saveMessage(attachment);
        attachment.download(AdminAttachmentMessage.DownloadState.DOWNLOADED);
    }

    @Override
    public final void onProgressChanged(int progress) {
        // Only the percentage changes here; the state stays DOWNLOADING.
        attachment.progress = progress;
        attachment.notifyUpdated();
    }
}
