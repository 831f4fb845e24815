// Stand-in for the support SDK's core (a conversation with the help desk: its id on the device,
// its issue id on the server, its state and its messages, the user's first one first), which no
// registry serves. Its messages are an observable list: the view model observing the
// conversation hears each message added and each one updated.
package com.helpshift.conversation.flow.model;

import com.helpshift.common.util.ObservableList;
import com.helpshift.conversation.flow.ConversationInfo;
import com.helpshift.conversation.flow.StatusListener;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.PendingMessage;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.sync.SyncStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation implements ConversationInfo {
    /** The conversation as its details (state, flags, times) are stored. */
    public final Conversation details = this;
    public Long localId;
    public Long userLocalId;
    public String serverId;
    public String preConversationServerId;
    /** "issue", or "preissue" for a conversation the bot holds before an issue is filed. */
    public String issueType = "issue";
    public String publishId;
    public String title;
    public String sourceLabel;
    public String createdAt;
    public long epochCreatedAtTime;
    public String updatedAt;
    public String messageCursor;
    public Long lastSyncCursor;
    public long lastUserActivityTime;
    public ConversationStatus state = ConversationStatus.WAITING_FOR_AGENT;
    public StatusListener stateListener;
    public final ObservableList<ConversationMessage> messages = new ObservableList<>();
    public final Map<String, PendingMessage> pendingFollowupMessages = new HashMap<>();

    public SyncStatus csatState = SyncStatus.NONE;
    public int csatRating;
    public String csatFeedback;

    public boolean botActive;
    public boolean enableMessagesClicked = true;
    public boolean startNewConversationClicked;
    public boolean showUnreadIndicator;
    public boolean userViewed;
    public boolean awaitingFollowupAnswer;
    public boolean optionInputsCleared;
    public boolean isRedacted;
    public String redactedTitle;
    public String redactedBody;
    public boolean needsReopen;
    public boolean isRead;
    public boolean preissueFlag;
    /** Kept out of the conversations shown; ended (as a sync found it); resolved without asking the user. */
    public boolean hidden;
    /** When the device last synced it with the server (milliseconds; 0 never). */
    public long lastSyncTime;
    public boolean finished;
    public boolean autoAcceptResolution;
    public Object pendingView;

    /** One not filed yet: no server id, no messages. */
    public Conversation() {
    }

    public Conversation(String serverId, ConversationMessage message) {
        this.serverId = serverId;
        messages.add(message);
    }

    public boolean isPreIssue() {
        return "preissue".equals(issueType);
    }

    /** Whether it still waits on the help desk or the user (not ended). */
    public boolean isActive() {
        return state == ConversationStatus.WAITING_FOR_AGENT || state == ConversationStatus.RESOLUTION_REQUESTED
                || state == ConversationStatus.RESOLUTION_REJECTED;
    }

    /** A conversation is offline until the server knows it. */
    public boolean isOffline() {
        return serverId == null && preConversationServerId == null;
    }

    public void setMessages(List<ConversationMessage> stored) {
        messages.clear();
        messages.addAll(stored);
    }

    /** Tells the list's observer of the messages held so far, as they stand now. */
    public void refreshMessages() {
        com.helpshift.common.util.ListObserver<ConversationMessage> observer = messages.observer;
        if (observer != null) {
            for (ConversationMessage message : new java.util.ArrayList<>(messages)) {
                observer.updateMessage(message);
            }
        }
    }

    /** Heard from a message of this conversation that changed. */
    public void onMessageUpdated(ConversationMessage message) {
        if (messages.observer != null) {
            messages.observer.updateMessage(message);
        }
    }

    @Override
    public boolean isEnabled() {
        return !isOffline();
    }

    /** The server's name for it, which the message routes take. */
    @Override
    public String getName() {
        return isPreIssue() ? preConversationServerId : serverId;
    }

    @Override
    public String getId() {
        return localId == null ? null : String.valueOf(localId);
    }
}
