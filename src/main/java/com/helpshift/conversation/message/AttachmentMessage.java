/*
 * Abstract base for messages that carry a file, holding its size, MIME type, name, url and
 * retrievability. It formats sizes for display and recognises content URIs. merge copies all of
 * that metadata from another attachment but leaves the local filePath alone.
 */
package com.helpshift.conversation.message;

import com.helpshift.common.CommonUtils;

import java.util.Locale;

public abstract class AttachmentMessage extends ConversationMessage {
    /**
     * Local location of the downloaded file; it is not passed to the constructor or copied by
     * merge.
     */
    public String filePath;
    public int fileSize;
    public String mimeType;
    public String fileName;
    public String url;
    public boolean isRetrievable;

    AttachmentMessage(String id, String body, long creationTime, String avatar, int size,
                      String contentType, String fileName, String url, boolean isVisible,
                      boolean isRetrievable, MessageType msgType) {
        super(id, body, creationTime, avatar, isVisible, msgType);
        this.fileSize = size;
        this.mimeType = contentType;
        this.fileName = fileName;
        this.url = url;
        this.isRetrievable = isRetrievable;
    }

    public final String getFormattedSize() {
        return formatFileSize(fileSize);
    }

    /**
     * Uses 1024-based thresholds, with whole numbers for B and KB and one decimal for MB. Example:
     * 500 gives "500 B", 1536 gives "2 KB" (1.5 rounded) and 3145728 gives "3.0 MB". Locale.US
     * keeps the decimal separator a dot.
     */
    static String formatFileSize(double fileSize) {
        double convertedSize = fileSize;
        String suffix;
        if (convertedSize < 1024) {
            suffix = " B";
        } else if (convertedSize < 1024 * 1024) {
            convertedSize /= 1024;
            suffix = " KB";
        } else {
            convertedSize /= 1024 * 1024;
            suffix = " MB";
        }
        if (" MB".equals(suffix)) {
            return String.format(Locale.US, "%.1f", convertedSize) + suffix;
        } else {
            return String.format(Locale.US, "%.0f", convertedSize) + suffix;
        }
    }

    @Override
    public void merge(ConversationMessage source) {
        super.merge(source);
        if (source instanceof AttachmentMessage) {
            AttachmentMessage attachmentMessage = (AttachmentMessage) source;
            mimeType = attachmentMessage.mimeType;
            url = attachmentMessage.url;
            fileName = attachmentMessage.fileName;
            fileSize = attachmentMessage.fileSize;
            isRetrievable = attachmentMessage.isRetrievable;
        }
    }

    static boolean isContentUri(String filePath) {
        return !CommonUtils.isEmpty(filePath) && filePath.startsWith("content://");
    }
}
