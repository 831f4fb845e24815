/*
 * Coordinates a support conversation's messages and status across the in-memory Conversation, the
 * local conversation store and the server. User actions such as answering a follow-up, accepting
 * or rejecting a resolution, sending text, option responses or screenshots create messages. These
 * are saved, attached to the conversation's observable message list, and then sent either directly
 * or through tasks that the domain runs in parallel. Server results come in through
 * mergeConversation and mergePreIssue, which copy conversation fields, settle the status and pass
 * the messages to mergeMessages. mergeMessages matches them against local copies by server id or
 * by pending request id and records the outcome in a MessageSyncResult, which clearSyncResult
 * empties afterwards. The conversation status then decides which messages are clickable, whether
 * unread messages are counted, and how read receipts are batched and sent.
 */
package com.helpshift.conversation.flow;

import com.helpshift.user.UserProfile;
import com.helpshift.analytics.AnalyticsEvent;
import com.helpshift.common.ListUtils;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.Task;
import com.helpshift.common.domain.network.UserCheckNetwork;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.IdempotentNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.PutRequestNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.NetworkRequestStore;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.common.util.FileUtil;
import com.helpshift.common.util.ObservableList;
import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminBotControlMessage;
import com.helpshift.conversation.message.AdminTextWithTextInputMessage;
import com.helpshift.conversation.message.AttachmentMessage;
import com.helpshift.conversation.flow.message.AttachmentResponseMessage;
import com.helpshift.conversation.message.BotInputMessage;
import com.helpshift.conversation.message.ConfirmationAcceptedMessage;
import com.helpshift.conversation.message.ConfirmationRejectedMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.ConversationResponseMessage;
import com.helpshift.conversation.flow.message.DownloadableMessage;
import com.helpshift.conversation.message.FollowupAcceptedMessage;
import com.helpshift.conversation.flow.message.FollowupRejectedMessage;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.message.OptionInputResponse;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.message.PendingMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.message.UnsupportedInputMessage;
import com.helpshift.conversation.flow.message.UploadableMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.conversation.sync.SyncStatus;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.IdPair;
import com.helpshift.util.HSLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no per-conversation state of its own; every method takes the Conversation it works on, so
 * one instance can serve several conversations that share the same platform, domain and user.
 */
public class ConversationManager {

    public Platform platform;
    public Domain domain;
    public UserProfile userProfile;
    /**
     * conversationStore and appSettings are copied out of platform and domain once, in the
     * constructor, so reassigning platform or domain afterwards does not change which store or
     * settings these fields point to.
     */
    public ConversationStore conversationStore;
    public AppSettings appSettings;

    public ConversationManager(Platform platform, Domain domain, UserProfile userProfile) {
        this.platform = platform;
        this.domain = domain;
        this.userProfile = userProfile;
        this.conversationStore = platform.getConversationStore();
        this.appSettings = domain.appSettings;
    }

    /**
     * Returns true only when the follow-up is accepted; every rejection path and every early exit
     * returns false. It acts only when the newest message is a PendingMessage that is not yet
     * answered. The reason code is chosen in order: confirmRejectionType 1 gives reason 1, then
     * issueExists gives 4, then confirmRejectionType 2 gives 3. Otherwise a null issueSummary, or
     * one equal to the conversation's serverId, accepts, and any other summary rejects with reason
     * 2 and passes the summary on. For example, type 0, issueExists false, summary "a" and
     * serverId "b" sends reason 2 carrying "a".
     */
    public final boolean respondToFollowup(final Conversation conversation, int confirmRejectionType, String issueSummary, boolean issueExists) {
        boolean actionPerformed = false;

        // The local is only used for the null check; the size check and the lookup below read
        // conversation.messages directly.
        final ObservableList<ConversationMessage> messageList = conversation.messages;
        if (messageList != null && conversation.messages.size() > 0) {
            ConversationMessage lastMessage = conversation.messages.get(conversation.messages.size() - 1);
            // Only the very last message is inspected, so a pending follow-up that has since been
            // followed by any other message can no longer be answered through this method.
            if (!(lastMessage instanceof PendingMessage)) {
                return false;
            }
            PendingMessage pendingMessage = (PendingMessage) lastMessage;
            // Answered follow-ups are ignored, so repeating the call after an acceptance, which
            // marks the pending message answered below, returns false and sends nothing.
            if (pendingMessage.isAnswered) {
                return false;
            }
            if (confirmRejectionType == 1) {
                sendFollowupRejected(conversation, 1, null, lastMessage.serverId);
            } else if (issueExists) {
                sendFollowupRejected(conversation, 4, null, lastMessage.serverId);
            } else if (confirmRejectionType == 2) {
                sendFollowupRejected(conversation, 3, null, lastMessage.serverId);
            } else if (issueSummary == null || issueSummary.equals(conversation.serverId)) {
                // The state is written directly instead of going through updateState, so
                // handleStateChange, the clickability refresh and stateListener are not triggered
                // by this change.
                conversation.state = ConversationStatus.WAITING_FOR_AGENT;
                conversation.awaitingFollowupAnswer = false;
                conversationStore.updateConversation(conversation);
                // The pair supplies the new message's local id as its first value and its creation
                // time as its second value.
                IdPair pair = DateFormatter.getCurrentTime(platform);
                String localId = (String) pair.first;
                long messageCreatedAt = (Long) pair.second;
                // refersTo is set to the pending message's serverId, which is the same key
                // trackPendingFollowup uses to find and clear that pending entry when the
                // acceptance comes back from the server.
                FollowupAcceptedMessage followupAcceptedMessage = new FollowupAcceptedMessage(null, localId, messageCreatedAt, "mobile", lastMessage.serverId, 1);
                followupAcceptedMessage.conversationLocalId = conversation.localId;
                followupAcceptedMessage.setDependencies(domain, platform);
                // The acceptance is saved and appended to the visible list before the task is
                // started, so it appears at once even though the task runs asynchronously.
                insertAndAddMessage(conversation, followupAcceptedMessage);
                // Marking the pending message answered and saving it is what makes the isAnswered
                // guard above reject a second response.
                pendingMessage.setAnswered(true);
                conversationStore.saveMessage(pendingMessage);
                runTask(new ConversationActionTask(this, followupAcceptedMessage, conversation));
                actionPerformed = true;
            } else {
                sendFollowupRejected(conversation, 2, issueSummary, lastMessage.serverId);
            }
        }
        return actionPerformed;
    }

    /**
     * Builds a rejection reply pointing at messageId, stores the reason code and the optional open
     * conversation id on it, shows it, and hands it to an ActionTask. The pending message's
     * isAnswered flag is not changed on this path.
     */
    private void sendFollowupRejected(Conversation conversation, int confirmRejectionType, String issueSummary, String messageId) {
        IdPair pair = DateFormatter.getCurrentTime(platform);
        String localId = (String) pair.first;
        long messageCreatedAt = (Long) pair.second;
        FollowupRejectedMessage followupRejectedMessage = new FollowupRejectedMessage(null, localId, messageCreatedAt, "mobile", messageId, 1);
        followupRejectedMessage.reason = confirmRejectionType;
        followupRejectedMessage.openConversationId = issueSummary;
        followupRejectedMessage.conversationLocalId = conversation.localId;
        followupRejectedMessage.setDependencies(domain, platform);
        insertAndAddMessage(conversation, followupRejectedMessage);
        runTask(new ActionTask(this, followupRejectedMessage, conversation));
    }

    /**
     * Saves first, then wires dependencies and the conversation as observer, then appends. Unlike
     * addMessage, it neither checks isUiSupported nor re-sorts, so the message always lands at the
     * end of the list.
     */
    private void insertAndAddMessage(Conversation conversation, ConversationMessage conversationMessage) {
        conversationStore.saveMessage(conversationMessage);
        conversationMessage.setDependencies(domain, platform);
        conversationMessage.addObserver(conversation);
        conversation.messages.add(conversationMessage);
    }

    /**
     * Wraps the task in an ErrorReportTask and hands it to the domain's parallel runner, so
     * callers return before the task runs and must not rely on its effects right after this call.
     */
    public void runTask(Task task) {
        domain.runParallel(new ErrorReportTask(this, task));
    }

    /**
     * Reacts to a status that has already been written to conversation.state. ARCHIVED saves the
     * text of unsent outbound messages for later prefill and then ends the conversation. REJECTED
     * and RESOLUTION_ACCEPTED only end it. Every status, including those with no case here,
     * finishes by recomputing whether messages are clickable.
     */
    public final void handleStateChange(Conversation conversation) {
        switch (conversation.state) {
            case ARCHIVED:
                // if user has unsent messages, save them
                List<OutboundMessage> outboundMessages = new ArrayList<OutboundMessage>();
                // Reads from the store rather than the in-memory list, so stored outbound messages
                // that were never added to the UI list are included too.
                List<ConversationMessage> messages = conversationStore.getMessagesForConversation(conversation.localId);
                for (ConversationMessage message : messages) {
                    // A null serverId means the server has not yet acknowledged the outbound
                    // message, so its text is treated as unsent.
                    if (message instanceof OutboundMessage && message.serverId == null) {
                        outboundMessages.add((OutboundMessage) message);
                    }
                }

                // Each body is followed by a newline, so bodies "hi" and "still there?" give
                // "hi\nstill there?\n". With no unsent messages, an empty string is still passed
                // to saveArchivalPrefillText.
                StringBuilder unsentMessageIds = new StringBuilder();
                for (OutboundMessage outboundMessage : outboundMessages) {
                    unsentMessageIds.append(outboundMessage.body);
                    unsentMessageIds.append("\n");
                }
                platform.getConversationInboxStore().saveArchivalPrefillText(userProfile.id, unsentMessageIds.toString());

                onConversationEnded(conversation);
                break;
            case REJECTED:
            case RESOLUTION_ACCEPTED:
                onConversationEnded(conversation);
                break;
        }
        // Runs after the switch for every status, so states with no case still get their messages'
        // clickability brought in line with shouldEnableMessagesClick.
        updateMessagesClickable(conversation);
    }

    private void updateMessagesClickable(Conversation conversation) {
        // The flag depends only on the conversation, so it is computed once and applied to every
        // message.
        final boolean rendered = shouldEnableMessagesClick(conversation);
        for (ConversationMessage message : conversation.messages) {
            updateMessageState(message, rendered);
        }
    }

    /**
     * Applies the clickability flag and then lets screenshot messages re-check their own state
     * against the platform.
     */
    private void updateMessageState(ConversationMessage message, boolean rendered) {
        setMessageClickable(message, rendered);
        if (message instanceof ScreenshotMessage) {
            ((ScreenshotMessage) message).checkScreenshotState(platform);
        }
    }

    /**
     * Only the first matching branch runs, so a message that is an instance of more than one of
     * these types is handled only by the earliest check. Other message types are left untouched.
     */
    private static void setMessageClickable(ConversationMessage message, boolean rendered) {
        if (message instanceof OutboundMessage) {
            ((OutboundMessage) message).setClickable(rendered);
        } else if (message instanceof ScreenshotRequestMessage) {
            ((ScreenshotRequestMessage) message).setAttachmentButtonEnabled(rendered);
        } else if (message instanceof ScreenshotMessage) {
            ((ScreenshotMessage) message).setRetryEnabled(rendered);
        }
    }

    /**
     * Based on the isAccepted parameter the user solution is either accepted or rejected.
     *
     * @param isAccepted true - accepted the solution
     *                   false - rejected the solution
     */
    public final void respondToResolution(final Conversation conversationDM, boolean isAccepted) {
        // One local id and timestamp are taken up front and used by whichever branch runs.
        IdPair pair = DateFormatter.getCurrentTime(platform);
        String localId = (String) pair.first;
        long messageCreatedAt = (Long) pair.second;

        if (isAccepted) {
            // The accepted message is only saved to the store here and is not appended to
            // conversation.messages, whereas the rejected branch uses addMessage, which also shows
            // the message when it is UI supported.
            ConfirmationAcceptedMessage confirmationAcceptedMessage = new ConfirmationAcceptedMessage("Accepted the solution", localId, messageCreatedAt, "mobile", 1);
            confirmationAcceptedMessage.setDependencies(domain, platform);
            confirmationAcceptedMessage.conversationLocalId = conversationDM.localId;
            conversationStore.saveMessage(confirmationAcceptedMessage);
            runTask(new ArchiveTask(this, confirmationAcceptedMessage, conversationDM));
            // Through handleStateChange, RESOLUTION_ACCEPTED starts the ClearOptionInputTask via
            // onConversationEnded and refreshes clickability, which shouldEnableMessagesClick
            // turns off for this state.
            updateState(conversationDM, ConversationStatus.RESOLUTION_ACCEPTED);

            domain.analytics.addEventWithId(AnalyticsEvent.RESOLUTION_ACCEPTED, conversationDM.serverId);
            domain.delegate.onUserReplied("User accepted the solution");
        } else {
            ConfirmationRejectedMessage confirmationRejectedMessage = new ConfirmationRejectedMessage("Did not accept the solution", localId, messageCreatedAt, "mobile", 1);
            confirmationRejectedMessage.conversationLocalId = conversationDM.localId;
            // addMessage sets the message's dependencies, so this branch needs no explicit
            // setDependencies call.
            addMessage(conversationDM, confirmationRejectedMessage);
            runTask(new ArchiveFallbackTask(this, confirmationRejectedMessage, conversationDM));
            // RESOLUTION_REJECTED has no case in handleStateChange, so only clickability is
            // refreshed, and it then follows the conversation's enableMessagesClicked flag.
            updateState(conversationDM, ConversationStatus.RESOLUTION_REJECTED);

            domain.analytics.addEventWithId(AnalyticsEvent.RESOLUTION_REJECTED, conversationDM.serverId);
            domain.delegate.onUserReplied("User rejected the solution");
        }
    }

    /**
     * Returns without doing anything when the status is unchanged, so handleStateChange, the store
     * write and the listener run only on a real transition. The order is fixed: assign the status,
     * react to it, persist it, then notify.
     */
    public final void updateState(Conversation conversation, ConversationStatus newStatus) {
        if (conversation.state == newStatus) {
            return;
        }
        String logDetails =
                "Changing conversation status" +
                        " from: " + conversation.state +
                        ", new status: " + newStatus +
                        ", for: " + conversation.serverId;

        HSLogger.debug("Helpshift_ConvManager", logDetails, (Throwable) null, (LogParam[]) null);
        conversation.state = newStatus;
        // handleStateChange reads conversation.state, so it must run after the assignment above or
        // it would act on the old status.
        handleStateChange(conversation);
        conversationStore.updateConversation(conversation);

        // Listeners are optional; they receive the status that was just persisted.
        if (conversation.stateListener != null) {
            // Inform subscribers about the status change.
            conversation.stateListener.onStatusChanged(conversation.state);
        }
    }

    /**
     * Copies server fields onto the local conversation, settles its status, then merges messages.
     * When the server still reports RESOLUTION_REQUESTED but the local conversation is already
     * RESOLUTION_ACCEPTED or RESOLUTION_REJECTED, the local status is kept. This means the user's
     * answer is not undone by a server copy that has not caught up yet.
     */
    public final void mergeConversation(final Conversation existingConversation, Conversation updatedConversation, boolean guessCSATState, MessageSyncResult messagesResult) {
        // Despite its name, this variable starts as the incoming server status and is replaced
        // only by the resolution rule below.
        ConversationStatus oldConversationStatus = updatedConversation.state;
        ConversationStatus existingStatus = existingConversation.state;
        switch (oldConversationStatus) {
            case RESOLUTION_REQUESTED:
                if (existingConversation.state == ConversationStatus.RESOLUTION_ACCEPTED || existingConversation.state == ConversationStatus.RESOLUTION_REJECTED) {
                    oldConversationStatus = existingStatus;
                }
                break;
            default:
                break;
        }
        String messageCursor = updatedConversation.messageCursor;
        // A null cursor from the server leaves the existing cursor in place, so the next sync
        // still starts from the last known position.
        if (messageCursor != null) {
            existingConversation.messageCursor = messageCursor;
        }
        existingConversation.serverId = updatedConversation.serverId;
        existingConversation.preConversationServerId = updatedConversation.preConversationServerId;
        existingConversation.issueType = updatedConversation.issueType;
        existingConversation.publishId = updatedConversation.publishId;
        existingConversation.sourceLabel = updatedConversation.sourceLabel;
        existingConversation.updatedAt = updatedConversation.updatedAt;
        existingConversation.createdAt = updatedConversation.createdAt;
        existingConversation.epochCreatedAtTime = updatedConversation.epochCreatedAtTime;
        existingConversation.isRedacted = updatedConversation.isRedacted;
        existingConversation.title = updatedConversation.title;
        // Only a SUBMITTED_SYNCED survey state is taken from the server; any other incoming value
        // leaves the local csatState as it is.
        if (updatedConversation.csatState == SyncStatus.SUBMITTED_SYNCED) {
            existingConversation.csatState = updatedConversation.csatState;
        }
        // The status is applied before messages are merged, so the clickability refresh inside
        // handleStateChange covers only messages already in the list, not those added by
        // mergeMessages below.
        updateState(existingConversation, oldConversationStatus);
        mergeMessages(existingConversation, guessCSATState, updatedConversation.messages, messagesResult);
    }

    /**
     * The message is persisted even when it is not shown; addMessageToUi decides whether it also
     * joins the visible list.
     */
    public void addMessage(Conversation conversation, ConversationMessage message) {
        conversationStore.saveMessage(message);
        addMessageToUi(conversation, message);
    }

    private void addMessageToUi(Conversation conversation, ConversationMessage message) {
        message.setDependencies(domain, platform);
        // Messages the UI cannot show get their dependencies but are neither observed nor listed.
        if (message.isUiSupported()) {
            message.addObserver(conversation);
            conversation.messages.add(message);
            // The whole list is re-sorted after each insert so a message with an older timestamp
            // still ends up in order.
            ConversationHelper.sortMessages(conversation.messages);
        }
    }

    /**
     * Matches each incoming message against local ones, first by server id and then by pending
     * request id. Matched messages are merged in place and marked sent; unmatched ones are
     * prepared and appended. messagesResult records updated and new messages, plus the local ids
     * whose request-id mapping can be deleted later by clearSyncResult.
     */
    public final void mergeMessages(Conversation conversation, boolean guessCSATState, List<ConversationMessage> messageList, MessageSyncResult messagesResult) {
        // Callers such as syncPendingMessages pass null; the fresh result keeps the code below
        // uniform, but whatever it collects is discarded when the method returns.
        if (messagesResult == null) {
            messagesResult = new MessageSyncResult();
        }
        // map server id to messages in client
        Map<String, ConversationMessage> serverIdMap = new HashMap<String, ConversationMessage>();
        // map request id to messages in client
        Map<String, ConversationMessage> requestIdMap = new HashMap<String, ConversationMessage>();
        // The maps are rebuilt from the store on every call so that messages saved since the last
        // merge can also be matched.
        buildMessageMaps(conversation, serverIdMap, requestIdMap);
        List<ConversationMessage> newMessages = new ArrayList<ConversationMessage>();
        List<AttachmentMessage> screenshotMessages = new ArrayList<AttachmentMessage>();

        for (ConversationMessage msg : messageList) {
            ConversationMessage existingMessage = findExistingMessage(msg, serverIdMap, requestIdMap, messagesResult);
            if (existingMessage == null) {
                newMessages.add(msg);
            } else {
                // A server copy of an outbound or screenshot message means it reached the server,
                // so after merging its state is forced to SENT.
                if (existingMessage instanceof OutboundMessage) {
                    existingMessage.merge(msg);
                    ((OutboundMessage) existingMessage).setState(MessageState.SENT);
                } else if (existingMessage instanceof ScreenshotMessage) {
                    // Screenshots are merged and marked uploaded; those flagged needsLocalUpdate
                    // are collected so their stored entries can be rewritten in the background.
                    existingMessage.merge(msg);
                    ((ScreenshotMessage) existingMessage).setUploadState(MessageState.SENT);
                    if (existingMessage.needsLocalUpdate) {
                        screenshotMessages.add((AttachmentMessage) existingMessage);
                    }
                } else if (existingMessage instanceof AttachmentMessage) {
                    // Other attachment types use mergeAndNotify rather than merge followed by a
                    // state setter, and are likewise queued for saving when needsLocalUpdate is
                    // set.
                    existingMessage.mergeAndNotify(msg);
                    if (existingMessage.needsLocalUpdate) {
                        screenshotMessages.add((AttachmentMessage) existingMessage);
                    }
                } else {
                    existingMessage.mergeAndNotify(msg);
                }
                // Every matched message is reported as updated, whatever branch handled it.
                messagesResult.updatedMessages.add(existingMessage);
            }
        }
        // store updated attachment entries in db.
        saveAttachments(screenshotMessages);

        // When nothing new arrived, the bot state, follow-up tracking and unsupported-input
        // handling below are skipped entirely.
        if (ListUtils.isEmpty(newMessages)) {
            return;
        }

        for (ConversationMessage message : newMessages) {
            message.setDependencies(domain, platform);
            // New server messages carry no local conversation link or source label, so both are
            // taken from the conversation they are merged into.
            message.conversationLocalId = conversation.localId;
            message.sourceLabel = conversation.sourceLabel;
            if (message instanceof OutboundMessage) {
                ((OutboundMessage) message).setState(MessageState.SENT);
            } else if (message instanceof ScreenshotMessage) {
                ((ScreenshotMessage) message).setUploadState(MessageState.SENT);
            }
            // The conversation observes each new message, like messages added through addMessage.
            message.addObserver(conversation);
        }
        // With the flag set, the batch is sorted before bot detection, because isBotActive reads
        // from the newest message backwards. The batch is then appended after the existing
        // messages, and the full list is not re-sorted.
        if (guessCSATState) {
            ConversationHelper.sortMessages(newMessages);
            // The current botActive value is passed as the default, so a batch with no bot start
            // or end marker leaves it unchanged.
            conversation.botActive = isBotActive(newMessages, conversation.botActive);
            conversation.messages.addAll(newMessages);
            for (ConversationMessage message : newMessages) {
                if (message instanceof DownloadableMessage) {
                    ((DownloadableMessage) message).updateDownloadState(platform);
                }
                // Tracking follows the sorted order, so a follow-up acceptance that comes after
                // its pending message in the same batch clears that entry again.
                trackPendingFollowup(conversation, message);
            }
        } else {
            // Without the flag, new messages are appended in the order the server sent them, with
            // no sorting, bot detection or follow-up tracking.
            conversation.messages.addAll(newMessages);
        }

        messagesResult.newMessages.addAll(newMessages);
        // Runs in both branches, so every new unsupported input message gets exactly one local
        // cancellation reply.
        handleUnsupportedInputs(conversation, newMessages);
    }

    /**
     * No task is started for an empty list.
     */
    private void saveAttachments(List<AttachmentMessage> screenshotMessages) {
        if (screenshotMessages.size() == 0) {
            return;
        }

        domain.runParallel(new SaveAttachmentsTask(this, screenshotMessages));
    }

    /**
     * Only UNSUPPORTED_ADMIN_MESSAGE_WITH_INPUT needs action; a message of that type must be a
     * BotInputMessage, or the cast below throws ClassCastException.
     */
    private void handleUnsupportedInputs(Conversation conversation, Collection<? extends ConversationMessage> messageList) {
        for (ConversationMessage message : messageList) {
            switch (message.messageType) {
                case UNSUPPORTED_ADMIN_MESSAGE_WITH_INPUT: {
                    // Incoming message has an input field. Add a dummy message to inform that we don't
                    // support this input field.
                    IdPair pair = DateFormatter.getCurrentTime(platform);
                    String localId = (String) pair.first;
                    long messageCreatedAt = (Long) pair.second;
                    BotInputMessage inputMessage = (BotInputMessage) message;
                    // The reply carries the original input's bot info and serverId so it can be
                    // tied back to the input it cancels.
                    UnsupportedInputMessage unsupportedInputMessage = new UnsupportedInputMessage("Unsupported bot input", localId, messageCreatedAt, "mobile", "bot_cancelled", "unsupported_bot_input", inputMessage.botInfo, inputMessage.serverId, 1);
                    unsupportedInputMessage.conversationLocalId = conversation.localId;
                    addMessage(conversation, unsupportedInputMessage);
                    // The reply is saved and shown before the LocalActionTask starts in parallel.
                    runTask(new LocalActionTask(this, unsupportedInputMessage, conversation));
                }
            }
        }
    }

    /**
     * Keeps pendingFollowupMessages keyed by server id. An unanswered PendingMessage is added to
     * it, and a FollowupAcceptedMessage removes the entry its refersTo names, marks that pending
     * message answered and saves it. For example, pending "m5" is tracked, and a later acceptance
     * with refersTo "m5" removes and answers it.
     */
    private void trackPendingFollowup(Conversation conversationDM, ConversationMessage message) {
        if (message instanceof PendingMessage) {
            PendingMessage pendingMessage = (PendingMessage) message;
            if (!pendingMessage.isAnswered) {
                conversationDM.pendingFollowupMessages.put(message.serverId, pendingMessage);
            }
        } else if (message instanceof FollowupAcceptedMessage) {
            FollowupAcceptedMessage followupAcceptedMessage = (FollowupAcceptedMessage) message;
            // Despite the variable name, it is looked up against the map's keys, which are server
            // ids.
            String refersToMessagelocalId = followupAcceptedMessage.refersTo;
            // remove the pending message this one refers to
            if (conversationDM.pendingFollowupMessages.containsKey(refersToMessagelocalId)) {
                PendingMessage pendingMessage = conversationDM.pendingFollowupMessages.remove(refersToMessagelocalId);
                // Dependencies and source label are set again because the stored pending instance
                // may not have gone through the setup path before being saved.
                pendingMessage.setDependencies(domain, platform);
                pendingMessage.sourceLabel = conversationDM.sourceLabel;
                pendingMessage.setAnswered(true);
                conversationStore.saveMessage(pendingMessage);
            }
        }
    }

    /**
     * Fills serverIdMap and requestIdMap for one conversation. Stored messages are loaded, and
     * where a message with the same local id is already in memory, that instance is used instead.
     * This way, merges update the objects the UI is observing.
     */
    private void buildMessageMaps(Conversation conversation, Map<String, ConversationMessage> serverIdMap, Map<String, ConversationMessage> requestIdMap) {
        Map<String, String> localIdToBackendIdMap;
        List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
        List<ConversationMessage> originalMessageList = conversationStore.getMessagesForConversation(conversation.localId);

        // Keys are the messages' local ids, so a lookup with a stored message's localId finds the
        // in-memory twin; messages without a local id are left out.
        Map<Object, ConversationMessage> localOriginalIdToMessageMap = new HashMap<Object, ConversationMessage>();
        for (ConversationMessage message : conversation.messages) {
            if (message.localId != null) {
                localOriginalIdToMessageMap.put(message.localId, message);
            }
        }

        // Prefer the in-memory instance of a stored message when there is one.
        for (ConversationMessage message : originalMessageList) {
            ConversationMessage clientMessage = localOriginalIdToMessageMap.get(message.localId);
            if (clientMessage == null) {
                messageList.add(message);
            } else {
                messageList.add(clientMessage);
            }
        }

        Iterator<ConversationMessage> iterator = messageList.iterator();
        // Map of local ids to the ids of their pending requests.
        localIdToBackendIdMap = platform.getRequestIdStore().getPendingRequestIds(getMessagesRoute(conversation));
        while (iterator.hasNext()) {
            ConversationMessage message = iterator.next();
            // Null or empty server ids are skipped, so messages not yet acknowledged can only be
            // matched through their request id.
            if (!CommonUtils.isEmpty(message.serverId)) {
                serverIdMap.put(message.serverId, message);
            }
            if (message.localId != null) {
                // The request-id store uses string keys, so local id 42 is looked up as "42".
                String originalLocalId = String.valueOf(message.localId);
                if (localIdToBackendIdMap != null && localIdToBackendIdMap.containsKey(originalLocalId)) {
                    String backendId = localIdToBackendIdMap.get(originalLocalId);
                    // Keyed by backend request id so an incoming message whose createdRequestId
                    // equals it is recognised as the server copy of this local message.
                    requestIdMap.put(backendId, message);
                }
            }
        }
    }

    //For getting the URL endpoint in String to build REST API request.
    private static String getMessagesRoute(Conversation conversation) {
        String conversationIdentifier;
        if (conversation.isPreIssue()) {
            conversationIdentifier = conversation.preConversationServerId;
            return "/preissues/" + conversationIdentifier + "/messages/";
        } else {
            conversationIdentifier = conversation.serverId;
            return "/issues/" + conversationIdentifier + "/messages/";
        }
    }

    /**
     * The server id match is tried first, so a message that matches both ways is treated as the
     * server-id match and its local id is not queued for cleanup. An incoming message with a null
     * serverId cannot match the first map, because buildMessageMaps never stores null or empty
     * keys in it.
     */
    private static ConversationMessage findExistingMessage(ConversationMessage newMessage, Map<String, ConversationMessage> serverIdMap, Map<String, ConversationMessage> requestIdMap, MessageSyncResult messagesResult) {
        ConversationMessage existingMessage = null;

        // if a message with this server id already exists, update it instead of
        // putting a new message in.
        if (serverIdMap.containsKey(newMessage.serverId)) {
            existingMessage = serverIdMap.get(newMessage.serverId);
        } else if (requestIdMap.containsKey(newMessage.createdRequestId)) {
            existingMessage = requestIdMap.get(newMessage.createdRequestId);
            // Remember the local id so that its request id mapping can be removed later.
            messagesResult.syncedLocalIds.add(String.valueOf(existingMessage.localId));
        }
        return existingMessage;
    }

    /**
     * Walks from the newest message to the oldest and stops at the first ADMIN_BOT_CONTROL message
     * whose option is "bot_started" or "bot_ended". Start means active; end means active only if
     * its option was selected. Other control options are skipped. With no deciding message, the
     * passed value is returned. For example, [bot_started, text, bot_ended with isOptionSelected
     * false] returns false.
     */
    public static boolean isBotActive(List<ConversationMessage> messageList, boolean isBotTyping) {
        boolean isBotTypingResult = isBotTyping;
        if (messageList == null || messageList.size() == 0) {
            return isBotTyping;
        }

        // Used only as a stop flag: the loop ends once it becomes 2.
        int botControlTagFound = 0;
        for (int i = messageList.size() - 1; i >= 0 && botControlTagFound != 2; i--) {
            ConversationMessage message = messageList.get(i);
            MessageType messageType = message.messageType;
            if (MessageType.ADMIN_BOT_CONTROL == messageType) {
                // Messages typed ADMIN_BOT_CONTROL are required to be AdminBotControlMessage
                // instances for this cast.
                AdminBotControlMessage botMessage = (AdminBotControlMessage) message;
                String optionId = botMessage.optionId;
                if ("bot_started".equals(optionId)) {
                    isBotTypingResult = true;
                    botControlTagFound = 2;
                } else if ("bot_ended".equals(optionId)) {
                    isBotTypingResult = botMessage.isOptionSelected;
                    botControlTagFound = 2;
                }
            }
        }

        return isBotTypingResult;
    }

    /**
     * Copies server fields onto a local pre-issue and merges its messages. COMPLETED_ISSUE_CREATED
     * is kept, RESOLUTION_REQUESTED is recorded locally as RESOLUTION_ACCEPTED, and any other
     * status is taken as sent. The status is assigned directly, so neither handleStateChange nor
     * stateListener is involved, and nothing in this method persists the conversation row.
     */
    public final void mergePreIssue(Conversation existingConversation, Conversation updatedConversation, boolean guessCSATState, MessageSyncResult messagesResult) {
        ConversationStatus oldConversationStatus = updatedConversation.state;
        ConversationStatus status = updatedConversation.state;
        switch (oldConversationStatus) {
            case COMPLETED_ISSUE_CREATED:
                status = ConversationStatus.COMPLETED_ISSUE_CREATED;
                existingConversation.serverId = updatedConversation.serverId;
                break;
            case RESOLUTION_REQUESTED:
                // For example, a server pre-issue in RESOLUTION_REQUESTED is stored locally as
                // RESOLUTION_ACCEPTED without any user answer.
                status = ConversationStatus.RESOLUTION_ACCEPTED;
                break;
        }
        String messageCursor = updatedConversation.messageCursor;
        if (messageCursor != null) {
            existingConversation.messageCursor = messageCursor;
        }
        existingConversation.preConversationServerId = updatedConversation.preConversationServerId;
        existingConversation.serverId = updatedConversation.serverId;
        existingConversation.issueType = updatedConversation.issueType;
        existingConversation.publishId = updatedConversation.publishId;
        existingConversation.sourceLabel = updatedConversation.sourceLabel;
        existingConversation.updatedAt = updatedConversation.updatedAt;
        existingConversation.createdAt = updatedConversation.createdAt;
        existingConversation.epochCreatedAtTime = updatedConversation.epochCreatedAtTime;
        existingConversation.title = updatedConversation.title;
        existingConversation.state = status;
        mergeMessages(existingConversation, guessCSATState, updatedConversation.messages, messagesResult);
    }

    /**
     * Clickability is recomputed only for RESOLUTION_REJECTED, the one status in which
     * shouldEnableMessagesClick reads this flag.
     */
    public final void setEnableMessagesClicked(Conversation conversationDM, boolean enableMessagesClicked) {
        conversationDM.enableMessagesClicked = enableMessagesClicked;
        if (conversationDM.state == ConversationStatus.RESOLUTION_REJECTED) {
            updateMessagesClickable(conversationDM);
        }
    }

    /**
     * Pre-issues never show the survey, and neither does a conversation whose survey state is
     * anything other than NONE; otherwise the app setting decides.
     */
    public final boolean shouldShowCsat(Conversation conversationDM) {
        if (conversationDM.isPreIssue()) {
            return false;
        } else if (conversationDM.csatState != SyncStatus.NONE) {
            return false;
        } else {
            return appSettings.getBoolean("customerSatisfactionSurvey");
        }
    }

    /**
     * Clearing option input runs as a parallel task, so this returns before it is done.
     */
    public final void onConversationEnded(final Conversation conversationDM) {
        domain.runParallel(new ClearOptionInputTask(this, conversationDM));
    }

    /**
     * The first message is stored and shown in SENDING state; nothing here sends it to the server.
     */
    public final void addFirstUserMessage(Conversation conversation, String message) {
        HSLogger.debug("Helpshift_ConvManager", "Adding first user message to DB and UI.", (Throwable) null, (LogParam[]) null);
        // add first message to local database
        IdPair pair = DateFormatter.getCurrentTime(platform);
        String localId = (String) pair.first;
        long messageCreatedAt = (Long) pair.second;
        OutboundMessage existingMessage = new OutboundMessage(message, localId, messageCreatedAt, "mobile");
        existingMessage.setDependencies(domain, platform);
        existingMessage.conversationLocalId = conversation.localId;
        existingMessage.setState(MessageState.SENDING);
        addMessage(conversation, existingMessage);
    }

    /**
     * Sends synchronously. After a successful send, a RESOLUTION_REJECTED conversation moves back
     * to WAITING_FOR_AGENT. CONVERSATION_ARCHIVED and USER_PRE_CONDITION_FAILED are absorbed by
     * changing the status, so the caller sees a normal return. Any other error code is rethrown.
     */
    public void sendTextMessage(Conversation conversation, OutboundMessage message) {
        try {
            message.send(userProfile, conversation);
            if (conversation.state == ConversationStatus.RESOLUTION_REJECTED) {
                updateState(conversation, ConversationStatus.WAITING_FOR_AGENT);
            }
        } catch (RootAPIException e) {
            if (e.errorCode == ErrorCode.CONVERSATION_ARCHIVED) {
                updateState(conversation, ConversationStatus.ARCHIVED);
            } else if (e.errorCode == ErrorCode.USER_PRE_CONDITION_FAILED) {
                updateState(conversation, ConversationStatus.AUTHOR_MISMATCH);
            } else {
                throw e;
            }
        }
    }

    /**
     * The response is created clickable, saved and shown first, then sent through sendTextMessage,
     * so its errors propagate the same way.
     */
    public final void sendTextInputResponse(final Conversation conversation, String message, AdminTextWithTextInputMessage title, boolean requireTextInput) {
        IdPair pair = DateFormatter.getCurrentTime(platform);
        String localId = (String) pair.first;
        long messageCreatedAt = (Long) pair.second;

        OptionInputResponse response = new OptionInputResponse(message, localId, messageCreatedAt, "mobile", title, requireTextInput);
        response.conversationLocalId = conversation.localId;
        response.setClickable(true);
        addMessage(conversation, response);

        sendTextMessage(conversation, response);
    }

    /**
     * Mirrors sendTextMessage, except that only CONVERSATION_ARCHIVED is absorbed;
     * USER_PRE_CONDITION_FAILED is rethrown here.
     */
    public void sendScreenshot(Conversation conversation, ScreenshotMessage screenshotMessage, boolean optInSurvey) {
        try {
            screenshotMessage.uploadScreenshot(userProfile, conversation, optInSurvey);
            if (conversation.state == ConversationStatus.RESOLUTION_REJECTED) {
                updateState(conversation, ConversationStatus.WAITING_FOR_AGENT);
            }
        } catch (RootAPIException e) {
            if (e.errorCode == ErrorCode.CONVERSATION_ARCHIVED) {
                updateState(conversation, ConversationStatus.ARCHIVED);
            } else {
                throw e;
            }
        }
    }

    /**
     * One pass over the stored messages sorts them into four groups: responses waiting to send,
     * messages whose read state is not yet synced, admin attachments by server id, and uploads
     * still pending. Pending responses are sent first, then read receipts grouped by read time,
     * then uploads. If the conversation is archived or author-mismatched when a pending response
     * is reached, the method returns without syncing receipts or uploads.
     */
    public final void syncPendingMessages(Conversation conversation, boolean guessCSATState) {
        final List<ConversationMessage> allMessages = conversationStore.getMessagesForConversation(conversation.localId);
        final List<ConversationResponseMessage> pendingMessageList = new ArrayList<ConversationResponseMessage>();
        List<ConversationMessage> unreadMessages = new ArrayList<ConversationMessage>();
        Map<String, AdminAttachmentMessage> attachmentMessages = new HashMap<String, AdminAttachmentMessage>();
        final List<UploadableMessage> messagesToSync = new ArrayList<UploadableMessage>();

        // separate the list of messages which are ready to be synced to server
        for (ConversationMessage message : allMessages) {
            // Messages freshly loaded from the store have no dependencies yet, and sending or
            // uploading them needs those dependencies.
            message.setDependencies(domain, platform);
            // check for messages in pending state.
            if (message instanceof ConversationResponseMessage) {
                ConversationResponseMessage responseMessage = (ConversationResponseMessage) message;
                // A sendState of 1 marks a response that still has to be sent.
                boolean isMessagePending = (responseMessage.sendState == 1);
                if (isMessagePending) {
                    pendingMessageList.add(responseMessage);
                }
            }
            // check for messages whose read state is not yet synced.
            if (!CommonUtils.isEmpty(message.readAt) && !message.isMessageSeenSynced) {
                unreadMessages.add(message);
            }

            if (message instanceof AdminAttachmentMessage) {
                // Keyed by server id so that an attachment response can find the attachment it
                // refers to.
                attachmentMessages.put(message.serverId, (AdminAttachmentMessage) message);
            }

            if (message instanceof UploadableMessage) {
                UploadableMessage uploadableMessage = (UploadableMessage) message;
                if (uploadableMessage.isUploadPending()) {
                    messagesToSync.add(uploadableMessage);
                }
            }
        }

        // Sync pending messages
        for (ConversationResponseMessage message : pendingMessageList) {
            // Checked before every send, because a failure in an earlier send can move the status
            // to ARCHIVED or AUTHOR_MISMATCH during this loop.
            if (conversation.state != ConversationStatus.ARCHIVED && conversation.state != ConversationStatus.AUTHOR_MISMATCH) {
                try {
                    message.send(userProfile, conversation);
                    if (message instanceof AttachmentResponseMessage) {
                        List<ConversationMessage> addedMessages = new ArrayList<ConversationMessage>();
                        // For an attachment response, also refresh the attachment message it refers to.
                        AttachmentResponseMessage attachmentResponseMessage = (AttachmentResponseMessage) message;
                        // The referred id is looked up among admin attachments keyed by server id.
                        String refersToLocalId = attachmentResponseMessage.getRefersMessageId();
                        if (attachmentMessages.containsKey(refersToLocalId)) {
                            AdminAttachmentMessage attachmentMessage = attachmentMessages.get(refersToLocalId);
                            attachmentMessage.updateDownloadState();
                            addedMessages.add(attachmentMessage);
                        }
                        // Update UI here
                        if (guessCSATState) {
                            addedMessages.add(message);
                            addMessageToUi(conversation, (ConversationMessage) attachmentResponseMessage);
                            mergeMessages(conversation, true, addedMessages, null);
                        }
                    }
                } catch (RootAPIException rootException) {
                    if (rootException.errorCode == ErrorCode.CONVERSATION_ARCHIVED) {
                        updateState(conversation, ConversationStatus.ARCHIVED);
                    } else if (rootException.errorCode == ErrorCode.USER_PRE_CONDITION_FAILED) {
                        updateState(conversation, ConversationStatus.AUTHOR_MISMATCH);
                    } else if (rootException.errorCode != ErrorCode.NON_RETRIABLE) {
                        throw rootException;
                    }
                }
            } else {
                return;
            }
        }

        // sendReadReceipts sends only its first message's read time and cursor, so messages are
        // grouped by readAt to give each distinct read time its own request. For example, reads at
        // T1, T1 and T2 produce two requests.
        Map<String, List<ConversationMessage>> dateMsgMap = new HashMap<String, List<ConversationMessage>>();

        for (ConversationMessage msg : unreadMessages) {
            String chatDate = msg.readAt;
            List<ConversationMessage> msgs = dateMsgMap.get(chatDate);
            if (msgs == null) {
                msgs = new ArrayList<ConversationMessage>();
            }

            msgs.add(msg);
            dateMsgMap.put(chatDate, msgs);
        }

        // HashMap iteration order is unspecified, so the order in which groups are sent is not
        // fixed.
        for (String key : dateMsgMap.keySet()) {
            try {
                sendReadReceipts(conversation, dateMsgMap.get(key));
            } catch (RootAPIException rootException) {
                if (rootException.errorCode != ErrorCode.NON_RETRIABLE) {
                    throw rootException;
                }
            }
        }

        // upload the remaining pending message actions
        for (UploadableMessage messageUploader : messagesToSync) {
            messageUploader.upload(conversation, userProfile);
        }
    }

    /**
     * Collects the stored local ids of admin-side messages of the listed types whose deliveryState
     * is not 1, and marks them seen. Nothing is sent when none qualify.
     */
    public final void markMessagesAsRead(Conversation conversation) {
        final List<ConversationMessage> messageList = conversationStore.getMessagesForConversation(conversation.localId);
        final Set<Long> readableMessageIds = new HashSet<Long>();

        for (ConversationMessage message : messageList) {
            // collect the admin messages that are not read yet
            if (message.deliveryState != 1) {
                switch (message.messageType) {
                    case ADMIN_TEXT:
                    case ADMIN_TEXT_WITH_TEXT_INPUT:
                    case ADMIN_TEXT_WITH_OPTION_INPUT:
                    case FAQ_LIST:
                    case FAQ_LIST_WITH_OPTION_INPUT:
                    case ADMIN_ATTACHMENT:
                    case ADMIN_IMAGE_ATTACHMENT:
                    case REQUEST_FOR_REOPEN:
                    case REQUESTED_SCREENSHOT:
                    case REQUESTED_APP_REVIEW: {
                        readableMessageIds.add(message.localId);
                        break;
                    }
                }
            }
        }

        if (readableMessageIds.size() == 0) {
            return;
        }

        markMessagesAsSeen(conversation, readableMessageIds);
    }

    /**
     * Only ids of messages that are also in conversation.messages are marked. Each one gets the
     * time pair's first value as readAt, deliveryState 1 and the conversation's current cursor.
     * The messages are saved before the receipt is sent, so a failed send still leaves them read
     * locally, with isMessageSeenSynced false, for syncPendingMessages to retry.
     */
    private void markMessagesAsSeen(Conversation conversation, Set<Long> messageIds) {
        IdPair pair = DateFormatter.getCurrentTime(platform);
        String pairFirst = (String) pair.first;
        final Map<Object, ConversationMessage> originalMessageIdLocalIdMap = new HashMap<Object, ConversationMessage>();
        final List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
        for (ConversationMessage message : conversation.messages) {
            if (message.localId != null) {
                originalMessageIdLocalIdMap.put(message.localId, message);
            }
        }

        for (Long messageId : messageIds) {
            ConversationMessage message = originalMessageIdLocalIdMap.get(messageId);
            if (message != null) {
                message.readAt = pairFirst;
                message.deliveryState = 1;
                // The cursor recorded here is the value sent as "mc" with the receipt.
                message.seenAtMessageCursor = conversation.messageCursor;
                messageList.add(message);
            }
        }
        if (ListUtils.isEmpty(messageList)) {
            return;
        }

        // store in local store
        conversationStore.saveMessages(messageList);
        sendReadReceipts(conversation, messageList);
    }

    /**
     * Sends one read receipt for the whole batch, using the first message's read time and cursor,
     * so callers must pass messages sharing one readAt. The request passes through the guard,
     * user-check, SDK, validation and PUT layers, from the outermost to the innermost. Auth token
     * errors call the failure handler and NON_RETRIABLE is ignored; in both cases the batch is
     * still marked synced. Any other error is rethrown before marking.
     */
    private void sendReadReceipts(Conversation conversation, List<ConversationMessage> readUpdates) {
        if (ListUtils.isEmpty(readUpdates)) {
            return;
        }

        String readAt = readUpdates.get(0).readAt;
        String mc = readUpdates.get(0).seenAtMessageCursor;
        // Request parameters start from the user's identifying data, and the receipt fields are
        // added on top.
        Map<String, String> params = NetworkDataProvider.getUserRequestData(userProfile);
        params.put("read_at", readAt);
        params.put("mc", mc);
        params.put("md_state", "read");
        String apiPath = getMessagesRoute(conversation);
        try {
            PutRequestNetwork putNetwork = new PutRequestNetwork(apiPath, domain, platform);
            ValidatingNetwork responseCheckNetwork = new ValidatingNetwork(putNetwork);
            SdkNetwork timeCorrectionNetwork = new SdkNetwork(responseCheckNetwork, platform);
            UserCheckNetwork authCheckNetwork = new UserCheckNetwork(timeCorrectionNetwork);
            new GuardedNetwork(authCheckNetwork).makeRequest(new RequestContext(params));
        } catch (RootAPIException e) {
            if (e.errorCode == ErrorCode.INVALID_AUTH_TOKEN || e.errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                domain.authenticationFailureHandler.onAuthenticationFailure(userProfile, e.errorCode);
            } else if (e.errorCode != ErrorCode.NON_RETRIABLE) {
                throw e;
            }
        }

        // Marking and saving happen only after the request succeeds or fails in one of the
        // absorbed ways above.
        for (ConversationMessage message : readUpdates) {
            message.isMessageSeenSynced = true;
        }
        conversationStore.saveMessages(readUpdates);
    }

    // Adds a screenshot message to the conversation and uploads it.
    public final void addScreenshot(final Conversation conversation, ImageAttachment cursor, String updateMessageId) {
        IdPair pair = DateFormatter.getCurrentTime(platform);
        String localId = (String) pair.first;
        long messageCreatedAt = (Long) pair.second;
        final ScreenshotMessage screenshotMessage = new ScreenshotMessage(null, localId, messageCreatedAt, "mobile", null, null, null, null, 0, false);
        screenshotMessage.fileName = cursor.key;
        screenshotMessage.filePath = cursor.cursor;
        screenshotMessage.setRefersMessageId(updateMessageId);
        final boolean hasCsatSurveyBeenUpdated = shouldEnableMessagesClick(conversation);
        screenshotMessage.setRetryEnabled(hasCsatSurveyBeenUpdated);
        screenshotMessage.conversationLocalId = conversation.localId;

        addMessage(conversation, screenshotMessage);

        // This value is what sendScreenshot receives as its optInSurvey argument.
        boolean atEndOfSync = !cursor.shouldSkipCompression;

        if (updateMessageId != null) {
            Iterator<ConversationMessage> iterator = conversation.messages.iterator();
            while (iterator.hasNext()) {
                ConversationMessage message = iterator.next();
                if (
                        message.serverId != null &&
                                (message.serverId.equals(updateMessageId)) &&
                                (message.messageType == MessageType.REQUESTED_SCREENSHOT)
                ) {
                    ScreenshotRequestMessage screenshotRequestMessage = (ScreenshotRequestMessage) message;
                    screenshotRequestMessage.consumed = true;
                    platform.getConversationStore().saveMessage(screenshotRequestMessage);
                    screenshotRequestMessage.notifyUpdated();
                    // Only the first matching request message is consumed.
                    break;
                }
            }
        }

        sendScreenshot(conversation, screenshotMessage, atEndOfSync);
    }

    /**
     * Posts the rating and feedback to the issue's survey endpoint. The request store is new on
     * each call and keyed by the URL and server id. Success sets SUBMITTED_SYNCED, and so does
     * NON_RETRIABLE. Auth token errors call the failure handler and leave the state unchanged, as
     * do other errors. Every error is rethrown after the finally block has applied any state.
     */
    public final void submitCsat(Conversation conversation) {
        String apiurl = "/issues/" + conversation.serverId + "/customer-survey/";
        Map<String, String> params = NetworkDataProvider.getUserRequestData(userProfile);
        // csatRating is converted with String.valueOf, so a rating of 4 is sent as "4".
        params.put("rating", String.valueOf(conversation.csatRating));
        params.put("feedback", conversation.csatFeedback);

        PostNetwork postNetwork = new PostNetwork(apiurl, domain, platform);
        NetworkRequestStore requestStore = new NetworkRequestStore();
        IdempotentNetwork idempotentNetwork = new IdempotentNetwork(postNetwork, platform, requestStore, apiurl, conversation.serverId);
        SdkNetwork timeCorrectionNetwork = new SdkNetwork(idempotentNetwork, platform);
        UserCheckNetwork authCheckNetwork = new UserCheckNetwork(timeCorrectionNetwork);
        Network network = new GuardedNetwork(authCheckNetwork);
        SyncStatus uploadStatus = null;
        try {
            network.makeRequest(new RequestContext(params));
            uploadStatus = SyncStatus.SUBMITTED_SYNCED;
        } catch (RootAPIException e) {
            if (e.errorCode == ErrorCode.INVALID_AUTH_TOKEN || e.errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                domain.authenticationFailureHandler.onAuthenticationFailure(userProfile, e.errorCode);
            } else if (e.errorCode == ErrorCode.NON_RETRIABLE) {
                uploadStatus = SyncStatus.SUBMITTED_SYNCED;
            }
            // The exception propagates in every error case; the finally block still runs first, so
            // a NON_RETRIABLE failure is recorded as synced before the caller sees it.
            throw e;
        } finally {
            if (uploadStatus != null) {
                updateCsatState(conversation, uploadStatus);
            }
        }
    }

    /**
     * The conversation is written to the store on every call; only the log line depends on whether
     * the state actually changed.
     */
    public void updateCsatState(Conversation conversation, SyncStatus newStatus) {
        // log only when the state actually changes.
        if (conversation.csatState != newStatus) {
            HSLogger.debug("Helpshift_ConvManager", "Update CSAT state : Conversation : " + conversation.serverId + ", state : " + newStatus.toString(), (Throwable) null, (LogParam[]) null);
        }
        conversation.csatState = newStatus;
        conversationStore.updateConversation(conversation);
    }

    /**
     * Persists the flag; shouldCountUnread reads it to stop counting unread messages on ended
     * conversations once a new conversation has been started.
     */
    public final void setStartNewConversationClicked(Conversation conversation, boolean isEnabled, boolean skipAPICall) {
        conversation.startNewConversationClicked = isEnabled;
        conversationStore.updateConversation(conversation);
    }

    /**
     * Persists only on a change. When showUnreadIndicator is true, getUnreadCount adds one to its
     * count.
     */
    public final void setUnreadUpdate(Conversation conversation, boolean isRead, boolean skipAPICall) {
        if (conversation.showUnreadIndicator != isRead) {
            conversation.showUnreadIndicator = isRead;
            conversationStore.updateConversation(conversation);
        }
    }

    public final void updateLastUserActivityTime(Conversation conversation, long date) {
        conversation.lastUserActivityTime = date;
        conversationStore.updateConversation(conversation);
    }

    /**
     * Sorts first, because bot detection and the last-message check read list order. With the flag
     * set, bot state is recomputed from a default of false, clickability follows the conversation
     * status and pending follow-ups are tracked. The last user input response is then made
     * clickable again when the bot is active and no input is left unanswered. Without the flag,
     * every message is set up as not clickable.
     */
    public final void initMessages(Conversation conversation, boolean guessCSATState) {
        ConversationHelper.sortMessages(conversation.messages);
        if (guessCSATState) {
            conversation.botActive = isBotActive(conversation.messages, false);
            boolean hasCsatSurveyBeenUpdated = shouldEnableMessagesClick(conversation);
            for (ConversationMessage message : conversation.messages) {
                message.setDependencies(domain, platform);
                message.sourceLabel = conversation.sourceLabel;
                if (message instanceof DownloadableMessage) {
                    ((DownloadableMessage) message).updateDownloadState(platform);
                }
                updateMessageState(message, hasCsatSurveyBeenUpdated);
                trackPendingFollowup(conversation, message);
            }
            if (conversation.messages.size() > 0) {
                ConversationMessage lastMessage = conversation.messages.get(conversation.messages.size() - 1);
                if (lastMessage.messageType == MessageType.USER_RESP_FOR_OPTION_INPUT ||
                        lastMessage.messageType == MessageType.USER_RESP_FOR_TEXT_INPUT) {
                    // A null result means no admin input is waiting for an answer, which, with the
                    // last message being a user response, is treated as a failed send of that
                    // response.
                    boolean messageSendFailed = (findUnansweredInputMessage(conversation) == null);
                    if (conversation.botActive && messageSendFailed) {
                        // Messages of the two user-response types must be OutboundMessage
                        // instances for this cast.
                        OutboundMessage outboundMessage = (OutboundMessage) lastMessage;
                        outboundMessage.setClickable(true);
                    }
                }
            }
        } else {
            for (ConversationMessage message : conversation.messages) {
                message.setDependencies(domain, platform);
                message.sourceLabel = conversation.sourceLabel;
                if (message instanceof DownloadableMessage) {
                    ((DownloadableMessage) message).updateDownloadState(platform);
                }
                // Passing false disables clicking on every message, regardless of the
                // conversation's status.
                updateMessageState(message, false);
            }
        }
    }

    /**
     * Same setup as the flagged branch of initMessages for a given list, but clickability comes
     * from the caller's flag instead of being computed here.
     */
    public final void setupMessages(Conversation conversation, List<ConversationMessage> messageList, boolean hasCsatSurveyBeenUpdated) {
        for (ConversationMessage message : messageList) {
            message.setDependencies(domain, platform);
            message.sourceLabel = conversation.sourceLabel;
            updateMessageState(message, hasCsatSurveyBeenUpdated);
            trackPendingFollowup(conversation, message);
        }
    }

    public static boolean hasServerId(Conversation conversation) {
        // Either server id is enough, so a pre-issue that has only a preConversationServerId also
        // counts.
        return !CommonUtils.isEmpty(conversation.serverId) || !CommonUtils.isEmpty(conversation.preConversationServerId);
    }

    /**
     * Decides in order. If conversational filing is off, a pre-issue with no server id is not
     * counted. A pre-issue in progress is counted, and this check comes before the redaction
     * check. Otherwise redacted is not counted, and in progress or RESOLUTION_REQUESTED is
     * counted. RESOLUTION_ACCEPTED, RESOLUTION_REJECTED and ARCHIVED are counted until a new
     * conversation is started. REJECTED follows the same rule, and for a pre-issue it also needs a
     * positive stored unread count. Any other status is not counted.
     */
    public final boolean shouldCountUnread(Conversation conversation) {
        if (!appSettings.getBoolean("conversationalIssueFiling")) {
            if (conversation.isPreIssue() && CommonUtils.isEmpty(conversation.preConversationServerId)) {
                return false;
            }
        }

        if (conversation.isPreIssue() && ConversationHelper.isInProgressState(conversation.state)) {
            return true;
        }
        ConversationStatus status = conversation.state;

        if (conversation.isRedacted) {
            return false;
        } else if (ConversationHelper.isInProgressState(conversation.state) ||
                (status == ConversationStatus.RESOLUTION_REQUESTED)
        ) {
            return true;
        } else if ((status == ConversationStatus.RESOLUTION_ACCEPTED) ||
                (status == ConversationStatus.RESOLUTION_REJECTED) ||
                (status == ConversationStatus.ARCHIVED)
        ) {
            return !(conversation.startNewConversationClicked);
        } else if ((status == ConversationStatus.REJECTED)) {
            if (conversation.startNewConversationClicked) {
                return false;
            } else {
                if (conversation.isPreIssue()) {
                    Long localId = conversation.localId;
                    Integer count = null;
                    if (localId != null) {
                        // A missing local id or a missing entry in the returned map both end up as
                        // a count of 0, so the pre-issue is not counted.
                        count = conversationStore.getUnreadCounts(Collections.singletonList(localId)).get(localId);
                    }
                    final int unreadCount = count != null ? count : 0;
                    if (unreadCount <= 0) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    // Returns the last admin input message that has no user response yet, or null.
    public static ConversationMessage findUnansweredInputMessage(Conversation conversation) {
        boolean isParticipatingMessageSendingOrSent = true;
        int lastMessageCount = conversation.messages.size() - 1;
        for (int i = lastMessageCount; i >= 0; i--) {
            ConversationMessage message = conversation.messages.get(i);
            if (message.messageType == MessageType.ADMIN_BOT_CONTROL) {
                isParticipatingMessageSendingOrSent = false;
                break;
            }

            if (message.messageType == MessageType.ADMIN_TEXT_WITH_TEXT_INPUT ||
                    message.messageType == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT ||
                    message.messageType == MessageType.FAQ_LIST_WITH_OPTION_INPUT ||
                    message.messageType == MessageType.OPTION_INPUT
            ) {
                for (int j = i + 1; j < conversation.messages.size(); j++) {
                    ConversationMessage userMessage = conversation.messages.get(j);
                    if (userMessage.messageType == MessageType.USER_RESP_FOR_OPTION_INPUT || userMessage.messageType == MessageType.USER_RESP_FOR_TEXT_INPUT) {
                        OutboundMessage outboundMessage = (OutboundMessage) userMessage;
                        if (message.serverId.equals(outboundMessage.getReferredMessageId())) {
                            isParticipatingMessageSendingOrSent = false;
                            break;
                        }
                    }
                }
                if (isParticipatingMessageSendingOrSent) {
                    return message;
                }
                // Breaks after the first input message either way, so older input messages are
                // never considered.
                break;
            }
        }
        return null;
    }

    /**
     * Walks from the newest message back and returns true only if a "bot_started" appears after
     * the most recent "bot_ended". With no "bot_ended" at all, it returns false. For example,
     * [bot_ended, bot_started] gives true and [bot_started, bot_ended] gives false.
     */
    public static boolean hasBotRestarted(Collection<? extends ConversationMessage> messages) {
        boolean isBotTyping = false;
        if (messages == null || messages.size() == 0) {
            return false;
        }

        // Copied into a list so any collection can be walked backwards by index.
        List<ConversationMessage> messageList = new ArrayList<ConversationMessage>(messages);

        for (int i = messageList.size() - 1; i >= 0; i--) {
            ConversationMessage message = messageList.get(i);
            MessageType messageType = message.messageType;
            if (MessageType.ADMIN_BOT_CONTROL == messageType) {
                AdminBotControlMessage botMessage = (AdminBotControlMessage) message;
                String optionId = botMessage.optionId;
                if ("bot_ended".equals(optionId)) {
                    return isBotTyping;
                }
                if ("bot_started".equals(optionId)) {
                    isBotTyping = true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the flag directly to every message, without consulting the conversation status and
     * without the screenshot state check done by updateMessageState.
     */
    public final void setAllMessagesClickable(Conversation conversation, boolean optInSurvey) {
        for (ConversationMessage message : conversation.messages) {
            setMessageClickable(message, optInSurvey);
        }
    }

    /**
     * Non-pre-issues always count as started. A pre-issue counts as started once it has a
     * UI-supported outbound message, or more than three UI-supported messages of any kind. For
     * example, three admin messages give false and a fourth gives true.
     */
    public static boolean isConversationStarted(Conversation conversation) {
        if (conversation.isPreIssue()) {
            List<ConversationMessage> userMessages = new ArrayList<ConversationMessage>();
            for (ConversationMessage message : conversation.messages) {
                if (message.isUiSupported()) {
                    if (message instanceof OutboundMessage) {
                        return true;
                    }
                    userMessages.add(message);
                    if (userMessages.size() > 3) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * removes mapping of local id to request id (stored in db) and
     * clears pending list post successful sync.
     */
    public final void clearSyncResult(Conversation conversation, MessageSyncResult messagesResult) {
        while (!messagesResult.syncedLocalIds.isEmpty()) {
            // Entries are removed from the front one at a time until the list is empty; the route
            // is recomputed for each removal, so the conversation's ids should match those used
            // when the mappings were found.
            platform.getRequestIdStore().deletePendingRequestId(getMessagesRoute(conversation), messagesResult.syncedLocalIds.remove(0));
        }
        messagesResult.updatedMessages.clear();
        messagesResult.newMessages.clear();
    }

    public final void sendConversationPostedEvent(Conversation conversation) {
        domain.analytics.addEventWithId(AnalyticsEvent.CONVERSATION_POSTED, conversation.serverId);
    }

    /**
     * Deletes each stored screenshot's file; only screenshots whose file deletion reports success
     * have their path cleared and are saved. An exception for one screenshot is logged and the
     * rest are still processed, and an empty list is still passed to saveMessages.
     */
    public final void deleteScreenshotFiles(Conversation conversation) {
        final List<ConversationMessage> messageList = conversationStore.getMessagesForConversation(conversation.localId);
        final List<ConversationMessage> screenshotMessages = new ArrayList<ConversationMessage>();
        for (ConversationMessage message : messageList) {
            if (message instanceof ScreenshotMessage) {
                ScreenshotMessage screenshotMessage = (ScreenshotMessage) message;
                try {
                    String filePath = screenshotMessage.getFilePath();
                    if (FileUtil.deleteFile(filePath)) {
                        screenshotMessage.filePath = null;
                        screenshotMessages.add(screenshotMessage);
                    }
                } catch (Exception e) {
                    HSLogger.error("Helpshift_ConvManager", "Exception while deleting ScreenshotMessageDM file", e);
                }
            }
        }
        conversationStore.saveMessages(screenshotMessages);
    }

    // Util method to count the unread messages
    public final int getUnreadCount(Conversation conversation) {
        if (shouldCountUnread(conversation)) {
            List<ConversationMessage> messages = conversationStore.getMessagesForConversation(conversation.localId);
            int unreadCount = 0;

            if (messages != null) {
                for (ConversationMessage message : messages) {
                    if (message.isUiSupported() && message.deliveryState != 1) {
                        switch (message.messageType) {
                            case ADMIN_TEXT:
                            case ADMIN_TEXT_WITH_OPTION_INPUT:
                            case FAQ_LIST:
                            case FAQ_LIST_WITH_OPTION_INPUT:
                            case ADMIN_ATTACHMENT:
                            case ADMIN_IMAGE_ATTACHMENT:
                            case REQUEST_FOR_REOPEN:
                            case REQUESTED_SCREENSHOT:
                            case REQUESTED_APP_REVIEW:
                                unreadCount++;
                                break;
                            case ADMIN_TEXT_WITH_TEXT_INPUT:
                                AdminTextWithTextInputMessage adminMessage =
                                        message instanceof AdminTextWithTextInputMessage ?
                                                (AdminTextWithTextInputMessage) message : null;
                                if (adminMessage != null && !adminMessage.isRequired) {
                                    unreadCount++;
                                }
                                break;
                        }
                    }
                }
            }

            if (conversation.showUnreadIndicator) {
                unreadCount++;
            }
            return unreadCount;
        } else {
            return 0;
        }
    }

    // Util method to update conversation based on status
    public final void updateUnreadOnStateChange(Conversation conversation, ConversationStatus status) {
        boolean isRefreshAction = ConversationHelper.isInProgressState(status);
        if (isRefreshAction && (
                conversation.state == ConversationStatus.RESOLUTION_REQUESTED ||
                        conversation.state == ConversationStatus.RESOLUTION_ACCEPTED ||
                        conversation.state == ConversationStatus.RESOLUTION_REJECTED)) {
            setUnreadUpdate(conversation, true, true);
        } else if (ConversationHelper.isInProgressState(conversation.state)) {
            setUnreadUpdate(conversation, false, true);
        }
    }

    /**
     * An active bot disables clicking in every status. Otherwise, in-progress states allow it;
     * RESOLUTION_REQUESTED, RESOLUTION_ACCEPTED, ARCHIVED and REJECTED forbid it;
     * RESOLUTION_REJECTED follows the enableMessagesClicked flag; and any other status forbids it.
     */
    public static boolean shouldEnableMessagesClick(Conversation conversation) {
        if (conversation.botActive) {
            return false;
        } else if (ConversationHelper.isInProgressState(conversation.state)) {
            return true;
        } else if (conversation.state == ConversationStatus.RESOLUTION_REQUESTED ||
                conversation.state == ConversationStatus.RESOLUTION_ACCEPTED ||
                conversation.state == ConversationStatus.ARCHIVED ||
                conversation.state == ConversationStatus.REJECTED
        ) {
            return false;
        } else if (conversation.state == ConversationStatus.RESOLUTION_REJECTED) {
            return conversation.enableMessagesClicked;
        } else {
            return false;
        }
    }

    /**
     * Sets the viewed flag and persists the conversation.
     */
    public final void markViewed(Conversation conversation, boolean touchedManually) {
        conversation.userViewed = true;
        conversationStore.updateConversation(conversation);
    }
}
