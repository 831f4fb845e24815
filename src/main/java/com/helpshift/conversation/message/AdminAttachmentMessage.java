/*
 * Models an admin-sent file attachment and drives its download through three states. The state
 * follows from whether filePath still points at a readable file or content URI, and
 * validateFilePath clears the path and resets the state when it does not.
 * download(ConversationView) either shows the finished file or, when nothing has started, switches
 * to DOWNLOADING and hands a request to the platform's download manager. An
 * AttachmentDownloadCallback then feeds progress, success or failure back through the progress
 * field and the package-private download(DownloadState). The download path uses platform and
 * domain, which setDependencies supplies.
 */
package com.helpshift.conversation.message;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.DownloadNetwork;
import com.helpshift.common.files.FileUtils;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.viewmodel.ConversationView;
import com.helpshift.downloads.DownloadRequest;
import com.helpshift.downloads.DownloadService;

/**
 * Represents an attachment message sent by admin. Contains plain text message and the file
 * attachment message.
 */
// Model class to represent admin attachment message
public class AdminAttachmentMessage extends AttachmentMessage implements com.helpshift.conversation.flow.message.DownloadableMessage {

    /**
     * Written by updateDownloadState, validateFilePath and, through download(DownloadState), by
     * the download callback.
     */
    public DownloadState attachmentState;
    /**
     * Percentage reported by the download callback; getDownloadedSizeText divides it by 100 and
     * reads it only while DOWNLOADING.
     */
    int progress = 0;

    public AdminAttachmentMessage(String serverId, String id, String body, long creationTime, String avatar, int size,
                                  String contentType, String fileName, String url, boolean isRedacted) {
        // The message is always visible, and it is retrievable only when it is not redacted.
        super(id, body, creationTime, avatar, size, contentType, fileName, url, true, !isRedacted,
                MessageType.ADMIN_ATTACHMENT);
        this.serverId = serverId;
        updateDownloadState();
    }

    @Override
    public final void setDependencies(final Domain domain, final Platform platform) {
        super.setDependencies(domain, platform);
        // validateFilePath skips the content-URI readability check while platform is null, so the
        // state is recomputed once platform is available.
        if (isContentUri(filePath)) {
            updateDownloadState();
        }
    }

    /**
     * Sets DOWNLOADED when validateFilePath returns a path and DOWNLOAD_NOT_STARTED otherwise,
     * which also overwrites a DOWNLOADING state.
     */
    public final void updateDownloadState() {
        if (validateFilePath() != null) {
            attachmentState = DownloadState.DOWNLOADED;
        } else {
            attachmentState = DownloadState.DOWNLOAD_NOT_STARTED;
        }
    }

    @Override
    public final void updateDownloadState(Platform platform) {
        // The platform argument is ignored; the check uses the field set by setDependencies.
        updateDownloadState();
    }

    @Override
    public final boolean isDisplayable() {
        return true;
    }

    /**
     * Example: with fileSize 2048 and progress 50 while DOWNLOADING this gives "1 KB/2 KB"; in any
     * other state it gives "2 KB".
     */
    public final String getProgressText() {
        String downloadedSizeText = getDownloadedSizeText();
        if (!CommonUtils.isEmpty(downloadedSizeText)) {
            return downloadedSizeText + "/" + getFormattedSize();
        }
        return getFormattedSize();
    }

    public final String getDownloadedSizeText() {
        if (attachmentState == DownloadState.DOWNLOADING && progress > 0) {
            // Promotes to double before multiplying, so progress * fileSize neither truncates nor
            // overflows int arithmetic.
            double progressD = progress;
            double downloadedSize = (progressD * fileSize) / 100;
            // At 100 percent the downloaded size equals fileSize and null is returned, so the
            // progress text falls back to the total alone.
            if (downloadedSize < fileSize) {  //show only for in download case
                return formatFileSize(downloadedSize);
            }
        }
        return null;
    }

    public enum DownloadState {
        DOWNLOAD_NOT_STARTED, DOWNLOADING, DOWNLOADED
    }

    public final boolean isDownloadNotStarted() {
        return attachmentState == DownloadState.DOWNLOAD_NOT_STARTED;
    }

    /**
     * Entry point for the download callback: sets the state and notifies observers so the view
     * refreshes.
     */
    final void download(DownloadState newDownloadState) {
        attachmentState = newDownloadState;
        notifyUpdated();
    }

    /**
     * Does nothing while DOWNLOADING, so a repeated call does not start a second download.
     */
    public final void download(ConversationView chatScreen) {
        // if already downloaded, open it
        if (attachmentState == DownloadState.DOWNLOADED) {
            if (chatScreen != null) {
                // validateFilePath re-checks the file and may return null, resetting the state, if
                // the file is no longer readable.
                chatScreen.showNotification(validateFilePath(), mimeType);
            }
        } else if (attachmentState == DownloadState.DOWNLOAD_NOT_STARTED) { // download it
            // The state is switched before the request is issued, so observers see progress at
            // once and a second call falls through.
            download(DownloadState.DOWNLOADING);
            final DownloadRequest request = new DownloadRequest(fileName, url,
                    mimeType, isRetrievable);
            platform
                    .getDownloadManager()
                    .download(request, DownloadService.DownloadDirType.EXTERNAL_ONLY,
                            new DownloadNetwork(domain, platform, fileName),
                            new AttachmentDownloadCallback(this));
        }
    }

    /**
     * Has side effects: when the file is unreadable it clears filePath and resets the state.
     * Content URIs are checked through platform, and only once platform is set; plain paths are
     * checked with FileUtils.fileExists.
     */
    private String validateFilePath() {
        // checking if file is present at given path
        if (isContentUri(filePath)) {
            if (platform != null && !platform.canReadContentUri(filePath)) {
                filePath = null;
                attachmentState = DownloadState.DOWNLOAD_NOT_STARTED;
            }
        } else if (!FileUtils.fileExists(filePath)) {
            filePath = null;
            attachmentState = DownloadState.DOWNLOAD_NOT_STARTED;
        }
        return filePath;
    }
}
