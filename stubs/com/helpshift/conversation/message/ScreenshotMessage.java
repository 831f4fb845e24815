// Stand-in for the support SDK's core (a screenshot the user sends), which no registry serves: it
// is from the user and stands SENDING until its file is uploaded to its conversation (through the
// core's upload), then SENT with the id the server gave it; a failed upload may be retried while
// retry is on.
package com.helpshift.conversation.message;

import com.helpshift.common.download.Platform;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.user.UserProfile;
import com.helpshift.util.Core;

public class ScreenshotMessage extends ConversationMessage {
    public MessageState state = MessageState.SENDING;
    public String fileName;
    public String filePath;
    public String mimeType;
    public String refersMessageId;
    public boolean retryEnabled;

    public ScreenshotMessage(String body, String id, long createdAt, String origin) {
        super(id, body, createdAt, origin, true, MessageType.SCREENSHOT);
        fromUser = true;
    }

    public ScreenshotMessage(String body, String id, long createdAt, String origin, String contentType,
                             String thumbnailUrl, String fileName, String url, int size, boolean secure) {
        this(body, id, createdAt, origin);
        this.mimeType = contentType;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }

    public void setRefersMessageId(String id) {
        refersMessageId = id;
    }

    public void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
        notifyUpdated();
    }

    public void setUploadState(MessageState state) {
        this.state = state;
        notifyUpdated();
    }

    /** A screenshot not sent and no longer being sent may be sent again. */
    public void checkScreenshotState(Platform platform) {
        if (serverId == null && state == MessageState.SENDING && filePath == null) {
            setUploadState(MessageState.UNSENT_RETRYABLE);
        }
    }

    public void uploadScreenshot(UserProfile userProfile, Conversation conversation, boolean lastInBatch) {
        setUploadState(MessageState.SENDING);
        try {
            serverId = Core.getController().uploadScreenshot(conversation.getName(), filePath, fileName, refersMessageId);
        } catch (RootAPIException e) {
            setUploadState(MessageState.UNSENT_RETRYABLE);
            throw e;
        }
        setUploadState(MessageState.SENT);
    }
}
