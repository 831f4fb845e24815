// Stand-in for the support SDK's core (the current user's conversation controller), which no
// registry serves: whether the session is open, the user it is for (a login as another drops the
// active conversation), the events queued while it is, the user's drafts (text, name, email,
// screenshot) and the conversation the new-conversation form files through the SDK's
// CreateConversationTask on the help-desk server, which becomes the active one, kept in the
// platform's conversation store; the SDK's other inbox tasks run its hiding, storing, listing and
// removing of conversations and the platform's notification of a push; for the conversation
// screen, the user's message engine (persistence), the reply draft and the state of the screen's
// composer.
package com.helpshift.conversation.inbox;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.model.DraftMessage;
import com.helpshift.conversation.sync.HistorySyncer;
import com.helpshift.user.UserProfile;
import com.helpshift.util.IdPair;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationController implements com.helpshift.common.RetryListener {
    public final EventQueue eventQueue = new EventQueue();
    public volatile UserProfile userProfile;
    public volatile boolean sessionActive;

    public volatile HelpshiftCore core;
    public volatile User user = new User(null);
    public final UserDataStore userDataStore = new UserDataStore();
    public final SearchManager searchManager = new SearchManager();
    public final Store store = new Store();
    public volatile boolean isCreatingConversation;
    public volatile WeakReference<ConversationControllerListener> listenerRef;
    public volatile int displayMode;
    public volatile boolean persistPending;
    volatile String draftMessage;
    volatile Conversation activeConversation;
    /** The message engine for the user's conversations. */
    public volatile ConversationManager persistence;
    /** The reply typed on the conversation screen and not sent. */
    volatile String replyDraft;
    /** 2 while the screen's composer takes a reply, -1 otherwise. */
    public volatile int replyState = -1;
    public volatile boolean busy;
    public volatile boolean loading;
    public volatile boolean preissueRequested;
    /** When the user last acted on the screen, and whose conversations it shows. */
    public volatile long cursor;
    public final CursorState cursorState = new CursorState();
    public final UnreadTracker unreadTracker = new UnreadTracker();
    public final ListController listController = new ListController();
    final java.util.Set<Long> sendClaims = new java.util.HashSet<>();

    public void startSession() {
        sessionActive = true;
        eventQueue.setEnabled(true);
    }

    public void endSession() {
        sessionActive = false;
    }

    /**
     * The user switches: another user's conversation is no longer the active one. The same user
     * with a new name or email: the next form shows and files with those, not the last filed ones.
     */
    public void setProfile(UserProfile profile) {
        this.userProfile = profile;
        User next = new User(profile);
        if (!next.localId.equals(user.localId)) {
            activeConversation = null;
        } else if (!java.util.Objects.equals(next.name, user.name) || !java.util.Objects.equals(next.email, user.email)) {
            synchronized (userDataStore) {
                userDataStore.names.remove(next.localId);
                userDataStore.emails.remove(next.localId);
            }
        }
        user = next;
        cursorState.key = user.localId;
        persistence = null;
    }

    /** The message engine for the current user, made once the core is known. */
    public ConversationManager engine() {
        if (persistence == null && core != null) {
            persistence = new ConversationManager(core.getPlatform(), core.getDomain(), userProfile);
            syncPolicy = new HistorySyncer(core.getPlatform(), core.getDomain(), userProfile, persistence);
        }
        return persistence;
    }

    public String getDraft() {
        return replyDraft;
    }

    public void saveDraft(String text) {
        replyDraft = text;
    }

    /** The unsent text of the user's archived conversation, offered as the next reply. */
    public String getStoredReply() {
        return core == null ? null : core.getPlatform().getConversationInboxStore().getArchivalPrefillText(user.localId);
    }

    public boolean isPreissueRequested() {
        return preissueRequested;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** True only for the first claim on a conversation's unsent message, so it is marked sending once. */
    public synchronized boolean claimSend(long conversationId) {
        return sendClaims.add(conversationId);
    }

    /** The conversation's details are stored (UpdateConversationTask). */
    public void saveConversation(Conversation conversation) {
        new UpdateConversationTask(this, conversation).run();
    }

    public void persistConversation(Conversation conversation) {
        saveConversation(conversation);
    }

    /** A conversation of the user that the server does not know yet (a pre-issue). */
    public Conversation newConversation() {
        Conversation conversation = new Conversation();
        conversation.issueType = "preissue";
        conversation.userLocalId = user.localId;
        IdPair<String, Long> now = DateFormatter.getCurrentTime(core.getPlatform());
        conversation.createdAt = now.first;
        conversation.epochCreatedAtTime = now.second;
        core.getPlatform().getConversationStore().saveConversation(conversation);
        activeConversation = conversation;
        return conversation;
    }

    /**
     * Files the pre-issue with the user's first message on the server; the view model hears of the
     * conversation or of the failure.
     */
    public void addScreenshotMessage(Object presenter, String greeting, String message, ConversationControllerListener listener) {
        Conversation conversation = activeConversation;
        try {
            java.util.Map<String, String> params = com.helpshift.common.domain.network.NetworkDataProvider.getUserRequestData(userProfile);
            params.put("message-text", message);
            if (greeting != null) {
                params.put("greeting", greeting);
            }
            com.helpshift.common.download.request.HttpResponse response = new com.helpshift.common.domain.network.GuardedNetwork(
                    new com.helpshift.common.domain.network.PostNetwork("/preissues/", core.getDomain(), core.getPlatform()))
                    .makeRequest(new com.helpshift.common.download.request.RequestContext(params));
            conversation.preConversationServerId = new JSONObject(response.responseBody).optString("id", null);
            saveConversation(conversation);
            listener.onContactUsCompleted(conversation.localId);
        } catch (RootAPIException | org.json.JSONException e) {
            listener.onApiError(e);
        }
    }

    /** Whose conversations the screen shows: the user's local id. */
    public static class CursorState {
        public volatile Long key;
    }

    /** The unread count the shell hears: opening a conversation with the help desk clears it. */
    public class UnreadTracker {
        public void reset() {
            if (core != null) {
                core.getPlatform().getKeyValueStore().set("unread_count", 0);
            }
        }
    }

    /** The list of the user's conversations, told when one is filed; the screen shows one at a time. */
    public static class ListController {
        public volatile int updates;

        public void update() {
            updates++;
        }
    }

    /** The message the form starts with when no draft was typed (none unless one was handed in). */
    public String getDraftMessage() {
        return draftMessage;
    }

    public void saveDraft(String text, int state) {
        userDataStore.drafts.put(user.localId, new DraftMessage(text, state, System.currentTimeMillis()));
    }

    /**
     * The conversation filed here, else the user's latest open one a sync brought (filed on another
     * device): the user's conversations (NotifyConversationTask) that are open (SubmittedMessageFilter).
     */
    public Conversation getActiveConversation() {
        if (activeConversation == null && core != null) {
            new NotifyConversationTask(this, new com.helpshift.common.Callback<List<Conversation>>() {
                @Override
                public void onResult(List<Conversation> conversations) {
                    Conversation latest = null;
                    for (Conversation row : com.helpshift.util.FilterUtils.filter(conversations,
                            new com.helpshift.conversation.filter.SubmittedMessageFilter())) {
                        if (latest == null || row.epochCreatedAtTime > latest.epochCreatedAtTime) {
                            latest = row;
                        }
                    }
                    activeConversation = latest == null ? null
                            : core.getPlatform().getConversationStore().getConversationByLocalId(String.valueOf(latest.localId));
                }
            }).run();
        }
        return activeConversation;
    }

    /** The user's conversations as stored. */
    public List<Conversation> fetchConversations() {
        return core.getPlatform().getConversationStore().getConversations(user.localId);
    }

    /** The user starts a new conversation: the one shown is hidden (HideConversationTask), and the one the form files becomes active. */
    public void clearActiveConversation() {
        new HideConversationTask(this).run();
    }

    public void hideConversation() {
        activeConversation = null;
    }

    /** The user a conversation is for; the anonymous user before a profile is known. */
    public static class User {
        public final Long localId;
        public final String name;
        public final String email;

        User(UserProfile profile) {
            localId = profile == null || profile.id == null ? 0L : profile.id;
            name = profile == null ? null : profile.name;
            email = profile == null ? null : profile.email;
        }
    }

    /** Each user's drafts, kept while the app runs. */
    public static class UserDataStore {
        final Map<Long, DraftMessage> drafts = new HashMap<>();
        final Map<Long, String> names = new HashMap<>();
        final Map<Long, String> emails = new HashMap<>();
        final Map<Long, ImageAttachment> attachments = new HashMap<>();
        final List<Conversation> conversations = new ArrayList<>();

        public synchronized DraftMessage getDraft(long userId) {
            return drafts.get(userId);
        }

        public synchronized String getName(long userId) {
            return names.get(userId);
        }

        public synchronized String getEmail(long userId) {
            return emails.get(userId);
        }

        public synchronized ImageAttachment getImageAttachment(long userId) {
            return attachments.get(userId);
        }

        public synchronized void setImageAttachment(long userId, ImageAttachment attachment) {
            attachments.put(userId, attachment);
        }
    }

    /** The FAQ search the form offers before creating: no FAQs are stored on the device, so none match. */
    public static class SearchManager {
        public void prepare() {
        }

        public ArrayList search(String query) {
            return new ArrayList();
        }
    }

    public interface ConversationControllerListener {
        void onContactUsCompleted(long conversationId);

        void onApiError(Exception error);
    }

    /**
     * What the form submits, under the names CreateConversationTask reads: the description
     * (title), the user's name (body) and email (tags) and the screenshot.
     */
    public class ConversationDraft {
        public final ConversationController controller = ConversationController.this;
        public final String title;
        public final String body;
        public final String tags;
        public final ImageAttachment attachment;
        public final ConversationDraft request = this;

        public ConversationDraft(String message, String name, String email, ImageAttachment attachment) {
            this.title = message;
            this.body = name;
            this.tags = email;
            this.attachment = attachment;
        }
    }

    /** The history sync a conversation's presenter pages older messages in with, made with the engine. */
    public volatile HistorySyncer syncPolicy;
    /** The live connection the presenter of a new conversation subscribes through. */
    public final com.helpshift.conversation.flow.ConversationController conversationListener =
            new com.helpshift.conversation.flow.ConversationController();

    /** The presenter of the conversation just filed (the screen's own replaces it once shown). */
    public void setActiveTask(com.helpshift.conversation.flow.ConversationPresenter task) {
        presenter = task;
    }

    /** The user's screenshot for the form, kept until the conversation is filed. */
    public void setDraftAttachment(ImageAttachment attachment) {
        userDataStore.setImageAttachment(user.localId, attachment);
    }

    /**
     * Creates the conversation on the server with the user's name and email and the metadata,
     * tags and breadcrumbs the core keeps; it becomes the active one and the draft is cleared.
     */
    public Conversation createConversation(String message, String name, String email) {
        JSONObject answer = core.createIssue(message, name, email);
        IdPair<String, Long> now = DateFormatter.getCurrentTime(core.getPlatform());
        OutboundMessage first = new OutboundMessage(message, now.first, now.second, "mobile");
        first.state = MessageState.SENT;
        Conversation conversation = new Conversation(answer.optString("id"), first);
        org.json.JSONArray sent = answer.optJSONArray("messages");
        first.serverId = sent == null || sent.length() == 0 ? null : sent.optJSONObject(0).optString("id", null);
        conversation.userLocalId = user.localId;
        conversation.createdAt = now.first;
        conversation.epochCreatedAtTime = now.second;
        core.getPlatform().getConversationStore().saveConversation(conversation);
        engine();
        synchronized (userDataStore) {
            userDataStore.conversations.add(conversation);
            userDataStore.names.put(user.localId, name);
            userDataStore.emails.put(user.localId, email);
        }
        activeConversation = conversation;
        activeConversationIds.add(conversation.localId);
        saveDraft("", 0);
        return conversation;
    }

    /**
     * Creates the conversation on the server with the user's name and email and the metadata,
     * tags and breadcrumbs the core keeps, then uploads the draft's screenshot to it; the listener
     * hears of it (or of the failure) either way.
     */
    public class Store {
        /** The user's conversations in the platform's store. */
        public List<Conversation> getConversations(long userId) {
            return core.getPlatform().getConversationStore().getConversations(userId);
        }

        /** A conversation's stored messages. */
        public List<com.helpshift.conversation.message.ConversationMessage> getConversation(long localId) {
            return core.getPlatform().getConversationStore().getMessagesForConversation(localId);
        }

        /**
         * Files the draft through the SDK's CreateConversationTask (the conversation, its
         * presenter and the draft's screenshot as its first upload); the listener hears of a
         * failure.
         */
        public void createConversation(ConversationDraft draft) {
            try {
                new CreateConversationTask(draft).run();
            } catch (RootAPIException e) {
                isCreatingConversation = false;
                ConversationControllerListener listener = listenerRef == null ? null : listenerRef.get();
                if (listener != null) {
                    listener.onApiError(e);
                }
            }
        }
    }

    public static class EventQueue {
        final List<Runnable> events = new ArrayList<>();
        boolean enabled;

        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public synchronized void add(Runnable event) {
            if (enabled) {
                events.add(event);
            }
        }

        public synchronized void clear() {
            events.clear();
        }
    }

    // A controller the inbox's manager (inbox.ConversationManager) makes for one user: the SDK's
    // parts it works with.
    public volatile com.helpshift.common.download.Platform platform;
    public volatile com.helpshift.common.domain.Domain domain;
    public volatile com.helpshift.conversation.store.ConversationStore conversationStore;
    public volatile com.helpshift.conversation.store.ConversationMetaStore metaStore;
    public volatile SdkSettings sdkConfig;
    /** Hears the user's profile change: the conversations are polled. */
    public final java.util.Observer userSyncObserver = new java.util.Observer() {
        @Override
        public void update(java.util.Observable profile, Object change) {
            poll();
        }
    };

    public ConversationController() {
    }

    public ConversationController(com.helpshift.common.download.Platform platform, com.helpshift.common.domain.Domain domain,
                                  UserProfile profile) {
        this.platform = platform;
        this.domain = domain;
        setProfile(profile);
        conversationStore = platform.getConversationStore();
        metaStore = platform.getConversationMetaStore();
        sdkConfig = new SdkSettings(domain.appSettings);
        persistence = new ConversationManager(platform, domain, profile);
        syncPolicy = new HistorySyncer(platform, domain, profile, persistence);
    }

    /** The settings the server set, where the controller reads its intervals. */
    public static class SdkSettings {
        public final com.helpshift.config.model.AppSettings keyValueStore;

        SdkSettings(com.helpshift.config.model.AppSettings keyValueStore) {
            this.keyValueStore = keyValueStore;
        }
    }

    /** The conversation calls that failed are made again: the conversations are polled. */
    @Override
    public void onAnalyticsEvent(com.helpshift.common.RetryTypes.Type type) {
        poll();
    }

    void poll() {
        HelpshiftCore installed = com.helpshift.util.Core.getController();
        if (installed != null) {
            installed.refreshPoller();
        }
    }

    /** Removals of the user's conversations run one at a time. */
    static final Object syncLock = new Object();
    /** The local ids of the conversations filed here and not removed. */
    final java.util.Set<Long> activeConversationIds = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The user's conversations leave the device, each through a RemoveConversationTask (the meta store's entry goes after). */
    public void reset() {
        for (final Conversation conversation : conversationStore.getConversations(userProfile.id)) {
            new RemoveConversationTask(this, new com.helpshift.common.domain.IconDisabledKeyFunction() {
                @Override
                public void apply() {
                    conversationStore.deleteConversations(java.util.Collections.singletonList(conversation));
                }
            }, conversation).run();
        }
    }

    /** The user's conversations changed: the count the shell hears is counted again. */
    public void onConversationsChanged() {
        HelpshiftCore installed = com.helpshift.util.Core.getController();
        if (installed != null) {
            installed.countUnread();
        }
    }

    /**
     * A pre-issue about to be reset is stamped synced now, so a reset asked again before the
     * server answers doesn't send it twice.
     */
    public void prepareForReset(Conversation conversation) {
        conversation.lastSyncTime = System.currentTimeMillis();
        conversationStore.updateConversation(conversation);
    }

    /**
     * A push tells of the user's unread messages: the platform shows the notification of the active
     * conversation (its server id the tag) off this thread (SubmitMessageTask).
     */
    public void showNotification(String title, int unread) {
        Conversation active = getActiveConversation();
        domain.runSerial(new SubmitMessageTask(this, active == null ? null : active.localId,
                active == null ? null : active.serverId, unread, title, true));
    }

    /** The conversation opens: its notification goes. */
    public void cancelNotification() {
        Conversation active = getActiveConversation();
        platform.cancelNotification(active == null ? null : active.serverId);
    }

    /** The presenter the conversation screen shows its conversation with. */
    public volatile com.helpshift.conversation.flow.ConversationPresenter presenter;

    /** The presenter of the conversation the screen shows, when it is this one. */
    public com.helpshift.conversation.flow.ConversationPresenter getPresenter(Long localId) {
        HelpshiftCore installed = com.helpshift.util.Core.getController();
        com.helpshift.conversation.flow.ConversationPresenter shown =
                installed == null ? null : installed.getDomain().conversations.getController().presenter;
        if (shown != null && shown.getCurrent() != null && localId.equals(shown.getCurrent().localId)) {
            return shown;
        }
        return null;
    }
}
