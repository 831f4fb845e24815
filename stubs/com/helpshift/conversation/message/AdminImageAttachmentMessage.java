// Stand-in for the support SDK's core (an agent's image attachment), which no registry serves,
// written from its row (ImageAttachmentAdapter), the view model's tap and its download callbacks:
// once attached to the SDK's parts it fetches its thumbnail into the app's own files; a tap
// downloads the image through the SDK's DownloadManager (to shared storage when there is one) and,
// once it is there, opens it. A failed image download leaves the thumbnail shown.
package com.helpshift.conversation.message;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.DownloadNetwork;
import com.helpshift.common.download.Platform;
import com.helpshift.common.files.FileUtils;
import com.helpshift.conversation.viewmodel.ConversationView;
import com.helpshift.downloads.DownloadRequest;
import com.helpshift.downloads.DownloadService;

public class AdminImageAttachmentMessage extends AttachmentMessage {
    public String thumbnailUrl;
    public String thumbnailFilePath;
    public DownloadState state = DownloadState.DOWNLOAD_NOT_STARTED;
    /** Percent of the image received while IMAGE_DOWNLOADING. */
    int downloadProgress;

    public AdminImageAttachmentMessage(String serverId, String id, String body, long creationTime, String avatar,
                                       int size, String contentType, String fileName, String url,
                                       String thumbnailUrl, boolean isRedacted) {
        super(id, body, creationTime, avatar, size, contentType, fileName, url, true, !isRedacted,
                MessageType.ADMIN_IMAGE_ATTACHMENT);
        this.serverId = serverId;
        this.thumbnailUrl = thumbnailUrl;
    }

    public enum DownloadState {
        DOWNLOAD_NOT_STARTED, THUMBNAIL_DOWNLOADING, THUMBNAIL_DOWNLOADED, IMAGE_DOWNLOADING, IMAGE_DOWNLOADED
    }

    @Override
    public void setDependencies(Domain domain, Platform platform) {
        super.setDependencies(domain, platform);
        if (FileUtils.fileExists(filePath)) {
            state = DownloadState.IMAGE_DOWNLOADED;
        } else if (FileUtils.fileExists(thumbnailFilePath)) {
            state = DownloadState.THUMBNAIL_DOWNLOADED;
        } else if (thumbnailUrl != null) {
            setState(DownloadState.THUMBNAIL_DOWNLOADING);
            platform.getDownloadManager().download(new DownloadRequest(fileName, thumbnailUrl, mimeType, isRetrievable),
                    DownloadService.DownloadDirType.INTERNAL_ONLY, new DownloadNetwork(domain, platform, fileName),
                    new ThumbnailDownloadCallback(this, platform));
        }
    }

    void setState(DownloadState state) {
        this.state = state;
        notifyUpdated();
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }

    /** A tap: opens the downloaded image, or downloads it. */
    public void download(ConversationView chatScreen) {
        if (state == DownloadState.IMAGE_DOWNLOADED) {
            if (chatScreen != null) {
                chatScreen.showNotification(filePath, mimeType);
            }
        } else if (state != DownloadState.IMAGE_DOWNLOADING) {
            setState(DownloadState.IMAGE_DOWNLOADING);
            platform.getDownloadManager().download(new DownloadRequest(fileName, url, mimeType, isRetrievable),
                    DownloadService.DownloadDirType.EXTERNAL_OR_INTERNAL, new DownloadNetwork(domain, platform, fileName),
                    new ImageDownloadCallback(this));
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbnailPath() {
        return thumbnailFilePath;
    }

    public String getFormattedFileSize() {
        return getFormattedSize();
    }

    /** The part received so far, as a size. */
    public String getDownloadProgress() {
        return formatFileSize(downloadProgress * (double) fileSize / 100);
    }

    public String getDownloadProgressText() {
        return getDownloadProgress() + "/" + getFormattedFileSize();
    }
}
