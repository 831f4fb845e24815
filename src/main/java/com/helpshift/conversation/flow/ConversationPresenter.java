/*
 * Drives one conversation screen: it merges server updates into the current conversation through
 * the ConversationManager, refreshes the attached ConversationView, and persists status changes
 * and shows them as dialogs. Subclasses supply the current conversation, the conversation list,
 * the paging key and saving. Pages are requested from the SyncTask by loadIfIdle, and results,
 * errors and starts come back through the SyncCallback methods, which clear the shared loading
 * flag. A ConversationController, set with setController, handles live subscriptions, which are
 * used only when web sockets are enabled in the app settings. The view may be absent, so every
 * view call is guarded by a null check.
 */
package com.helpshift.conversation.flow;

import com.helpshift.user.UserProfile;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.util.ListObserver;
import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.sync.SyncTask;
import com.helpshift.conversation.viewmodel.ConversationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConversationPresenter implements StatusListener, ConversationController.Listener, SyncTask.SyncCallback {
    protected Platform config;
    protected Domain dataSource;
    protected UserProfile analytics;
    protected ConversationController controller;
    protected SyncTask repository;
    public ConversationView view;
    protected ConversationManager store;
    private AppSettings settings;
    /**
     * Guards paging: loadIfIdle sets it, and onResult, onError and onStart clear it, so no new
     * sync starts until one of them runs.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    public ConversationPresenter(Platform config, Domain dataSource, UserProfile analytics, SyncTask repository, ConversationManager store) {
        this.config = config;
        this.dataSource = dataSource;
        this.analytics = analytics;
        this.repository = repository;
        this.settings = dataSource.appSettings;
        this.store = store;
    }

    public final void setController(ConversationController controller) {
        this.controller = controller;
    }

    public final boolean hasActiveView() {
        return this.view != null && this.view.isVisible();
    }

    public abstract DisplayMode getDisplayMode();

    public abstract Conversation getCurrent();

    public abstract void setCurrent(Conversation conversation);

    /** Whether a page of messages is being fetched. */
    public final boolean isFetchPending() {
        return loading.get();
    }

    /** The conversation's unread indicator goes off, or back on. */
    public final void clearUnread() {
        this.store.setUnreadUpdate(this.getCurrent(), false, true);
    }

    public final void markUnread() {
        this.store.setUnreadUpdate(this.getCurrent(), true, true);
    }

    /**
     * Reads the status before mergePreIssue so that a status changed by the merge is detected;
     * only then is the conversation persisted and onStatusChanged called. The view refreshes
     * either way.
     */
    public final void applyUpdate(Conversation other, MessageSyncResult titleKeyFunction) {
        Conversation c = this.getCurrent();
        ConversationStatus prev = c.state;
        this.store.mergePreIssue(c, other, true, titleKeyFunction);

        if (this.view != null) {
            this.view.refreshMessages();
        }

        ConversationStatus next = c.state;
        if (next != prev) {
            this.store.conversationStore.updateConversation(c);
            this.onStatusChanged(next);
        }
    }

    /**
     * Same flow as applyUpdate but with mergeConversation, plus a live subscription request when
     * the merge turns a "preissue" into an "issue".
     */
    public final void applyAndRefresh(Conversation another, MessageSyncResult titleKeyFunction) {
        Conversation c = this.getCurrent();
        ConversationStatus prevStatus = c.state;
        String prevType = c.issueType;
        ConversationManager store = this.store;
        store.mergeConversation(c, another, true, titleKeyFunction);

        if (this.view != null) {
            this.view.refreshMessages();
        }

        if ("preissue".equals(prevType) && "issue".equals(c.issueType)) {
            this.maybeRequestRefresh();
        }

        ConversationStatus nextStatus = c.state;
        // Persisted on any change, even when the dialog is held back below.
        if (nextStatus != prevStatus) {
            store.conversationStore.updateConversation(c);
            boolean openToOpen = ConversationHelper.isInProgressState(nextStatus) && ConversationHelper.isInProgressState(prevStatus);
            boolean wasCompleted = prevStatus == ConversationStatus.COMPLETED_ISSUE_CREATED;
            // Moves between two open states are not reported unless the issue had just been created.
            if (wasCompleted || !openToOpen) {
                this.onStatusChanged(nextStatus);
            }
        }
    }

    /**
     * Returns respondToFollowup's result; only true persists the conversation and reports its new
     * status.
     */
    public final boolean addMessage(int type, String body, boolean shouldUpdate) {
        Conversation c = this.getCurrent();
        boolean updated = this.store.respondToFollowup(c, type, body, shouldUpdate);
        if (updated) {
            this.store.conversationStore.updateConversation(c);
            this.onStatusChanged(c.state);
        }

        return updated;
    }

    /**
     * Null on either side gives false; otherwise it matches on local id when the current
     * conversation has one, else on a non-empty server id.
     */
    public final boolean isSameConversation(Conversation conversation) {
        if (conversation == null) return false;
        Conversation c = this.getCurrent();
        if (c == null) return false;

        Long localId = c.localId;
        String remoteId = c.serverId;
        // E.g. a current localId of 5 against another conversation with a null localId gives
        // false, and server ids are not compared.
        if (localId != null) return localId.equals(conversation.localId);
        return !CommonUtils.isEmpty(remoteId) && remoteId.equals(conversation.serverId);
    }

    @Override
    public final void onStatusChanged(ConversationStatus status) {
        if (this.view != null) {
            this.view.showDialog(status);
        }
    }

    public abstract boolean isBusy();

    /**
     * Subscribes for live updates only when a controller is set, the conversation is not offline
     * and web sockets are enabled; a null current conversation would throw here.
     */
    public final void maybeRequestRefresh() {
        Conversation c = this.getCurrent();
        ConversationController controller = this.controller;
        if (controller != null && !c.isOffline() && this.settings.isWebSocketEnabled()) {
            controller.subscribe(this, c.localId);
        }
    }

    /**
     * Ends the controller's subscription; without a controller it does nothing.
     */
    public final void notifyDataChanged() {
        if (this.controller != null) {
            this.controller.unsubscribe();
        }
    }

    /**
     * True only when a controller exists, reports connected, and web sockets are enabled.
     */
    public final boolean isPresenterReady() {
        return this.controller != null && this.controller.connected && this.settings.isWebSocketEnabled();
    }

    @Override
    public final void setLoading(boolean loading) {
        if (this.view != null) {
            this.view.setLoading(loading);
        }
    }

    /**
     * Also makes this presenter the current conversation's status listener, so a current
     * conversation must exist before a view is set.
     */
    public final void setView(ConversationView view) {
        this.view = view;
        this.getCurrent().stateListener = this;
    }

    public final boolean isAtEnd() {
        return this.repository.canSync();
    }

    public abstract void subscribe(ListObserver<ConversationMessage> messageCallback);

    public abstract void start();

    /**
     * The conversation's creation time and its first message's (formatted on a copy of the shared
     * format, which the list's thread uses meanwhile); with no messages the label falls back to
     * the conversation's, so both fields of the pair are the same.
     */
    protected static ReferencePair buildKey(Conversation conversation) {
        if (conversation == null) return null;

        String reference = conversation.createdAt;
        String tag = ListUtils.isEmpty(conversation.messages) ? reference : ((java.text.DateFormat) com.helpshift.common.util.DateFormatter.dateFormat.clone())
                .format(conversation.messages.get(0).createdAt);
        return new ReferencePair(reference, tag);
    }

    /**
     * Builds one row per conversation from getItems, with each row's position set to its list
     * index; an empty list gives an empty result, not null.
     */
    public final List<ConversationItem> buildItems() {
        List<Conversation> list = this.getItems();
        List<ConversationItem> items = new ArrayList<>();

        if (ListUtils.isEmpty(list)) return items;

        for (int i = 0, size = list.size(); i < size; ++i) {
            Conversation item = list.get(i);
            items.add(new ConversationItem(item.localId, i, item.publishId, item.epochCreatedAtTime, item.title,
                    item.isOffline(), item.state, item.isRead));
        }

        return items;
    }

    public abstract List<Conversation> getItems();

    public abstract void stop();

    public abstract ReferencePair getKey();

    /**
     * compareAndSet lets only the first caller start a sync from getKey; later calls are ignored
     * until a callback clears the flag.
     */
    public final void loadIfIdle() {
        if (loading.compareAndSet(false, true)) {
            this.repository.sync(this.getKey(), this);
        }
    }

    /**
     * Shows the empty view first, then either an empty page or the prepared and saved
     * conversations; more is passed to the view unchanged.
     */
    @Override
    public final void onResult(List<Conversation> list, boolean more) {
        if (this.view != null) {
            this.view.showEmptyView();
        }

        if (ListUtils.isEmpty(list)) {
            // On this path the flag is cleared before the view is told; with results it is cleared
            // only after saving and showing.
            this.loading.set(false);
            if (this.view != null) {
                this.view.showMessages(new ArrayList<>(), more);
            }
            return;
        }

        ArrayList<Conversation> results = new ArrayList<>();
        for (Conversation item : list) {
            // Each conversation is tagged with the user profile's id and has its messages set up;
            // clicks are enabled only for the one matching the current conversation, and only if
            // shouldEnableMessagesClick allows it.
            item.userLocalId = this.analytics.id;
            boolean userSent = this.isSameConversation(item)
                    && ConversationManager.shouldEnableMessagesClick(this.getCurrent());
            this.store.setupMessages(item, item.messages, userSent);
            results.add(item);
        }

        this.saveList(results);
        if (this.view != null) {
            this.view.showMessages(results, more);
        }

        this.loading.set(false);
    }

    @Override
    public final void onError() {
        // Clearing the flag lets loadIfIdle try again.
        this.loading.set(false);
        if (this.view != null) {
            this.view.updateTitle();
        }
    }

    @Override
    public final void onStart() {
        // Clears the flag and closes the screen.
        this.loading.set(false);
        if (this.view != null) {
            this.view.closeScreen();
        }
    }

    public abstract void saveList(List<Conversation> list);

    public abstract void saveItem(Conversation item);

    public enum DisplayMode {
        HISTORY, SINGLE;
    }
}
