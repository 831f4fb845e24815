/*
 * Drives a support conversation screen. It builds the visible message list from the presenter's
 * conversations and keeps a set of observable widget fields (reply text, footer, rating, status
 * message, input, picker and progress visibility, composer state) in step with the current
 * conversation's status and its bot-input state. User actions such as sending text, picking
 * options, resending, rating, reviews, attachments and deeplinks are handed to background or UI
 * tasks through the Domain dispatcher. The state these paths share is the bot state
 * (hasAdminMessage, lastMessage, lastMessageDuplicate, rejected), which filterNewMessages
 * recomputes and which updateSendState, updateInputFromLastMessage and sendMessage read. The
 * constructor registers listeners and loads messages, resume and pause bracket the visible period,
 * and detach must come last, since it drops the view and unregisters every listener.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.analytics.AnalyticsEvent;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.conversation.flow.ConversationItem;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.ConversationPresenter;
import com.helpshift.conversation.flow.ConversationView;
import com.helpshift.conversation.flow.MarkStatusTask;
import com.helpshift.conversation.flow.SaveAndArchiveTask;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.AcceptedReviewMessage;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.message.AdminTextWithTextInputMessage;
import com.helpshift.conversation.message.AttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.FaqListMessage;
import com.helpshift.conversation.message.FooterState;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.message.OptionInputResponse;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.message.RedactedMessage;
import com.helpshift.conversation.message.ReviewRequestMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.UserReplyMessage;
import com.helpshift.conversation.message.SpecialMessageType;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.conversation.model.message.input.TextInput;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.sync.SyncStatus;
import com.helpshift.delegate.CsatSubmittedTask;
import com.helpshift.delegate.DelegateNotifier;
import com.helpshift.lifecycle.LifecycleEvents;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.IdPair;
import com.helpshift.util.HSLogger;
import com.helpshift.widget.BooleanField;
import com.helpshift.widget.ComposerField;
import com.helpshift.widget.ComposerState;
import com.helpshift.widget.FooterField;
import com.helpshift.widget.FooterStatus;
import com.helpshift.widget.MessageFactory;
import com.helpshift.widget.MessageField;
import com.helpshift.widget.RateField;
import com.helpshift.widget.RateState;
import com.helpshift.widget.ReadableField;
import com.helpshift.widget.ReplyField;
import com.helpshift.widget.StatusMessage;
import com.helpshift.widget.TextField;

import java.net.URI;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer of AppSettings and as a lifecycle listener in the constructor, and set
 * as the presenter's view; detach undoes all three registrations.
 */
public class ConversationViewModel implements LifecycleEvents.LifecycleListener, ConversationController.ConversationControllerListener, com.helpshift.conversation.viewmodel.ConversationView, SuggestionListener, ListUpdateListener, Observer {
    public final ConversationPresenter conversationStore;
    ConversationView view;
    /**
     * Assigned at the end of the constructor from its argument; startNewConversation switches in
     * place only when it is true, and otherwise asks the view to show checkboxes.
     */
    private boolean isNewConversation;
    /**
     * True between resume and pause, and returned by isVisible.
     */
    private boolean active;
    Domain dispatcher;
    Platform platform;
    ConversationManager persistence;
    final ConversationController controller;
    MessageList messageList;
    /**
     * Starts true; while it is false, createPreissue reports an API error instead of filing the
     * first message.
     */
    boolean networkAvailable = true;
    /**
     * Set by scrollToBottom when it schedules UpdateViewTask and cleared by refreshMessages, so
     * each VisibilityUpdater run pairs with one earlier UpdateViewTask.
     */
    boolean pollFailed;
    /**
     * Constructor flag and one of the three inputs that shouldCreatePreissue ORs together.
     */
    private boolean preissueEnabled;
    /**
     * Lets addMessages clear the reply only once, on the first batch after the bot becomes active
     * on a started conversation; it is reset whenever the bot is inactive.
     */
    boolean preissueSent;
    final AppSettings sdkConfig;
    /**
     * Recomputed on every filterNewMessages call from ConversationManager.isBotActive, given the
     * batch and the previous value; it selects the bot-input rules in updateSendState, sendMessage
     * and updateInputFromLastMessage.
     */
    boolean hasAdminMessage;
    /**
     * Set by filterNewMessages: true when the pending input message was already seen or when an
     * input message exists. When true, updateSendState hides the send action without calling
     * hideOptions, and scrollToBottom skips its poll handling.
     */
    boolean lastMessageDuplicate;
    /**
     * Written by loadMessages (state is REJECTED), showRejectedMessage and showDialog; while true,
     * updateInputFromLastMessage ignores the bot input and updateInputVisibility keeps the input
     * hidden.
     */
    protected boolean rejected;

    /**
     * The pending bot input message, or the OptionMessage that wraps it; sendMessage,
     * resendPendingMessage and updateInputFromLastMessage read it to pick the reply path.
     */
    ConversationMessage lastMessage;
    MessageFactory messageFactory;
    /**
     * Created by showOptionInput for options that are not pills and cleared in onMessageUpdated;
     * searchSuggestions and onOptionAction do nothing while it is null.
     */
    SuggestionEngine suggestionSearch;
    ReplyField replyField;
    FooterStatus footerStatus;
    RateState rateState;
    StatusMessage statusMessage;
    BooleanField inputVisibility;
    BooleanField pickerVisibility;
    ComposerState composerState;
    BooleanField progressVisibility;

    @Override
    public final void addMessage(ConversationMessage message) {
        this.addMessages(Collections.singletonList(message));
    }

    @Override
    public final void updateMessage(ConversationMessage message) {
        HSLogger.debug("Helpshift_ConvsatnlVM", "update called : " + message, (Throwable) null, (LogParam[]) null);
        this.updateSendState();
        MessageList list = this.messageList;
        if (list != null) {
            list.notifyMessagesUpdated(Collections.singletonList(message));
        }
    }

    /**
     * Order matters here: view is assigned before loadMessages because loadMessages calls
     * view.showMessages, and the widget fields are built before any method that updates them can
     * run.
     */
    public ConversationViewModel(Platform platform, Domain domain, ConversationController controller, ConversationPresenter store, ConversationView view, boolean newConversation, boolean preissueEnabled) {
        this.dispatcher = domain;
        this.platform = platform;
        this.controller = controller;
        this.conversationStore = store;
        this.sdkConfig = domain.appSettings;
        this.preissueEnabled = preissueEnabled;
        this.persistence = controller.persistence;
        // These two registrations keep a reference to this instance until detach removes them.
        this.sdkConfig.addObserver(this);
        domain.lifecycle.addListener(this);
        this.messageFactory = new MessageFactory(this.sdkConfig, controller);
        this.replyField = new ReplyField();
        this.footerStatus = new FooterStatus();
        this.rateState = new RateState(false, false);
        // Computed once and shared by the clickable flag, status message and composer state, so
        // all three agree on the preissue decision.
        boolean shouldCreatePreissue = this.shouldCreatePreissue();
        Conversation conversation = store.getCurrent();
        this.persistence.setEnableMessagesClicked(conversation, shouldCreatePreissue);
        StatusMessage status = new StatusMessage();
        this.messageFactory.populateStatus(status, conversation, shouldCreatePreissue);
        this.statusMessage = status;
        BooleanField input = new BooleanField();
        input.setAndNotify(this.messageFactory.isInputVisible(store.getCurrent()));
        this.inputVisibility = input;
        this.pickerVisibility = new BooleanField();
        ComposerState composer = new ComposerState();
        MessageFactory.applyComposerState2(composer, conversation, shouldCreatePreissue);
        this.composerState = composer;
        BooleanField progress = new BooleanField();
        this.messageFactory.populateProgress(progress, conversation);
        this.progressVisibility = progress;
        // The reply state is 2 while the composer is enabled and -1 otherwise; syncConversation
        // applies the same rule again.
        controller.replyState = this.composerState.isEnabled() ? 2 : -1;
        // A RESOLUTION_REJECTED conversation is written back through
        // conversationStore.updateConversation only when no preissue is about to be created.
        if (!shouldCreatePreissue && conversation.state == ConversationStatus.RESOLUTION_REJECTED) {
            this.persistence.conversationStore.updateConversation(conversation);
        }

        store.setView(this);
        this.view = view;
        this.loadMessages();
        this.isNewConversation = newConversation;
    }

    /**
     * Re-derives the UI fields from the current conversation, marks the screen active, sets
     * controller.busy and the loading indicator, schedules RemoveConversationTask when the
     * conversation has a server id, and saves and persists the conversation.
     */
    public final void resume() {
        this.syncConversation();
        this.updateSendButton();
        this.active = true;
        this.applyStatus(true);
        Conversation conversation = this.conversationStore.getCurrent();
        if (ConversationManager.hasServerId(conversation)) {
            this.dispatcher.runOnBackground(new RemoveConversationTask(this, conversation));
        }

        this.syncConversationState();
    }

    /**
     * Mirrors resume: marks the screen inactive, hands the conversations to
     * ProcessConversationsTask, saves state, clears the unread update and stores the view's draft.
     */
    public final void pause() {
        this.active = false;
        this.applyStatus(false);
        // A copy, so that dropping the current conversation (when it has no server id yet) leaves
        // the presenter's own list untouched.
        List<Conversation> conversations = new ArrayList<>(this.conversationStore.getItems());
        Conversation current = this.conversationStore.getCurrent();
        if (!ConversationManager.hasServerId(current)) {
            conversations.remove(current);
        }

        this.dispatcher.runOnBackground(new ProcessConversationsTask(this, conversations));
        this.syncConversationState();
        this.persistence.setUnreadUpdate(this.conversationStore.getCurrent(), false, true);
        // Reads the draft from view, so pause has to run before detach sets view to null.
        String draft = this.view.getDraft();
        this.replyField.setText(draft);
        this.controller.saveDraft(draft);
    }

    /**
     * Shows the picker when the reply has text, then recomputes input visibility from the factory
     * and the composer.
     */
    public final void updateSendButton() {
        boolean hasText = !CommonUtils.isEmpty(this.replyField.getText());
        this.pickerVisibility.setValue(hasText);
        this.updateInputVisibility();
    }

    /**
     * The argument only sets controller.busy; the loading indicator follows isPresenterReady,
     * whatever the argument.
     */
    private void applyStatus(boolean visible) {
        this.controller.busy = visible;
        this.setLoading(this.conversationStore.isPresenterReady());
    }

    /**
     * Breaks every link between this instance and the presenter, the current conversation and the
     * message list before unregistering. Afterwards, methods that call view directly, such as
     * pause and sendMessage, must not run.
     */
    public final void detach() {
        ConversationPresenter store = this.conversationStore;
        store.view = null;
        store.getCurrent().pendingView = null;
        MessageList list = this.messageList;
        if (list != null) {
            list.listener = null;
            this.messageList = null;
        }

        this.view = null;
        this.sdkConfig.deleteObserver(this);
        this.dispatcher.lifecycle.removeListener(this);
    }

    /**
     * Takes input visibility straight from the message factory for the current conversation;
     * updateInputVisibility may narrow it afterwards.
     */
    protected final void refreshBanner() {
        this.inputVisibility.setAndNotify(this.messageFactory.isInputVisible(this.conversationStore.getCurrent()));
    }

    public final boolean isReviewable() {
        return this.rateState.isReviewable();
    }

    /**
     * Clears both the stored draft and the visible reply field, so a later pause does not save the
     * old text again.
     */
    private void clearReply() {
        this.controller.saveDraft("");
        this.replyField.clear();
    }

    /**
     * Rebuilds the message list from scratch. The old list's listener is cleared first so it stops
     * reporting to this instance, and a resolution request is auto-accepted when the resolution
     * prompt is off. The reply field is then prefilled from the draft; if that is empty and the
     * conversation has not started, it falls back to the stored reply and then to the
     * "conversationPrefillText" setting.
     */
    protected final void loadMessages() {
        MessageList list = this.messageList;
        if (list != null) {
            list.listener = null;
        }

        Conversation current = this.conversationStore.getCurrent();
        this.conversationStore.start();
        ConversationManager manager = this.persistence;
        ConversationStatus status = current.state;
        ConversationStatus requested = ConversationStatus.RESOLUTION_REQUESTED;
        // Starts true and becomes false unless the captured conversation's state is REJECTED, so
        // it ends equal to that state test.
        boolean isRejected = true;
        if (status == requested && !this.sdkConfig.isResolutionPromptEnabled()) {
            manager.respondToResolution(current, true);
        }

        // Read before the new MessageList replaces the old one.
        boolean atEnd = this.conversationStore.isAtEnd();
        this.messageList = new MessageList(this.platform, this.dispatcher);
        List<ConversationItem> items = this.conversationStore.buildItems();
        List<ConversationMessage> messages = new ArrayList<>();
        for (Conversation conversation : this.conversationStore.getItems()) {
            List<ConversationMessage> conversationMessages = new ArrayList<>();
            // A redacted conversation contributes a single placeholder row instead of its
            // messages.
            if (conversation.isRedacted) {
                conversationMessages.add(this.createMessageView(conversation));
            } else {
                Conversation latest = this.conversationStore.getCurrent();
                // Only the current conversation, once started, passes through filterNewMessages.
                // That call also refreshes the bot state and may insert an option pill; other
                // conversations are copied unchanged.
                conversationMessages.addAll(latest.localId.equals(conversation.localId) && ConversationManager.isConversationStarted(latest) ? this.filterNewMessages(conversation.messages, false) : new ArrayList<>(conversation.messages));
            }

            messages.addAll(conversationMessages);
        }

        this.messageList.updateConversation(items, messages, atEnd, this);
        this.view.showMessages(this.messageList.messages);
        this.conversationStore.subscribe(this);
        if (current.state != ConversationStatus.REJECTED) {
            isRejected = false;
        }

        this.rejected = isRejected;
        String prefill = this.controller.getDraft();
        Conversation latest = this.conversationStore.getCurrent();
        if (CommonUtils.isEmpty(prefill) && !ConversationManager.isConversationStarted(latest)) {
            prefill = this.controller.getStoredReply();
            if (CommonUtils.isEmpty(prefill)) {
                prefill = this.sdkConfig.getString("conversationPrefillText");
            }
        }

        // Any non-null value, even an empty string, overwrites the reply field.
        if (prefill != null) {
            this.replyField.setText(prefill);
        }
    }

    /**
     * Sets both localId and conversationLocalId to the conversation's localId, so a lookup by
     * message.localId, as in handleDeeplink, finds the owning conversation.
     */
    private RedactedMessage createMessageView(Conversation conversation) {
        RedactedMessage message = new RedactedMessage(conversation.redactedTitle, conversation.redactedBody, 1);
        message.setDependencies(this.dispatcher, this.platform);
        message.localId = conversation.localId;
        message.conversationLocalId = conversation.localId;
        return message;
    }

    /**
     * Returns a copy of the batch and updates the bot state as a side effect. When the bot is
     * active and its pending input message has the same serverId as lastMessage, the copy is
     * returned unchanged, so no second pill is added. An option input found in the batch is
     * wrapped in an OptionMessage dated 1 ms later, which is inserted right after it when it is a
     * pill. For example, batch [A, B] with B a pill option at index 1 becomes [A, B, pill].
     */
    private List<ConversationMessage> filterNewMessages(Collection<? extends ConversationMessage> collection, boolean hadAdminMessage) {
        List<ConversationMessage> messages = new ArrayList<>(collection);
        Conversation current = this.conversationStore.getCurrent();
        // Assignment inside the condition: hasAdminMessage takes the new bot state here whichever
        // branch follows.
        if (this.hasAdminMessage = ConversationManager.isBotActive(messages, hadAdminMessage)) {
            ConversationMessage lastAdminMessage = ConversationManager.findUnansweredInputMessage(current);
            ConversationMessage previous = this.lastMessage;
            if (previous != null && lastAdminMessage != null && previous.serverId.equals(lastAdminMessage.serverId)) {
                this.lastMessageDuplicate = true;
                return messages;
            }

            if (lastAdminMessage != null && (lastAdminMessage.messageType == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT || lastAdminMessage.messageType == MessageType.FAQ_LIST_WITH_OPTION_INPUT)) {
                int index = messages.indexOf(lastAdminMessage);
                // An index of -1 means the input message belongs to an earlier batch; nothing is
                // inserted and lastMessage keeps its value.
                if (index != -1) {
                    OptionMessage optionMessage;
                    if (lastAdminMessage.messageType == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT) {
                        optionMessage = this.toTextInput((AdminTextWithOptionInputMessage) lastAdminMessage);
                    } else {
                        optionMessage = this.toQuestionInput((FaqListMessage) lastAdminMessage);
                    }
                    applyTimestamp(optionMessage, lastAdminMessage);
                    if (optionMessage.summary.displayStyle == ConversationContainer.DisplayStyle.PILL) {
                        messages.add(index + 1, optionMessage);
                    }

                    this.lastMessage = optionMessage;
                }
            } else {
                // For other input types lastMessage becomes the input message itself, or null when
                // none is pending.
                this.lastMessage = lastAdminMessage;
            }

            // updateOptionInputs works on the list already shown, before the caller adds the
            // returned batch, so old option rows are removed and the pill just inserted survives.
            if (lastAdminMessage != null) {
                this.updateOptionInputs();
                this.lastMessageDuplicate = true;
            } else {
                this.lastMessageDuplicate = false;
            }
        } else {
            this.lastMessageDuplicate = false;
        }

        return messages;
    }

    /**
     * This returns early when no message list exists. Otherwise every OPTION_INPUT message leaves
     * the list (the options shown are the last message's only) and then the picker hides.
     */
    private void updateOptionInputs() {
        MessageList list = this.messageList;
        if (list == null) {
            return;
        }

        List<ConversationMessage> messages;
        if (list.messages != null) {
            // Iterates over a copy because removeMessage changes the list being read.
            messages = new ArrayList<>(list.messages);
        } else {
            messages = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(messages)) {
            for (ConversationMessage message : messages) {
                if (message.messageType == MessageType.OPTION_INPUT) {
                    this.messageList.removeMessage(message);
                }
            }
        }

        this.setPickerVisible(false);
    }

    /**
     * Re-derives the composer, progress, status and reply state, and re-subscribes as the
     * presenter's view. It then takes one of three paths: a started conversation with only a local
     * id checks its last outbound message; auto-send files a preissue with the configured message;
     * a conversation with a server id reprocesses all its messages. The first two return early and
     * skip updateInputFromLastMessage.
     */
    public final void syncConversation() {
        boolean prefillRequested = this.shouldCreatePreissue();
        Conversation current = this.conversationStore.getCurrent();
        MessageFactory.applyComposerState2(this.composerState, current, prefillRequested);
        this.messageFactory.populateProgress(this.progressVisibility, current);
        this.messageFactory.populateStatus(this.statusMessage, current, prefillRequested);
        int replyState = this.composerState.isEnabled() ? 2 : -1;
        this.controller.replyState = replyState;
        this.conversationStore.subscribe(this);
        this.conversationStore.setView(this);
        // The unread tracker is reset once the conversation has any server id or the presenter
        // holds more than one conversation.
        if (current.serverId != null || current.preConversationServerId != null || this.conversationStore.getItems().size() > 1) {
            this.controller.unreadTracker.reset();
        }

        if (!ConversationManager.hasServerId(current) && ConversationManager.isConversationStarted(current)) {
            ConversationMessage last = current.messages.get(current.messages.size() - 1);
            if (last instanceof OutboundMessage) {
                OutboundMessage outbound = (OutboundMessage) last;
                // An unsent last message keeps the composer disabled until it is sent.
                if (outbound.state != MessageState.SENT) {
                    this.composerState.setEnabled(false);
                }

                // Marked SENDING only when the controller grants the send claim for this localId.
                if (this.controller.claimSend(current.localId.longValue())) {
                    outbound.setState(MessageState.SENDING);
                }
            }
            return;
        }

        // Auto-send runs only when the setting is on and the configured message is non-empty;
        // otherwise control falls through.
        if (!ConversationManager.hasServerId(current) && this.sdkConfig.isPreissueAutoSend()) {
            String autoMessage = this.sdkConfig.getString("initialUserMessageToAutoSendInPreissue");
            if (!CommonUtils.isEmpty(autoMessage)) {
                HSLogger.debug("Helpshift_ConvsatnlVM", "Auto-filing preissue with client set user message.", (Throwable) null, (LogParam[]) null);
                this.persistence.markViewed(current, true);
                this.createPreissue(autoMessage, false);
                return;
            }
        }

        if (ConversationManager.hasServerId(current)) {
            // Reprocessing all messages rebuilds hasAdminMessage and lastMessage after the view is
            // re-attached.
            this.processNewMessages(current.messages);
        }

        this.updateInputFromLastMessage();
    }

    /**
     * On the first attempt it stores the user's message through addFirstUserMessage; a retry skips
     * that step so the message is not added twice. When offline it goes to onApiError, which
     * schedules RetryUnsentTask; otherwise the controller files the message with the greeting and
     * reports back to this instance.
     */
    final void createPreissue(String message, boolean retrying) {
        HSLogger.debug("Helpshift_ConvsatnlVM", "Trigger preissue creation. Retrying ? " + retrying, (Throwable) null, (LogParam[]) null);
        this.recordActivity();
        this.clearReply();
        this.hideOptions();
        String welcomeText = this.sdkConfig.getString("conversationGreetingMessage");
        if (!retrying) {
            this.persistence.addFirstUserMessage(this.conversationStore.getCurrent(), message);
        }

        if (!this.networkAvailable) {
            this.onApiError(new Exception("No internet connection."));
            return;
        }
        this.controller.addScreenshotMessage(this.conversationStore, welcomeText, message, this);
    }

    /**
     * Posts a hidden send state, then schedules UpdateViewTask and sets pollFailed, but only when
     * polling is enabled, no duplicate input is pending, the bot is active or the conversation is
     * a preissue, and its state is in progress.
     */
    @Override
    public final void scrollToBottom() {
        HSLogger.debugAll("Helpshift_ConvsatnlVM", "On conversation inbox poll failure", (Throwable[]) null, (LogParam[]) null);
        this.postPollState(false);
        if (this.platform.isPollingEnabled() && !this.lastMessageDuplicate && (this.hasAdminMessage || this.conversationStore.getCurrent().isPreIssue()) && ConversationHelper.isInProgressState(this.conversationStore.getCurrent().state)) {
            this.dispatcher.runOnUi(new UpdateViewTask(this));
            this.pollFailed = true;
        }
    }

    /**
     * Runs VisibilityUpdater only after scrollToBottom flagged a failure, and clears the flag so
     * it runs once per failure.
     */
    @Override
    public final void refreshMessages() {
        if (this.pollFailed) {
            this.dispatcher.runOnUi(new VisibilityUpdater(this, false));
            this.pollFailed = false;
        }
    }

    /**
     * Hands the send-visibility decision to the UI thread through UpdateFlagTask.
     */
    final void postPollState(boolean visible) {
        this.dispatcher.runOnUi(new UpdateFlagTask(this, visible));
    }

    /**
     * Reads the reply from the view and ignores empty input. A conversation that has not started
     * must meet the configured minimum length, and files a preissue when it has no
     * preConversationServerId. Otherwise the text goes out as a plain message, unless the pending
     * bot input is a text input: then it is validated, and either the input's errorIndex is shown
     * or MessageSubmitter sends it against that input message.
     */
    public final void sendMessage() {
        String text = this.view.getDraft();
        if (CommonUtils.isEmpty(text)) {
            return;
        }

        this.controller.setLoading(true);
        String trimmed = text.trim();
        this.recordActivity();
        Conversation current = this.conversationStore.getCurrent();
        if (!ConversationManager.isConversationStarted(current)) {
            // Counts user-perceived characters rather than UTF-16 units
            int length = -1;
            if (trimmed != null) {
                if (trimmed.length() == 0) {
                    length = 0;
                } else {
                    // Grapheme counting: "e" followed by a combining acute accent has length 2 but
                    // counts as 1 character here.
                    BreakIterator characterInstance = BreakIterator.getCharacterInstance();
                    characterInstance.setText(trimmed);
                    length = 0;
                    while (characterInstance.next() != -1) {
                        length++;
                    }
                }
            }
            // Too short a first message shows view item 1 and stops before anything is sent.
            if (length < this.sdkConfig.getMinMessageLength()) {
                this.view.showItem(1);
                return;
            }
            if (CommonUtils.isEmpty(current.preConversationServerId)) {
                this.showLoadingUi();
                this.createPreissue(trimmed, false);
                return;
            }
        }

        if (!this.hasAdminMessage) {
            this.sendMessageText(trimmed);
        } else {
            ConversationMessage last = this.lastMessage;
            if (!(last instanceof AdminTextWithTextInputMessage)) {
                this.sendMessageText(trimmed);
            } else {
                AdminTextWithTextInputMessage inputMessage = (AdminTextWithTextInputMessage) last;
                TextInput config = inputMessage.textInput;
                if (!inputMessage.textInput.validate(trimmed)) {
                    this.view.showItem(config.errorIndex);
                } else {
                    this.view.hideEmptyState();
                    this.hideOptions();
                    this.showLoadingUi();
                    this.dispatcher.runOnBackground(new MessageSubmitter(this, trimmed, inputMessage));
                }
            }
        }
    }

    /**
     * Schedules EmptyStateNotifier on the UI thread before each send.
     */
    private void showLoadingUi() {
        this.dispatcher.runOnUi(new EmptyStateNotifier(this));
    }

    private void sendMessageText(final String messageText) {
        this.showLoadingUi();
        this.dispatcher.runOnBackground(new MessageSender(this, messageText));
    }

    /**
     * Hands the message to ResendMessageTask on a background thread.
     */
    public final void onMessageAction(ConversationMessage message) {
        this.dispatcher.runOnBackground(new ResendMessageTask(this, message));
    }

    /**
     * Notifies the presenter's view only for a SENT screenshot, and only while that view is
     * attached.
     */
    public final void onMessageSent(ScreenshotMessage message) {
        com.helpshift.conversation.viewmodel.ConversationView listener = this.conversationStore.view;
        if (message.state == MessageState.SENT && listener != null) {
            listener.showNotification(message.getPath(), message.mimeType);
        }
    }

    /**
     * A non-empty configured review URL marks the app as reviewed and is passed to the view. An
     * unaccepted request is then marked accepted, and an AcceptedReviewMessage with the current
     * time is saved, logged to analytics and announced to the delegate before SaveAndArchiveTask
     * runs. An already accepted request adds nothing more, so repeated taps do not duplicate it.
     */
    public final void onReviewRequested(ReviewRequestMessage message) {
        String reviewUrl = this.sdkConfig.getString("reviewUrl").trim();
        if (!CommonUtils.isEmpty(reviewUrl)) {
            this.sdkConfig.setReviewed(true);
            ConversationView currentView = this.view;
            if (currentView != null) {
                currentView.showError(reviewUrl);
            }
        }

        ConversationManager manager = this.persistence;
        Conversation conversation = this.conversationStore.getCurrent();
        Domain domain = manager.domain;
        Platform platform = manager.platform;
        AcceptedReviewMessage acceptedMessage;
        if (message.accepted) {
            acceptedMessage = null;
        } else {
            message.setAccepted(true);
            // The pair carries the formatted time string first and its numeric value second; both
            // go into the accepted message.
            IdPair timestamp = DateFormatter.getCurrentTime(platform);
            String createdAt = (String) timestamp.first;
            long epochTime = (Long) timestamp.second;
            acceptedMessage = new AcceptedReviewMessage("Accepted review request", createdAt, epochTime, "mobile", message.serverId, 1);
            // Shares the request's localId so the reply stays in the same conversation.
            acceptedMessage.localId = message.localId;
            acceptedMessage.setDependencies(domain, platform);
            platform.getConversationStore().saveMessage(acceptedMessage);
            Map<String, Object> data = new HashMap<>();
            data.put("type", "conversation");
            domain.analytics.addEvent(AnalyticsEvent.REVIEWED_APP, data);
            domain.delegateNotifier.notifyEvent("User reviewed the app");
        }

        if (acceptedMessage != null) {
            manager.runTask(new SaveAndArchiveTask(manager, acceptedMessage, conversation, message));
        }
    }

    @Override
    public final void showNotification(String first, String second) {
        this.view.showErrorDetail(first, second);
    }

    @Override
    public final boolean isVisible() {
        return this.active;
    }

    /**
     * Always runs ShowProgressTask on the UI thread, whichever thread the caller is on.
     */
    @Override
    public final void setLoading(boolean loading) {
        this.dispatcher.runOnUi(new ShowProgressTask(this, loading));
    }

    /**
     * Sends only when a text input is pending: the reply is cleared, the options hidden and
     * SendMessageTask runs with that message. view.onReplySkipped is called in every case.
     */
    public final void resendPendingMessage() {
        this.recordActivity();
        ConversationMessage last = this.lastMessage;
        if (last instanceof AdminTextWithTextInputMessage) {
            this.clearReply();
            this.hideOptions();
            this.dispatcher.runOnBackground(new SendMessageTask(this, last));
        }

        this.view.onReplySkipped();
    }

    /**
     * A bot restart in the batch first makes every message unclickable. The batch then goes
     * through processNewMessages before it reaches the list, so stale option rows are removed
     * before the new ones are added.
     */
    @Override
    public final void addMessages(Collection<? extends ConversationMessage> messages) {
        HSLogger.debug("Helpshift_ConvsatnlVM", "addAll called : " + messages.size(), (Throwable) null, (LogParam[]) null);
        Conversation current = this.conversationStore.getCurrent();
        if (ConversationManager.hasBotRestarted(messages)) {
            this.persistence.setAllMessagesClickable(current, false);
        }

        List<ConversationMessage> processed = this.processNewMessages(messages);
        if (this.hasAdminMessage) {
            // Clears the reply once when the bot takes over a started conversation, so text typed
            // before the bot input appeared is dropped.
            if (!this.preissueSent && ConversationManager.isConversationStarted(current)) {
                this.clearReply();
                this.preissueSent = true;
            }
        } else {
            this.preissueSent = false;
        }

        MessageList list = this.messageList;
        if (list != null) {
            list.addMessages(processed);
        }
    }

    /**
     * Returns at once when no list exists. After the list is adjusted, the activity time is
     * recorded; pills hide the input, pickers show the picker, and SendOptionReplyTask sends the
     * choice on a background thread.
     */
    public final void onOptionSelected(OptionMessage optionMessage, ConversationContainer.ConversationSummary selectedSummary, boolean retry) {
        if (this.messageList == null) {
            return;
        }

        // For pill options, the answered pill row leaves the list, and the row before it (the
        // message it belongs to, as the pill sits directly after it) is redrawn.
        if (optionMessage.summary.displayStyle == ConversationContainer.DisplayStyle.PILL) {
            int oldPosition = this.messageList.messages.indexOf(optionMessage);
            this.messageList.removeMessage(optionMessage);
            // The index is taken before removal, so the row at oldPosition - 1 is unchanged. For
            // example, a pill at 5 is removed and row 4 is redrawn; positions 0 and -1 have no
            // earlier row.
            if (oldPosition > 0) {
                this.messageList.notifyMessagesUpdated(Collections.singletonList(this.messageList.messages.get(oldPosition - 1)));
            }
        }

        this.recordActivity();
        if (optionMessage.summary.displayStyle == ConversationContainer.DisplayStyle.PILL) {
            this.hideOptions();
        } else if (optionMessage.summary.displayStyle == ConversationContainer.DisplayStyle.PICKER) {
            this.setPickerVisible(true);
        }

        this.dispatcher.runOnBackground(new SendOptionReplyTask(this, optionMessage, selectedSummary, retry));
    }

    /**
     * Runs ShowPickerTask on the UI thread.
     */
    private void setPickerVisible(boolean visible) {
        this.dispatcher.runOnUi(new ShowPickerTask(this, visible));
    }

    /**
     * Hides the keyboard if a view is attached, then hides the input and disables the composer.
     */
    private void hideOptions() {
        ConversationView currentView = this.view;
        if (currentView != null) {
            currentView.hideKeyboard();
        }

        this.inputVisibility.setAndNotify(false);
        this.disableComposer();
    }

    /**
     * Compares the bot state before and after filtering. Outside a preissue, when the bot ends,
     * message clickability is restored from shouldEnableMessagesClick, option rows are removed,
     * the composer is reset and RefreshTask is scheduled. When the bot starts, every message
     * becomes unclickable. The send state is recomputed in all cases.
     */
    private List<ConversationMessage> processNewMessages(Collection<? extends ConversationMessage> newMessages) {
        Conversation conversation = this.conversationStore.getCurrent();
        boolean oldBotState = this.hasAdminMessage;
        List<ConversationMessage> filteredMessages = this.filterNewMessages(newMessages, oldBotState);
        if (!conversation.isPreIssue()) {
            if (oldBotState && !this.hasAdminMessage) {
                this.persistence.setAllMessagesClickable(conversation, ConversationManager.shouldEnableMessagesClick(conversation));
                this.updateOptionInputs();
                this.composerState.reset();
                this.dispatcher.runOnUi(new RefreshTask(this));
            } else if (this.hasAdminMessage && !oldBotState) {
                this.persistence.setAllMessagesClickable(conversation, false);
            }
        }

        this.updateSendState();
        return filteredMessages;
    }

    private void disableComposer() {
        this.composerState.setEnabled(false);
    }

    /**
     * Decides whether the send action shows. It is hidden for REJECTED, RESOLUTION_REQUESTED,
     * RESOLUTION_ACCEPTED and COMPLETED_ISSUE_CREATED. With the bot active it shows unless a
     * duplicate input is pending or the last message is an unsent option response or user reply. A
     * preissue with a preConversationServerId shows it, and every other case hides it.
     */
    final void updateSendState() {
        Conversation conversation = this.conversationStore.getCurrent();
        ConversationStatus status = conversation.state;
        boolean sendVisible = true;
        if (status == ConversationStatus.REJECTED) {
            this.hideOptions();
            sendVisible = false;
        } else if (status != ConversationStatus.RESOLUTION_REQUESTED && status != ConversationStatus.RESOLUTION_ACCEPTED && status != ConversationStatus.COMPLETED_ISSUE_CREATED) {
            if (this.hasAdminMessage) {
                this.inputVisibility.setAndNotify(false);
                if (!this.lastMessageDuplicate) {
                    this.hideOptions();
                    if (this.messageList != null) {
                        int messageCount = conversation.messages.size();
                        if (messageCount > 0) {
                            ConversationMessage lastMessage = conversation.messages.get(messageCount - 1);
                            // An option response or user reply still on its way keeps the send
                            // action hidden until it reaches SENT.
                            if ((lastMessage instanceof OptionInputResponse || lastMessage instanceof UserReplyMessage) && ((OutboundMessage) lastMessage).state != MessageState.SENT) {
                                sendVisible = false;
                            }
                        }
                    }
                } else {
                    sendVisible = false;
                }
            } else if (conversation.isPreIssue() && !CommonUtils.isEmpty(conversation.preConversationServerId)) {
                this.hideOptions();
            } else {
                sendVisible = false;
            }
        } else {
            sendVisible = false;
        }

        this.postPollState(sendVisible);
    }

    public final void scrollListToBottom() {
        this.dispatcher.runOnUi(new ListBottomTask(this));
    }

    public final void scrollListToTop() {
        this.dispatcher.runOnUi(new ListTopTask(this));
    }

    /**
     * For a preissue only RESOLUTION_ACCEPTED and REJECTED change the UI, and the send state is
     * then recomputed. Otherwise each status sets the status message, loading, reply state and
     * rejected flag: an in-progress status re-enables the composer and keeps loading, a resolution
     * request shows progress when the prompt is on, acceptance shows CSAT or start-new, and
     * archival and author mismatch show their own messages.
     */
    @Override
    public final void showDialog(ConversationStatus status) {
        boolean preissue = this.conversationStore.getCurrent().isPreIssue();
        // Stays 2 only for in-progress and RESOLUTION_REJECTED; every other handled status sets
        // -1.
        int replyState = 2;
        boolean updateRating = true;
        if (preissue) {
            switch (status) {
                case RESOLUTION_ACCEPTED:
                    this.lastMessageDuplicate = false;
                    this.showStatusMessage(SpecialMessageType.START_NEW_CONVERSATION);
                    this.updateRatingState();
                    break;
                case REJECTED:
                    this.lastMessageDuplicate = false;
                    this.updateOptionInputs();
                    this.showRejectedMessage();
                    this.updateRatingState();
                    break;
                default:
                    break;
            }

            this.updateSendState();
        } else {
            HSLogger.debug("Helpshift_ConvsatnlVM", "Changing conversation status to: " + status, (Throwable) null, (LogParam[]) null);
            Conversation conversation = this.conversationStore.getCurrent();
            boolean stopLoading;
            boolean rejectedFlag;
            if (!ConversationHelper.isInProgressState(status)) {
                if (status == ConversationStatus.RESOLUTION_REQUESTED) {
                    if (this.sdkConfig.isResolutionPromptEnabled()) {
                        this.composerState.setEnabled(false);
                        this.updateInputVisibility();
                        this.progressVisibility.setAndNotify(true);
                        this.statusMessage.setState(SpecialMessageType.NONE);
                    }

                    if (!this.rateState.isEnabled()) {
                        this.showErrorState();
                    }

                    stopLoading = true;
                    rejectedFlag = false;
                    replyState = -1;
                    // The rating state is not re-evaluated here; the error state is shown directly
                    // when rating is off.
                    updateRating = false;
                } else if (status == ConversationStatus.REJECTED) {
                    this.showRejectedMessage();
                    stopLoading = true;
                    rejectedFlag = true;
                    replyState = -1;
                } else if (status == ConversationStatus.RESOLUTION_ACCEPTED) {
                    this.controller.saveDraft("");
                    if (this.persistence.shouldShowCsat(conversation)) {
                        this.showStatusMessage(SpecialMessageType.CSAT_RATING);
                    } else {
                        this.showStatusMessage(SpecialMessageType.START_NEW_CONVERSATION);
                    }

                    stopLoading = true;
                    rejectedFlag = false;
                    replyState = -1;
                } else if (status == ConversationStatus.RESOLUTION_REJECTED) {
                    this.controller.setLoading(false);
                    this.resetToNewConversation();
                    // Makes messages clickable again once the resolution is rejected and the
                    // composer is re-enabled.
                    this.persistence.setEnableMessagesClicked(conversation, true);
                    stopLoading = true;
                    rejectedFlag = false;
                } else {
                    if (status == ConversationStatus.ARCHIVED) {
                        this.showStatusMessage(SpecialMessageType.ARCHIVAL_MESSAGE);
                    } else if (status == ConversationStatus.AUTHOR_MISMATCH) {
                        this.showStatusMessage(SpecialMessageType.AUTHOR_MISMATCH);
                    }

                    stopLoading = true;
                    rejectedFlag = false;
                    replyState = -1;
                }
            } else {
                this.resetToNewConversation();
                stopLoading = false;
                rejectedFlag = false;
            }

            if (updateRating) {
                this.updateRatingState();
            }

            if (stopLoading) {
                this.setLoading(false);
            }

            this.controller.replyState = replyState;
            // Overwrites the flag for every status, so only REJECTED leaves it true.
            this.rejected = rejectedFlag;
            // While the bot is active the text input stays hidden, whatever the status.
            if (this.hasAdminMessage) {
                this.inputVisibility.setAndNotify(false);
            }
        }
    }

    @Override
    public final void onTick(long time) {
        // Runs ShowEmptyTask on the UI thread.
        this.scrollToTop();
    }

    @Override
    public final void scrollToTop() {
        this.dispatcher.runOnUi(new ShowEmptyTask(this));
    }

    @Override
    public final void hideKeyboard() {
        // Runs ShowErrorTask on the UI thread.
        this.dispatcher.runOnUi(new ShowErrorTask(this));
    }

    @Override
    public final void onContactUsCompleted(long conversationId) {
        // The conversation id is not used; IssueCreatedTask is scheduled on the UI thread.
        this.dispatcher.runOnUi(new IssueCreatedTask(this));
    }

    @Override
    public final void onApiError(Exception exception) {
        // Logs the failure and schedules RetryUnsentTask on the UI thread; createPreissue also
        // comes here when offline.
        HSLogger.error("Helpshift_ConvsatnlVM", "Error filing a pre-issue", exception);
        this.dispatcher.runOnUi(new RetryUnsentTask(this));
    }

    /**
     * Does nothing when the second value is empty; otherwise SendResponseTask gets the message's
     * local and server ids.
     */
    public final void handleSendAttachment(ConversationMessage message, String first, String second) {
        if (!CommonUtils.isEmpty(second)) {
            Long localId = message.localId;
            String messageId = message.serverId;
            this.dispatcher.runOnBackground(new SendResponseTask(this, localId, messageId, first, second));
        }
    }

    /**
     * Marks the presenter unread and records the click. When isNewConversation is true it switches
     * in place: it loads the conversations for the controller's cursor key, stamps each with that
     * cursor, and makes the latest in-progress one current, or a new one when none is open.
     * setCurrent must come before syncConversation and loadMessages because both read the current
     * conversation.
     */
    public final void startNewConversation() {
        this.conversationStore.markUnread();
        ConversationManager manager = this.persistence;
        Conversation current = this.conversationStore.getCurrent();
        boolean createNew = true;
        manager.setStartNewConversationClicked(current, true, true);
        if (this.isNewConversation) {
            this.composerState.setEnabled(false);
            this.updateInputVisibility();
            this.progressVisibility.setAndNotify(false);
            this.statusMessage.setState(SpecialMessageType.NONE);
            ConversationController conversationController = this.controller;
            List<Conversation> conversations = conversationController.store.getConversations(conversationController.cursorState.key.longValue());
            List<Conversation> openConversations = new ArrayList<>();
            boolean empty = conversations.isEmpty();
            Conversation latest = null;
            if (!empty) {
                for (Conversation conversation : conversations) {
                    conversation.lastSyncCursor = conversationController.cursorState.key;
                    if (ConversationHelper.isInProgressState(conversation.state)) {
                        openConversations.add(conversation);
                    }
                }

                if (!openConversations.isEmpty()) {
                    latest = ConversationHelper.pickLatest(openConversations);
                    // Only the chosen conversation has its messages loaded.
                    latest.setMessages(conversationController.store.getConversation(latest.localId.longValue()));
                }
            }

            Conversation next = latest == null ? this.controller.newConversation() : latest;
            this.conversationStore.setCurrent(next);
            this.syncConversation();
            this.updateSendButton();
            this.loadMessages();
            this.view.refresh();
        } else {
            HashMap<String, Boolean> data = new HashMap<>();
            // This branch runs with isNewConversation false, so the value equals
            // isNewConversationEnabled(): enabled true gives false == true, false, so createNew
            // (true); enabled false gives true, so false.
            data.put("create_new_pre_issue", this.isNewConversation == this.sdkConfig.isNewConversationEnabled() ? false : createNew);
            this.view.showCheckboxes(data);
        }
    }

    /**
     * Returns null for null input; otherwise wraps the message and gives the wrapper the
     * dispatcher and platform.
     */
    private OptionMessage toQuestionInput(FaqListMessage message) {
        if (message == null) {
            return null;
        }
        OptionMessage optionMessage = new OptionMessage(message);
        optionMessage.setDependencies(this.dispatcher, this.platform);
        return optionMessage;
    }

    private OptionMessage toTextInput(AdminTextWithOptionInputMessage message) {
        if (message == null) {
            return null;
        }
        OptionMessage optionMessage = new OptionMessage(message);
        optionMessage.setDependencies(this.dispatcher, this.platform);
        return optionMessage;
    }

    // Places the target message one millisecond after the source message
    private static void applyTimestamp(ConversationMessage target, ConversationMessage source) {
        Date date = new Date(source.createdAt + 1L);
        String formatted = DateFormatter.dateFormat.format(date);
        long epochTime = DateFormatter.getTimestamp(formatted);
        target.setDate(formatted);
        target.createdAt = epochTime;
    }

    @Override
    public final void onDataChanged() {
        this.updateInputFromLastMessage();
    }

    /**
     * While the bot is active and the conversation is not rejected, the composer follows
     * lastMessage: disabled when none is pending, configured with the TextInput of a text input,
     * and ReloadTask for an option input. Otherwise an enabled composer is reset.
     */
    private void updateInputFromLastMessage() {
        if (this.hasAdminMessage && !this.rejected) {
            ConversationMessage last = this.lastMessage;
            if (last == null) {
                this.composerState.setEnabled(false);
                return;
            }
            if (last.messageType == MessageType.ADMIN_TEXT_WITH_TEXT_INPUT) {
                AdminTextWithTextInputMessage inputMessage = (AdminTextWithTextInputMessage) this.lastMessage;
                this.composerState.setTextInput(inputMessage.textInput);
            } else if (this.lastMessage.messageType == MessageType.OPTION_INPUT) {
                this.dispatcher.runOnUi(new ReloadTask(this));
            }
        } else if (this.composerState.isEnabled()) {
            this.composerState.reset();
        }
    }

    @Override
    public final void onSuggestionsLoaded(List<ConversationWithItems> suggestions) {
        this.view.showSuggestions(suggestions);
    }

    /**
     * Clears the suggestion engine first, so later searches do nothing, then handles the choice
     * like any option selection.
     */
    @Override
    public final void onMessageUpdated(AdminTextWithOptionInputMessage optionMessage, ConversationContainer.ConversationSummary selectedSummary, boolean retry) {
        this.suggestionSearch = null;
        this.onOptionSelected((OptionMessage) optionMessage, selectedSummary, retry);
    }

    @Override
    public final void onNoResults() {
        this.view.enableInput();
    }

    /**
     * Empty queries publish every suggestion and finish at once. Shorter than 2 characters after
     * trimming, or with no word of 2 or more characters, also gives every suggestion. Otherwise
     * SuggestionLoader searches with the lowercased words: "how to pay" splits into how, space,
     * to, space, pay and keeps how, to, pay, while "a b" keeps none.
     */
    public final void searchSuggestions(String query) {
        SuggestionEngine engine = this.suggestionSearch;
        if (engine != null) {
            if (CommonUtils.isEmpty(query)) {
                engine.publish(engine.getAllSuggestions());
                engine.executor.runOnUi(new SearchFinishedNotifier(engine));
            } else {
                engine.executor.runOnUi(new NoResultsNotifier(engine));
                String trimmed = query.trim();
                if (trimmed.length() < 2) {
                    engine.publish(engine.getAllSuggestions());
                } else {
                    String[] words = trimmed.split("\\b");
                    List<String> keywords = new ArrayList<>();
                    for (String word : words) {
                        String normalized = word.trim().toLowerCase();
                        if (normalized.length() >= 2) {
                            keywords.add(normalized);
                        }
                    }
                    if (keywords.size() == 0) {
                        engine.publish(engine.getAllSuggestions());
                    } else {
                        // The lock is held only while the loader is scheduled, not while it runs.
                        synchronized (SuggestionEngine.lock) {
                            engine.executor.runOnBackground(new SuggestionLoader(engine, keywords));
                        }
                    }
                }
            }
        }
    }

    /**
     * A skipped item sends a null summary; otherwise the item's conversation summary is passed
     * with the engine's model.
     */
    public final void onOptionAction(ConversationWithItems item, boolean skipped) {
        SuggestionEngine engine = this.suggestionSearch;
        if (engine != null) {
            ConversationContainer.ConversationSummary option = skipped ? null : item.conversation;
            engine.listener.onMessageUpdated(engine.model, option, skipped);
        }
    }

    @Override
    public final void onSearchStarted() {
        this.view.scrollToEnd();
    }

    @Override
    public final void onSearchFinished() {
        this.view.hideRetry();
    }

    /**
     * An empty input clears the list only when position is false. Otherwise it rebuilds the states
     * and replaces the rows, with placeholders for redacted conversations and raw messages for the
     * rest; filterNewMessages is not applied here, so no pill is inserted and the bot state is
     * unchanged.
     */
    @Override
    public final void showMessages(List<Conversation> conversations, boolean position) {
        if (ListUtils.isEmpty(conversations)) {
            if (!position) {
                this.messageList.replaceMessages(new ArrayList<>(), false);
            }
            return;
        }

        List<ConversationItem> items = this.conversationStore.buildItems();
        List<ConversationMessage> messages = new ArrayList<>();
        for (Conversation conversation : conversations) {
            List<ConversationMessage> conversationMessages = new ArrayList<>();
            if (conversation.isRedacted) {
                conversationMessages.add(this.createMessageView(conversation));
            } else {
                conversationMessages.addAll(conversation.messages);
            }

            messages.addAll(conversationMessages);
        }

        MessageList list = this.messageList;
        if (list != null) {
            list.setStates(items);
            this.messageList.replaceMessages(messages, position);
        }
    }

    @Override
    public final void showEmptyView() {
        // Footer NONE is the state in which retryIfIdle reloads.
        this.footerStatus.setState(FooterState.NONE);
    }

    @Override
    public final void updateTitle() {
        // Footer ERROR is the state in which retryOnError reloads.
        this.footerStatus.setState(FooterState.ERROR);
    }

    @Override
    public final void closeScreen() {
        // Footer LOADING makes retryLoad do nothing until it changes.
        this.footerStatus.setState(FooterState.LOADING);
    }

    /**
     * Hands the attachment and text to SubmitTask on a background thread.
     */
    public final void onAdminAction(ImageAttachment cursor, String text) {
        this.dispatcher.runOnBackground(new SubmitTask(this, cursor, text));
    }

    /**
     * Only admin image and admin file attachments download, into the presenter's view; other types
     * are ignored.
     */
    public final void onAttachmentAction(AttachmentMessage message) {
        ConversationPresenter store = this.conversationStore;
        switch (message.messageType) {
            case ADMIN_IMAGE_ATTACHMENT:
                ((AdminImageAttachmentMessage) message).download(store.view);
                break;
            case ADMIN_ATTACHMENT:
                ((AdminAttachmentMessage) message).download(store.view);
                break;
            default:
                break;
        }
    }

    @Override
    public final void showConfirm(String first, String second) {
        this.view.showTextAndLabel(first, second);
    }

    /**
     * Responds only while the state is RESOLUTION_REQUESTED, so answers after the state has
     * changed are ignored.
     */
    public final void sendResolutionEvent(boolean accepted) {
        HSLogger.debug("Helpshift_ConvsatnlVM", "Sending resolution event : Accepted? " + accepted, (Throwable) null, (LogParam[]) null);
        Conversation conversation = this.conversationStore.getCurrent();
        if (conversation.state == ConversationStatus.RESOLUTION_REQUESTED) {
            this.persistence.respondToResolution(conversation, accepted);
        }
    }

    /**
     * Clears the draft, shows the redacted message for a redacted conversation and the rejected
     * message otherwise, and sets rejected.
     */
    private void showRejectedMessage() {
        Conversation conversation = this.conversationStore.getCurrent();
        this.controller.saveDraft("");
        this.showStatusMessage(conversation.isRedacted ? SpecialMessageType.REDACTED_STATE : SpecialMessageType.REJECTED_MESSAGE);
        this.rejected = true;
    }

    public final void markAsRead() {
        this.controller.setLoading(true);
    }

    /**
     * True when a draft exists, the controller has a preissue request, or the constructor flag is
     * set.
     */
    private boolean shouldCreatePreissue() {
        return !CommonUtils.isEmpty(this.controller.getDraft()) || this.controller.isPreissueRequested() || this.preissueEnabled;
    }

    /**
     * Resets the view's rating widget and, for a conversation no longer in progress, shows
     * start-new. The clamped rating and trimmed feedback are stored, the CSAT state is set to
     * SUBMITTED_NOT_SYNCED and MarkStatusTask is scheduled. The delegate is told on the UI thread
     * only when one is set.
     */
    public final void submitCsatRating(int rating, String feedback) {
        ConversationView currentView = this.view;
        if (currentView != null) {
            currentView.resetRating();
        }
        Conversation conversation = this.conversationStore.getCurrent();
        if (!ConversationHelper.isInProgressState(conversation.state)) {
            this.showStatusMessage(SpecialMessageType.START_NEW_CONVERSATION);
        }

        HSLogger.debug("Helpshift_ConvsatnlVM", "Sending CSAT rating : " + rating + ", feedback: " + feedback, (Throwable) null, (LogParam[]) null);
        ConversationManager manager = this.persistence;
        // Rating is kept within 0..5
        if (rating > 5) {
            // For example, 7 is stored as 5 and -2 as 0; the delegate receives the clamped value
            // read back from the conversation.
            rating = 5;
        } else if (rating < 0) {
            rating = 0;
        }
        conversation.csatRating = rating;
        conversation.csatFeedback = feedback != null ? feedback.trim() : feedback;
        manager.updateCsatState(conversation, SyncStatus.SUBMITTED_NOT_SYNCED);
        manager.runTask(new MarkStatusTask(manager, conversation));
        DelegateNotifier notifier = manager.domain.delegateNotifier;
        int csatRating = conversation.csatRating;
        String csatFeedback = conversation.csatFeedback;
        if (notifier.delegate != null) {
            notifier.domain.runOnUi(new CsatSubmittedTask(notifier, csatRating, csatFeedback));
        }
    }

    /**
     * The argument is not used; the reply state always becomes -1.
     */
    public final void resetRatingState(int state) {
        this.controller.replyState = -1;
    }

    /**
     * Starts a new conversation only when the current one is flagged needsReopen.
     */
    public final void onReopen() {
        if (this.conversationStore.getCurrent().needsReopen) {
            this.startNewConversation();
        }
    }

    /**
     * Saves and then persists the current conversation through the controller; resume and pause
     * both end their state changes here.
     */
    private void syncConversationState() {
        Conversation conversation = this.conversationStore.getCurrent();
        this.controller.saveConversation(conversation);
        this.controller.persistConversation(conversation);
    }

    public final void trackEvent(AnalyticsEvent event, Map<String, Object> data) {
        this.dispatcher.analytics.addEvent(event, data);
    }

    /**
     * Records an analytics event only when the URL yields a non-empty scheme: URI.create throws on
     * bad syntax and a relative URL has no scheme, and both give no event. The owning conversation
     * is found by the message's localId, its preissue and issue ids are added when present, and
     * the scheme and URL are stored under "p" and "u".
     */
    public final void handleDeeplink(String url, ConversationMessage message) {
        Conversation targetConversation = null;
        String scheme;
        try {
            URI uri = URI.create(url);
            if (uri != null) {
                scheme = uri.getScheme();
            } else {
                scheme = null;
            }
        } catch (Exception e) {
            scheme = null;
        }

        Long localId = message.localId;
        for (Conversation conversation : this.conversationStore.getItems()) {
            if (conversation.localId.equals(localId)) {
                targetConversation = conversation;
                break;
            }
        }

        if (!CommonUtils.isEmpty(scheme)) {
            Map<String, Object> data = new HashMap<>();
            if (targetConversation != null) {
                if (!CommonUtils.isEmpty(targetConversation.preConversationServerId)) {
                    data.put("preissue_id", targetConversation.preConversationServerId);
                }

                if (!CommonUtils.isEmpty(targetConversation.serverId)) {
                    data.put("issue_id", targetConversation.serverId);
                }
            }

            data.put("p", scheme);
            data.put("u", url);
            this.trackEvent(AnalyticsEvent.ADMIN_MESSAGE_DEEPLINK_CLICKED, data);
        }
    }

    public final void clearUnread() {
        this.conversationStore.clearUnread();
    }

    public final void markUnread() {
        this.conversationStore.markUnread();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by AppSettings as Observable; the change is handled later on the UI thread by
        // ObservableChangedTask.
        this.dispatcher.runOnUi(new ObservableChangedTask(this, observable));
    }

    private void recordActivity() {
        // Stamps the current conversation with the wall-clock time in milliseconds; every send
        // path calls this first.
        this.persistence.updateLastUserActivityTime(this.conversationStore.getCurrent(), System.currentTimeMillis());
    }

    /**
     * List callbacks such as this one reach the view only while it is attached.
     */
    @Override
    public final void onItemsInserted(int start, int count) {
        ConversationView currentView = this.view;
        if (currentView != null) {
            currentView.showRange(start, count);
        }
    }

    @Override
    public final void onRefreshStarted() {
        this.updateRatingState();
    }

    @Override
    public final void onRefreshFinished() {
        this.showErrorState();
    }

    private void enableRating() {
        this.rateState.setEnabled(true);
    }

    /**
     * Sets rating enabled again when it is already enabled; otherwise it schedules the error view.
     */
    private void updateRatingState() {
        if (this.rateState.isEnabled()) {
            this.enableRating();
        } else {
            this.showErrorState();
        }
    }

    @Override
    public final void onItemsRemoved(int start, int count) {
        ConversationView currentView = this.view;
        if (currentView != null) {
            currentView.removeRange(start, count);
        }
    }

    @Override
    public final void onDataCleared() {
        ConversationView currentView = this.view;
        if (currentView != null) {
            currentView.refresh();
        }
    }

    @Override
    public final void onCloseRequested() {
        this.dispatcher.runOnUi(new CloseScreenTask(this));
    }

    public final void showRetry() {
        this.showErrorState();
    }

    public final void resetRating() {
        this.rateState.setPromptShown(false);
        this.rateState.setEnabled(false);
    }

    public final void enableRatingPrompt() {
        this.rateState.setPromptShown(true);
    }

    public final void retryIfIdle() {
        if (this.footerStatus.getState() == FooterState.NONE) {
            this.retryLoad();
        }
    }

    public final void retryOnError() {
        if (this.footerStatus.getState() == FooterState.ERROR) {
            this.retryLoad();
        }
    }

    /**
     * Schedules RetryTask on a background thread unless the footer already shows LOADING, so at
     * most one retry is scheduled per loading state.
     */
    private void retryLoad() {
        if (this.footerStatus.getState() == FooterState.LOADING) {
            return;
        }
        this.dispatcher.runOnBackground(new RetryTask(this));
    }

    /**
     * Starting to load shows the error view when rating is disabled; finishing only shows
     * progress.
     */
    protected final void onLoadingChanged(boolean loading) {
        boolean showError;
        if (loading) {
            this.view.startLoading();
            showError = !this.rateState.isEnabled();
        } else {
            this.view.showProgress();
            showError = false;
        }

        if (showError) {
            this.showErrorState();
        }
    }

    private void showErrorState() {
        this.dispatcher.runOnUi(new ErrorViewTask(this));
    }

    public final void setRatingShown(boolean shown) {
        this.rateState.setEnabled(shown);
    }

    /**
     * Opposite of showStatusMessage: enables the composer, hides progress and clears the status
     * message.
     */
    private void resetToNewConversation() {
        this.composerState.setEnabled(true);
        this.updateInputVisibility();
        this.progressVisibility.setAndNotify(false);
        this.statusMessage.setState(SpecialMessageType.NONE);
    }

    /**
     * Takes the factory's value first, then only narrows it: a visible input stays visible only
     * while not rejected and the composer is enabled.
     */
    private void updateInputVisibility() {
        this.refreshBanner();
        if (this.inputVisibility.getValue()) {
            this.inputVisibility.setAndNotify(!this.rejected && this.composerState.isEnabled());
        }
    }

    /**
     * Disables the composer, recomputes input visibility, hides progress and shows the given
     * status.
     */
    private void showStatusMessage(SpecialMessageType type) {
        this.composerState.setEnabled(false);
        this.updateInputVisibility();
        this.progressVisibility.setAndNotify(false);
        this.statusMessage.setState(type);
    }

    public final void setPickerShown(boolean shown) {
        this.pickerVisibility.setValue(shown);
    }

    /**
     * The getters expose each widget field through its read-only or narrower interface type.
     */
    public final TextField getReplyField() {
        return this.replyField;
    }

    public final FooterField getFooterStatus() {
        return this.footerStatus;
    }

    public final RateField getRateState() {
        return this.rateState;
    }

    public final MessageField getStatusMessage() {
        return this.statusMessage;
    }

    public final ReadableField getInputVisibility() {
        return this.inputVisibility;
    }

    public final ComposerField getComposerState() {
        return this.composerState;
    }

    public final ReadableField getProgressVisibility() {
        return this.progressVisibility;
    }

    public final ReadableField getPickerVisibility() {
        return this.pickerVisibility;
    }

    public final void resetLastSeen() {
        // Sets the controller's cursor back to 0.
        this.controller.cursor = 0L;
    }

    /**
     * Shows ErrorNotifier only for NO_CONNECTION or UNKNOWN_HOST errors and only when polling is
     * disabled; other errors are ignored here.
     */
    static void onSendError(ConversationViewModel viewModel, RootAPIException exception) {
        if ((exception.errorCode == ErrorCode.NO_CONNECTION || exception.errorCode == ErrorCode.UNKNOWN_HOST) && !viewModel.platform.isPollingEnabled()) {
            viewModel.dispatcher.runOnUi(new ErrorNotifier(viewModel));
        }
    }

    /**
     * A pill option goes straight to the view. Any other option gets a new SuggestionEngine, which
     * enables searchSuggestions and onOptionAction, and ShowDetailsTask on the UI thread.
     */
    static void showOptionInput(ConversationViewModel viewModel, OptionMessage optionMessage) {
        if (optionMessage.summary.displayStyle == ConversationContainer.DisplayStyle.PILL) {
            viewModel.view.showAttachment(optionMessage.summary);
        } else {
            viewModel.suggestionSearch = new SuggestionEngine(viewModel.dispatcher, optionMessage, viewModel);
            viewModel.dispatcher.runOnUi(new ShowDetailsTask(viewModel, optionMessage));
        }
    }
}
